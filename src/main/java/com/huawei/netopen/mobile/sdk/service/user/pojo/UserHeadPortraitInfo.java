/*
 * Pairs a user's head portrait Bitmap with its MD5 string and moves both through a Parcel. The MD5
 * string goes first, then the Bitmap writes its own data into the same Parcel, and CREATOR reads
 * them back in that order.
 */
package com.huawei.netopen.mobile.sdk.service.user.pojo;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

public class UserHeadPortraitInfo implements Parcelable {
    private String headPortraitMd5;
    private Bitmap headPortrait;
    public static final Parcelable.Creator<UserHeadPortraitInfo> CREATOR = new Parcelable.Creator() {
        public UserHeadPortraitInfo createFromParcel(Parcel source) {
            UserHeadPortraitInfo userHeadPortraitInfo = new UserHeadPortraitInfo();
            userHeadPortraitInfo.setHeadPortraitMd5(source.readString());
            // Bitmap.CREATOR starts reading exactly where readString stopped, so the string must
            // be read first to keep the Bitmap data aligned.
            userHeadPortraitInfo.setHeadPortrait((Bitmap)Bitmap.CREATOR.createFromParcel(source));
            return userHeadPortraitInfo;
        }

        public UserHeadPortraitInfo[] newArray(int size) {
            return new UserHeadPortraitInfo[size];
        }
    };

    public UserHeadPortraitInfo() {
    }

    public String getHeadPortraitMd5() {
        return headPortraitMd5;
    }

    public void setHeadPortraitMd5(String headPortraitMd5) {
        this.headPortraitMd5 = headPortraitMd5;
    }

    public Bitmap getHeadPortrait() {
        return headPortrait;
    }

    public void setHeadPortrait(Bitmap headPortrait) {
        this.headPortrait = headPortrait;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.headPortraitMd5);
        // Delegates to the Bitmap's own writer with the same flags, after the MD5 string has been
        // written.
        this.headPortrait.writeToParcel(dest, flags);
    }
}
