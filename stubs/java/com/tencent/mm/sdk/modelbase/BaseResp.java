package com.tencent.mm.sdk.modelbase;

/** Stand-in for the WeChat SDK (not served here): a reply from WeChat to the app. */
public abstract class BaseResp {
    public int errCode;
    public String errStr;

    public abstract int getType();
}
