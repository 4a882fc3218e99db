/*
 * Adds one action to the library's tutorial page: after the base class inflates fragment_page3,
 * the enter button is wired to leave the tutorial for Home.
 */
package com.lt.wokuan.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cleveroad.slidingtutorial.PageFragment;
import com.lt.wokuan.R;
import com.lt.wokuan.util.AdUtil;

/**
 * The last page of the first-run tutorial: its button leaves the tutorial for Home.
 */
public class Page3Fragment extends PageFragment {

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_page3;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class inflates getLayoutResId's layout, so that layout must contain R.id.enter
        // or findViewById returns null.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        view.findViewById(R.id.enter).setOnClickListener(v -> AdUtil.gotoHomeActivity(getActivity()));
        return view;
    }
}
