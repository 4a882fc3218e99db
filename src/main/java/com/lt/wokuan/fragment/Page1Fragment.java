/*
 * Supplies only the layout that the tutorial library inflates for the first page.
 */
package com.lt.wokuan.fragment;

import com.cleveroad.slidingtutorial.PageFragment;
import com.lt.wokuan.R;

/**
 * Page 1 of the first-run tutorial.
 */
public class Page1Fragment extends PageFragment {

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_page1;
    }
}
