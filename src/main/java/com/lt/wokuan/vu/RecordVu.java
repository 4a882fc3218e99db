/*
 * Holds the record screen's widgets: init inflates the layout and finds the action bar, two text
 * views and a ViewPager, which are then filled through the public fields. registerClickListener
 * attaches nothing, so clicks on the two texts are not wired by this class.
 */
package com.lt.wokuan.vu;

import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lt.wokuan.R;
import com.lt.wokuan.base.Vu;
import com.lt.wokuan.view.ActionBar;

public class RecordVu implements Vu {

    public View view;

    public ActionBar actionBar;

    public TextView speedup;

    public TextView testSpeed;

    public ViewPager viewPager;

    @Override
    public void init(LayoutInflater inflater, ViewGroup container) {
        view = inflater.inflate(R.layout.activity_record, container, false);
        actionBar = (ActionBar) view.findViewById(R.id.actionBar);
        speedup = (TextView) view.findViewById(R.id.speedup);
        testSpeed = (TextView) view.findViewById(R.id.testSpeed);
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public void registerClickListener(View.OnClickListener listener) {

    }
}
