/*
 * Inflates the speed-test record fragment and exposes its record list and loading view for the
 * caller to fill. registerClickListener attaches nothing, so this view wires no clicks itself.
 */
package com.lt.wokuan.vu;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lt.wokuan.R;
import com.lt.wokuan.base.Vu;
import com.lt.wokuan.view.LoadingView;

public class TestSpeedRecordFgVu implements Vu {

    public View view;
    public ListView testSpeedRecordList;
    public LoadingView loadingView;

    @Override
    public void init(LayoutInflater inflater, ViewGroup container) {
        view = inflater.inflate(R.layout.fragment_test_speed_record, container, false);
        testSpeedRecordList = (ListView) view.findViewById(R.id.testSpeedRecordList);
        loadingView = (LoadingView) view.findViewById(R.id.loadingView);
    }

    @Override
    public void registerClickListener(View.OnClickListener listener) {

    }

    @Override
    public View getView() {
        return view;
    }
}
