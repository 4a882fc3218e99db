/*
 * Profile data for a user (head portrait MD5, comment, phone and email) as a Parcelable.
 * writeToParcel writes the four strings in that order, and CREATOR restores them by position
 * through the setters into a new instance.
 */
package com.huawei.netopen.mobile.sdk.service.user.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class UserInfo implements Parcelable {
    private String headPortraitMd5;
    private String comment;
    private String phone;
    private String email;
    /**
     * All four fields are strings, so the read order alone decides which value lands in which
     * field, and it must mirror writeToParcel line for line.
     */
    public static final Parcelable.Creator<UserInfo> CREATOR = new Parcelable.Creator() {
        public UserInfo createFromParcel(Parcel source) {
            UserInfo userInfo = new UserInfo();
            userInfo.setHeadPortraitMd5(source.readString());
            userInfo.setComment(source.readString());
            userInfo.setPhone(source.readString());
            userInfo.setEmail(source.readString());
            return userInfo;
        }

        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null fields are allowed: writeString records null, and readString returns it as null.
        dest.writeString(this.headPortraitMd5);
        dest.writeString(this.comment);
        dest.writeString(this.phone);
        dest.writeString(this.email);
    }

    public String getHeadPortraitMd5() {
        return headPortraitMd5;
    }

    public void setHeadPortraitMd5(String headPortraitMd5) {
        this.headPortraitMd5 = headPortraitMd5;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
