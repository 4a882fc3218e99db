package com.huawei.netopen.mobile.sdk.service.user.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Adds no fields. It uses the acct field and parcel layout of its parent, and has its own creator.
 */
public class VerifyCodeForBindParam extends VerifyCodeForFindpwdParam {
    public static final Parcelable.Creator<VerifyCodeForBindParam> CREATOR = new Creator() {
        public VerifyCodeForBindParam createFromParcel(Parcel source) {
            VerifyCodeForBindParam verifyCodeForBindParam = new VerifyCodeForBindParam();
            verifyCodeForBindParam.setAcct(source.readString());
            return verifyCodeForBindParam;
        }

        public VerifyCodeForBindParam[] newArray(int size) {
            return new VerifyCodeForBindParam[size];
        }
    };

    public VerifyCodeForBindParam() {
    }
}
