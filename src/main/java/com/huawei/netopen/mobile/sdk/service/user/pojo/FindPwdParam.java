/*
 * Bundles what a password-recovery request needs (session id, user name, new password and security
 * code) as a Parcelable. writeToParcel emits the four strings in that order, and CREATOR reads
 * them back by position into a new instance through the setters.
 */
package com.huawei.netopen.mobile.sdk.service.user.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class FindPwdParam implements Parcelable {
    private String sessionId;
    private String userName;
    private String newPassword;
    private String securityCode;

    /**
     * Each readString consumes the next string written. With four fields of the same type, a
     * reordering on either side shifts values into the wrong fields and raises no error.
     */
    public static final Creator<FindPwdParam> CREATOR = new Creator() {
        @Override
        public FindPwdParam createFromParcel(Parcel source) {
            FindPwdParam param = new FindPwdParam();
            // Session id is read first because writeToParcel writes it first.
            param.setSessionId(source.readString());
            param.setUserName(source.readString());
            param.setNewPassword(source.readString());
            param.setSecurityCode(source.readString());
            return param;
        }

        @Override
        public FindPwdParam[] newArray(int size) {
            return new FindPwdParam[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.sessionId);
        dest.writeString(this.userName);
        dest.writeString(this.newPassword);
        dest.writeString(this.securityCode);
    }

    public String getSessionId() {
        return this.sessionId;
    }

    public String getUserName() {
        return this.userName;
    }

    public String getNewPassword() {
        return this.newPassword;
    }

    public String getSecurityCode() {
        return this.securityCode;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    public void setSecurityCode(String securityCode) {
        this.securityCode = securityCode;
    }
}
