package com.cleveroad.slidingtutorial;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for Cleveroad's SlidingTutorial (not served here): one page of the tutorial, showing its
 * layout.
 */
public abstract class PageFragment extends Fragment {

    protected abstract int getLayoutResId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the layout is inflated here, with none of the library's parallax layers moving at
        // their own speed.
        return inflater.inflate(getLayoutResId(), container, false);
    }
}
