/*
 * Holds a password change request (user name, password and old password) as a Parcelable whose
 * writeToParcel and CREATOR agree on that exact order.
 */
package com.huawei.netopen.mobile.sdk.service.user.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class ModifyPasswordParam implements Parcelable {

    private String userName;
    private String password;
    private String oldPassword;

    /**
     * Reads user name, then password, then old password. Because both password fields are strings,
     * reading them in swapped order would exchange them silently rather than fail.
     */
    public static final Parcelable.Creator<ModifyPasswordParam> CREATOR = new Parcelable.Creator() {

        @Override
        public Object createFromParcel(Parcel source) {
            ModifyPasswordParam param = new ModifyPasswordParam();
            param.setUserName(source.readString());
            param.setPassword(source.readString());
            param.setOldPassword(source.readString());
            return param;
        }

        @Override
        public Object[] newArray(int size) {
            return new ModifyPasswordParam[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the layout the creator reads, so keep the two lists in step when
        // adding a field.
        dest.writeString(userName);
        dest.writeString(password);
        dest.writeString(oldPassword);
    }

    public String getUserName(){
        return this.userName;
    }

    public String getPassword(){
        return this.password;
    }

    public String getOldPassword(){
        return this.oldPassword;
    }

    public void setUserName(String userName){
        this.userName=userName;
    }

    public void setPassword(String password){
        this.password=password;
    }

    public void setOldPassword(String oldPassword){
        this.oldPassword=oldPassword;
    }
}
