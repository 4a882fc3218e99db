/*
 * Inflates a screen with an action bar and an empty FrameLayout that the controller can fill. It
 * wires no clicks, so registerClickListener ignores its listener.
 */
package com.lt.wokuan.vu;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lt.wokuan.R;
import com.lt.wokuan.base.Vu;
import com.lt.wokuan.view.ActionBar;

public class CommunityVu implements Vu {

    public View view;
    public ActionBar actionBar;
    public FrameLayout   contentLayout;

    @Override
    public void init(LayoutInflater inflater, ViewGroup container) {
        view = inflater.inflate(R.layout.activity_community, container, false);
        actionBar = (ActionBar)view.findViewById(R.id.actionBar);
        contentLayout = (FrameLayout)view.findViewById(R.id.contentLayout);

    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public void registerClickListener(View.OnClickListener listener) {

    }
}
