/*
 * Carries a registration request (session id, user name, password and security code) and
 * serializes it to a Parcel as four strings in that order. CREATOR reads them back by position
 * into a new instance through the setters.
 */
package com.huawei.netopen.mobile.sdk.service.user.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class RegisterParam implements Parcelable {

    private String sessionId;
    private String userName;
    private String password;
    private String securityCode;

    /**
     * Reads strictly in the order writeToParcel writes: session id, user name, password, security
     * code. Any mismatch shifts each later value into the neighbouring field.
     */
    public static final Parcelable.Creator<RegisterParam> CREATOR = new Parcelable.Creator() {

        @Override
        public Object createFromParcel(Parcel source) {
            RegisterParam param = new RegisterParam();
            param.setSessionId(source.readString());
            param.setUserName(source.readString());
            param.setPassword(source.readString());
            param.setSecurityCode(source.readString());
            return param;
        }

        @Override
        public Object[] newArray(int size) {
            return new RegisterParam[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same four-string layout as FindPwdParam, so a Parcel written by one of them would be
        // read by the other's creator without any error.
        dest.writeString(this.sessionId);
        dest.writeString(this.userName);
        dest.writeString(this.password);
        dest.writeString(this.securityCode);
    }

    public String getSessionId(){
        return this.sessionId;
    }

    public String getUserName(){
        return this.userName;
    }

    public String getPassword(){
        return this.password;
    }

    public String getSecurityCode(){
        return this.securityCode;
    }

    public void setSessionId(String sessionId){
        this.sessionId=sessionId;
    }

    public void setUserName(String userName){
        this.userName=userName;
    }

    public void setPassword(String password){
        this.password=password;
    }

    public void setSecurityCode(String securityCode){
        this.securityCode=securityCode;
    }
}
