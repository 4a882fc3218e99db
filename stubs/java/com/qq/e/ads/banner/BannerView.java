package com.qq.e.ads.banner;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for Tencent's GDT ad SDK (not served here): the banner's view. No third-party ad is
 * served, so it stays empty and its listener hears onNoAD.
 */
public class BannerView extends FrameLayout {

    public BannerView(Context context) {
        super(context);
    }
}
