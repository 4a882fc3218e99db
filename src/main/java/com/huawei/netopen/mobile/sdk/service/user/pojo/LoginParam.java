/*
 * User name and password for login, carried as a Parcelable. Both strings are written name first,
 * and CREATOR reads them back in the same order.
 */
package com.huawei.netopen.mobile.sdk.service.user.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class LoginParam implements Parcelable{
    private String userName;
    private String password;

    /**
     * createFromParcel builds an empty instance and fills it through the setters, so it relies on
     * the implicit no-argument constructor.
     */
    public static final Parcelable.Creator<LoginParam> CREATOR = new Parcelable.Creator() {

        @Override
        public Object createFromParcel(Parcel source) {
            LoginParam param = new LoginParam();
            param.setUserName(source.readString());
            param.setPassword(source.readString());
            return param;
        }

        @Override
        public Object[] newArray(int size) {
            // Typed array for Parcel code that unmarshals arrays of this class.
            return new LoginParam[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userName);
        dest.writeString(password);
    }

    public String getUserName(){
        return this.userName;
    }

    public String getPassword(){
        return this.password;
    }

    public void setUserName(String userName){
        this.userName=userName;
    }

    public void setPassword(String password){
        this.password=password;
    }
}
