/*
 * Holds the camera screen's views: an action bar, a SurfaceView, a viewfinder overlay and a
 * capture button. init fills them. registerClickListener then routes viewfinder and capture taps
 * to one listener, which tells them apart by view.
 */
package com.lt.wokuan.vu;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.lt.wokuan.R;
import com.lt.wokuan.base.Vu;
import com.lt.wokuan.view.ActionBar;
import com.lt.wokuan.view.Viewfinder;

public class TakePhotoVu implements Vu {

    public View view;
    public ActionBar actionBar;
    public SurfaceView surface_view;
    public Viewfinder viewfinder;
    public View take_photo;

    @Override
    public void init(LayoutInflater inflater, ViewGroup container) {
        view = inflater.inflate(R.layout.activity_take_photo, container, false);
        actionBar = (ActionBar) view.findViewById(R.id.actionBar);
        surface_view = (SurfaceView) view.findViewById(R.id.surface_view);
        viewfinder = (Viewfinder) view.findViewById(R.id.viewfinder);
        take_photo = view.findViewById(R.id.take_photo);
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public void registerClickListener(View.OnClickListener listener) {
        viewfinder.setOnClickListener(listener);
        take_photo.setOnClickListener(listener);
    }
}
