package com.umeng.socialize.bean;

/** Stand-in for umeng's social SDK (not served here): the platforms, with their apps' packages. */
public enum SHARE_MEDIA {
    WEIXIN("com.tencent.mm"), QQ("com.tencent.mobileqq"), SINA("com.sina.weibo");

    public final String packageName;

    SHARE_MEDIA(String packageName) {
        this.packageName = packageName;
    }
}
