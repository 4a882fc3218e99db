/*
 * Pages a ViewPager through a caller-supplied list of prebuilt views, adding and removing them
 * from the container as the pager asks. setData swaps the list, and the countdown kept in
 * notifyDataSetChanged and getItemPosition makes the pager rebuild its pages instead of keeping
 * stale ones.
 */
package com.lt.wokuan.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class MyPagerAdapter extends PagerAdapter {

    private List<View> listViews;

    /**
     * The number of following getItemPosition calls that must still answer POSITION_NONE.
     */
    private int mChildCount = 0;

    public MyPagerAdapter() {
    }

    public MyPagerAdapter(List<View> listViews) {
        this.listViews = listViews;
    }


    public void setData(List<View> listViews) {
        this.listViews = listViews;
        notifyDataSetChanged();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (object != null) {
            container.removeView((View) object);
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (listViews != null && listViews.size() > 0) {
            // The page object is the View itself, which is why isViewFromObject compares by
            // identity.
            container.addView(listViews.get(position), 0);
            return listViews.get(position);
        }
        return null;
    }

    @Override
    public int getCount() {

        if (listViews != null && listViews.size() > 0) {
            return listViews.size();
        }
        return 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void notifyDataSetChanged() {
        // The count is recorded before super runs, because super is what leads the pager to call
        // getItemPosition.
        mChildCount = getCount();
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // E.g. with 3 pages the next 3 calls return POSITION_NONE, so the pager removes and
        // re-creates each page; later calls fall back to the default answer.
        if (mChildCount > 0) {
            mChildCount--;
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }

}
