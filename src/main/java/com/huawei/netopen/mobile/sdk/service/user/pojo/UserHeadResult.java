/*
 * Result of setting a head portrait: the success flag from BaseResult plus the MD5 string,
 * flattened to a Parcel as one byte and then the string.
 */
package com.huawei.netopen.mobile.sdk.service.user.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.netopen.mobile.sdk.BaseResult;

public class UserHeadResult extends BaseResult implements Parcelable {
    private String headPortraitMd5;

    public static final Parcelable.Creator<UserHeadResult> CREATOR = new Parcelable.Creator() {
        public UserHeadResult createFromParcel(Parcel source) {
            UserHeadResult userHeadResult = new UserHeadResult();
            // Turns the flag byte back into a boolean: 1 gives true, 0 gives false, and any other
            // nonzero value also gives true.
            userHeadResult.setSuccess(source.readByte() != 0);
            userHeadResult.setHeadPortraitMd5(source.readString());
            return userHeadResult;
        }

        public UserHeadResult[] newArray(int size) {
            return new UserHeadResult[size];
        }
    };

    public UserHeadResult() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written first so the byte comes before the MD5 string, matching the read order.
        dest.writeByte((byte)(this.isSuccess() ? 1:0));
        dest.writeString(this.headPortraitMd5);
    }

    public String getHeadPortraitMd5() {
        return headPortraitMd5;
    }

    public void setHeadPortraitMd5(String headPortraitMd5) {
        this.headPortraitMd5 = headPortraitMd5;
    }
}
