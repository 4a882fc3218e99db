package com.cleveroad.slidingtutorial;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for Cleveroad's SlidingTutorial (not served here): a pager of PageFragments with a page
 * indicator (one dot per page in the indicator view group) and a skip button. A skip that the
 * subclass does not handle goes to the last page; skip and separator hide there.
 */
public abstract class SimplePagerFragment extends Fragment {

    private ViewPager viewPager;
    private ViewGroup indicator;
    private View skip;
    private View separator;

    public abstract int getLayoutResId();

    public abstract int getViewPagerResId();

    public abstract int getIndicatorResId();

    public abstract int getButtonSkipResId();

    protected abstract int getSeparatorResId();

    protected abstract int getPagesCount();

    protected abstract PageFragment getPage(int position);

    protected abstract int getPageColor(int position);

    /**
     * Never read in this stub, so the pager always stops at the last page whatever the subclass
     * returns, unlike the library, which scrolls on endlessly when this is true.
     */
    protected abstract boolean isInfiniteScrollEnabled();

    protected abstract boolean onSkipButtonClicked(View skipButton);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(getLayoutResId(), container, false);
        viewPager = root.findViewById(getViewPagerResId());
        indicator = root.findViewById(getIndicatorResId());
        skip = root.findViewById(getButtonSkipResId());
        separator = root.findViewById(getSeparatorResId());
        for (int i = 0; i < getPagesCount(); i++) {
            View dot = new View(getContext());
            int size = (int) (8 * getResources().getDisplayMetrics().density);
            ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(size, size);
            lp.setMargins(size / 2, 0, size / 2, 0);
            indicator.addView(dot, lp);
        }
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return getPage(position);
            }

            @Override
            public int getCount() {
                return getPagesCount();
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }
        });
        skip.setOnClickListener(v -> {
            if (!onSkipButtonClicked(v)) {
                viewPager.setCurrentItem(getPagesCount() - 1, true);
            }
        });
        showPage(0);
        return root;
    }

    private void showPage(int position) {
        // The colour switches at once when a page is selected, with no blending between page
        // colours while swiping as the library does.
        viewPager.setBackgroundColor(getPageColor(position));
        for (int i = 0; i < indicator.getChildCount(); i++) {
            indicator.getChildAt(i).setBackgroundColor(i == position ? Color.WHITE : Color.GRAY);
        }
        int last = position == getPagesCount() - 1 ? View.INVISIBLE : View.VISIBLE;
        skip.setVisibility(last);
        if (separator != null) {
            separator.setVisibility(last);
        }
    }
}
