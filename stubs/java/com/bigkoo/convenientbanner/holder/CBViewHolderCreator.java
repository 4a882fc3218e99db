package com.bigkoo.convenientbanner.holder;

/** Stand-in for ConvenientBanner (not served here): makes a Holder for each page. */
public interface CBViewHolderCreator<H extends Holder> {
    H createHolder();
}
