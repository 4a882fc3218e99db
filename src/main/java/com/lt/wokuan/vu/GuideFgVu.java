/*
 * Inflates the guide fragment layout once and hands it out unchanged; it registers no click
 * handling.
 */
package com.lt.wokuan.vu;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lt.wokuan.R;
import com.lt.wokuan.base.Vu;

/**
 * The tutorial fragment's own view: an empty frame, since the tutorial pager takes its place at
 * once.
 */
public class GuideFgVu implements Vu {
    public View view;

    @Override
    public void init(LayoutInflater inflater, ViewGroup container) {
        // False inflates with the container's layout params but without attaching; whoever takes
        // getView attaches the view.
        view = inflater.inflate(R.layout.fragment_guide, container, false);
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public void registerClickListener(View.OnClickListener listener) {
    }
}
