package com.qq.e.ads.nativ;

import android.view.View;

/** Stand-in for Tencent's GDT ad SDK (not served here): one native ad's data. */
public interface NativeADDataRef {
    String getTitle();

    String getImgUrl();

    void onExposured(View view);

    void onClicked(View view);
}
