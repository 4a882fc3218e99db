/*
 * Holds the more-menu screen: init inflates the layout and finds the action bar, a grid layout and
 * a loading view, which are then filled through the public fields. registerClickListener attaches
 * nothing, so clicks here have to be wired on the fields directly.
 */
package com.lt.wokuan.vu;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lt.wokuan.R;
import com.lt.wokuan.base.Vu;
import com.lt.wokuan.view.ActionBar;
import com.lt.wokuan.view.LoadingView;
import com.lt.wokuan.view.MyGridLayout;

public class MoreMenuVu implements Vu {

    public View view;

    public ActionBar actionBar;

    public MyGridLayout myGridLayout;

    public LoadingView loadingView;

    @Override
    public void init(LayoutInflater inflater, ViewGroup container) {
        view = inflater.inflate(R.layout.activity_more_menu, container, false);

        actionBar = (ActionBar) view.findViewById(R.id.actionBar);
        myGridLayout = (MyGridLayout) view.findViewById(R.id.myGridLayout);
        loadingView = (LoadingView) view.findViewById(R.id.loadingView);
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public void registerClickListener(View.OnClickListener listener) {

    }
}
