/*
 * One gateway bound to the user, identified only by its device id, which is the whole of its
 * Parcel form: a single string.
 */
package com.huawei.netopen.mobile.sdk.service.user.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class UserBindedGateway implements Parcelable {

    private String deviceId;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * Builds a new instance and sets the one string read from the Parcel as its device id.
     */
    public static final Creator<UserBindedGateway> CREATOR = new Creator() {
        @Override
        public UserBindedGateway createFromParcel(Parcel parcel) {
            UserBindedGateway userBindedGateway = new UserBindedGateway();
            userBindedGateway.setDeviceId(parcel.readString());
            return userBindedGateway;
        }

        @Override
        public UserBindedGateway[] newArray(int size) {
            return new UserBindedGateway[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The flags argument is not used; only the id is written.
        parcel.writeString(deviceId);
    }
}
