package com.umeng.comm.core.impl;

import android.content.Context;

import com.umeng.comm.core.CommunitySDK;

/** Stand-in for umeng's community SDK (not served here): hands out the one SDK instance. */
public class CommunityFactory {
    private static final CommunitySDK SDK = new CommunitySDK();

    public static CommunitySDK getCommSDK(Context context) {
        return SDK;
    }
}
