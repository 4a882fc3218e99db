/*
 * Supplies only the layout that the tutorial library inflates for the second page.
 */
package com.lt.wokuan.fragment;

import com.cleveroad.slidingtutorial.PageFragment;
import com.lt.wokuan.R;

/**
 * Page 2 of the first-run tutorial.
 */
public class Page2Fragment extends PageFragment {

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_page2;
    }
}
