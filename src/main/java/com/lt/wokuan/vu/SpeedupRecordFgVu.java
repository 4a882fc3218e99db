/*
 * Inflates the speed-up record fragment: text views for hours, minutes, used time and obtained
 * time, a record list and a loading view, all public for the caller to fill. init must run first.
 * registerClickListener then wires only the time view to the caller's listener.
 */
package com.lt.wokuan.vu;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lt.wokuan.R;
import com.lt.wokuan.base.Vu;
import com.lt.wokuan.view.LoadingView;

public class SpeedupRecordFgVu implements Vu {

    public View view;
    public TextView hour, hourUnit, min, useTime, getTime, time;
    public ListView speedupRecordList;
    public LoadingView loadingView;

    @Override
    public void init(LayoutInflater inflater, ViewGroup container) {
        view = inflater.inflate(R.layout.fragment_speedup_record, container, false);
        hour = (TextView) view.findViewById(R.id.hour);
        hourUnit = (TextView) view.findViewById(R.id.hourUnit);
        min = (TextView) view.findViewById(R.id.min);
        useTime = (TextView) view.findViewById(R.id.useTime);
        getTime = (TextView) view.findViewById(R.id.getTime);
        time = (TextView) view.findViewById(R.id.time);
        speedupRecordList = (ListView) view.findViewById(R.id.speedupRecordList);
        loadingView = (LoadingView) view.findViewById(R.id.loadingView);
    }

    @Override
    public void registerClickListener(View.OnClickListener listener) {
        time.setOnClickListener(listener);
    }

    @Override
    public View getView() {
        return view;
    }
}
