/*
 * Inflates activity_select_field and exposes its action bar, content layout, field list, loading
 * view and error view as public fields for the caller to drive. registerClickListener attaches
 * nothing, so any clicks on these views must be wired by the caller directly.
 */
package com.lt.wokuan.vu;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lt.wokuan.R;
import com.lt.wokuan.base.Vu;
import com.lt.wokuan.view.ActionBar;
import com.lt.wokuan.view.ErrorView;
import com.lt.wokuan.view.LoadingView;

public class SelectFieldVu implements Vu {

    public View view;
    public ActionBar actionBar;
    public View contentLayout;
    public ListView fieldList;
    public LoadingView loadingView;
    public ErrorView errorLayout;

    @Override
    public void init(LayoutInflater inflater, ViewGroup container) {
        view = inflater.inflate(R.layout.activity_select_field, container, false);
        actionBar = (ActionBar) view.findViewById(R.id.actionBar);
        contentLayout = view.findViewById(R.id.contentLayout);
        fieldList = (ListView) view.findViewById(R.id.fieldList);
        loadingView = (LoadingView) view.findViewById(R.id.loadingView);
        errorLayout = (ErrorView) view.findViewById(R.id.errorLayout);
    }

    @Override
    public View getView() {
        return view;
    }

    /**
     * Left empty: the listener passed in is ignored.
     */
    @Override
    public void registerClickListener(View.OnClickListener listener) {

    }
}
