package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

/**
 * Stand-in for Tencent's GDT ad SDK (not served here): a native ad request. No third-party ad is
 * served, so every load reports onNoAD on the main thread.
 */
public class NativeAD {

    /** The SDK's "no ad to show" error code. */
    public static final int NO_AD = 5004;

    public interface NativeAdListener {
        void onADLoaded(List<NativeADDataRef> list);

        void onNoAD(int errorCode);

        void onADStatusChanged(NativeADDataRef ref);

        void onADError(NativeADDataRef ref, int errorCode);
    }

    private final NativeAdListener listener;

    public NativeAD(Context context, String appId, String posId, NativeAdListener listener) {
        this.listener = listener;
    }

    /**
     * The count, app id and position are all ignored here, whereas the SDK would request up to
     * count ads for that position.
     */
    public void loadAD(int count) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onNoAD(NO_AD));
    }
}
