package com.bigkoo.convenientbanner.listener;

/** Stand-in for ConvenientBanner (not served here): a tap on a page. */
public interface OnItemClickListener {
    void onItemClick(int position);
}
