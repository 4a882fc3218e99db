/*
 * Inflates the static guide layout and returns it from getView. It looks up no child views, and
 * registerClickListener ignores the listener it receives.
 */
package com.lt.wokuan.vu;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lt.wokuan.R;
import com.lt.wokuan.base.Vu;

public class GuideVu implements Vu {
    public View view;

    @Override
    public void init(LayoutInflater inflater, ViewGroup root) {
        view = inflater.inflate(R.layout.activity_guide,root,false);
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public void registerClickListener(View.OnClickListener onClickListener) {

    }


}
