/*
 * Holds the mark-record screen's widgets: init inflates the layout and finds the action bar, a
 * count text, a list, an error view and a loading view, which are then filled and toggled through
 * the public fields. registerClickListener only attaches the listener to the action bar's action,
 * and it has to follow init because that field is null before it.
 */
package com.lt.wokuan.vu;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lt.wokuan.R;
import com.lt.wokuan.base.Vu;
import com.lt.wokuan.view.ActionBar;
import com.lt.wokuan.view.ErrorView;
import com.lt.wokuan.view.LoadingView;

public class MarkRecordVu implements Vu {

    public View view;

    public ActionBar actionBar;

    public TextView markNum;

    public ListView markRecordList;

    public ErrorView errorLayout;

    public LoadingView loadingView;

    @Override
    public void init(LayoutInflater inflater, ViewGroup container) {
        view = inflater.inflate(R.layout.activity_mark_record, container, false);

        actionBar = (ActionBar) view.findViewById(R.id.actionBar);
        markNum = (TextView) view.findViewById(R.id.markNum);
        markRecordList = (ListView) view.findViewById(R.id.markRecordList);
        errorLayout = (ErrorView) view.findViewById(R.id.errorLayout);
        loadingView = (LoadingView) view.findViewById(R.id.loadingView);
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public void registerClickListener(View.OnClickListener listener) {
        actionBar.setActionOnClickListener(listener);
    }
}
