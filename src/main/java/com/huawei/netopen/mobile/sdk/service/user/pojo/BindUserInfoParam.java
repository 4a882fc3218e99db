/*
 * Carries the inputs for binding user info (a binding value, a security code, a session id and a
 * BindType) and copies them into and out of a Parcel. The three strings go first in declaration
 * order and the enum goes last, and CREATOR reads them back in the same sequence through the
 * setters.
 */
package com.huawei.netopen.mobile.sdk.service.user.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class BindUserInfoParam implements Parcelable {
    private String bindingParam;
    private String securityCode;
    private String sessionId;
    private BindType bindType;

    public static final Parcelable.Creator<BindUserInfoParam> CREATOR = new Parcelable.Creator() {
        public BindUserInfoParam createFromParcel(Parcel source) {
            BindUserInfoParam bindUserInfoParam = new BindUserInfoParam();
            bindUserInfoParam.setBindingParam(source.readString());
            bindUserInfoParam.setSecurityCode(source.readString());
            bindUserInfoParam.setSessionId(source.readString());
            // readValue returns Object, so the cast restores the enum constant, and a null
            // bindType that was written comes back as null.
            bindUserInfoParam.setBindType((BindType)source.readValue(BindType.class.getClassLoader()));
            return bindUserInfoParam;
        }

        public BindUserInfoParam[] newArray(int size) {
            return new BindUserInfoParam[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.bindingParam);
        dest.writeString(this.securityCode);
        dest.writeString(this.sessionId);
        // writeValue records a type tag with the value, which lets readValue rebuild the enum
        // constant, or null, without a dedicated enum writer.
        dest.writeValue(this.bindType);
    }

    public String getBindingParam() {
        return bindingParam;
    }

    public String getSecurityCode() {
        return securityCode;
    }

    public String getSessionId() {
        return sessionId;
    }

    public BindType getBindType() {
        return bindType;
    }

    public void setBindingParam(String bindingParam) {
        this.bindingParam = bindingParam;
    }

    public void setSecurityCode(String securityCode) {
        this.securityCode = securityCode;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setBindType(BindType bindType) {
        this.bindType = bindType;
    }
}
