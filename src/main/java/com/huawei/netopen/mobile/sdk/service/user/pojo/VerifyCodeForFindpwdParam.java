/*
 * A single account string, acct, carried as a Parcelable. Its layout is that one string, which
 * CREATOR reads back into a new instance through setAcct.
 */
package com.huawei.netopen.mobile.sdk.service.user.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class VerifyCodeForFindpwdParam implements Parcelable {
    private String acct;
    public static final Parcelable.Creator<VerifyCodeForFindpwdParam> CREATOR = new Creator() {
        public VerifyCodeForFindpwdParam createFromParcel(Parcel source) {
            VerifyCodeForFindpwdParam verifyCodeForFindpwdParam = new VerifyCodeForFindpwdParam();
            verifyCodeForFindpwdParam.setAcct(source.readString());
            return verifyCodeForFindpwdParam;
        }

        public VerifyCodeForFindpwdParam[] newArray(int size) {
            return new VerifyCodeForFindpwdParam[size];
        }
    };

    /**
     * Explicit no-argument constructor used by CREATOR, which builds the instance before setting
     * acct, and by subclasses such as VerifyCodeForBindParam.
     */
    public VerifyCodeForFindpwdParam() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Subclasses that add no fields inherit this write as their whole layout.
        dest.writeString(this.acct);
    }

    public String getAcct() {
        return this.acct;
    }

    public void setAcct(String acct) {
        this.acct = acct;
    }
}
