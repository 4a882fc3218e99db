/*
 * Inflates a screen holding only an action bar and keeps a reference to it for the controller. It
 * registers no click handlers, so any listener passed in is ignored.
 */
package com.lt.wokuan.vu;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lt.wokuan.R;
import com.lt.wokuan.base.Vu;
import com.lt.wokuan.view.ActionBar;

public class BuildingVu implements Vu {
    public View view;
    public ActionBar actionBar;


    @Override
    public void init(LayoutInflater inflater, ViewGroup container) {
        view = inflater.inflate(R.layout.activity_building, container, false);
        actionBar = (ActionBar)view.findViewById(R.id.actionBar);
    }

    @Override
    public View getView() {
        return view;

    }

    @Override
    public void registerClickListener(View.OnClickListener listener) {

    }
}
