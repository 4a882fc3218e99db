/*
 * Result of a gateway bind: the success flag inherited from BaseResult plus the device id,
 * flattened to a Parcel as one byte followed by one string.
 */
package com.huawei.netopen.mobile.sdk.service.user.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.netopen.mobile.sdk.BaseResult;

public class BindGatewayResult extends BaseResult implements Parcelable {

    private String deviceId;

    public final static Parcelable.Creator<BindGatewayResult> CREATOR = new Parcelable.Creator() {

        @Override
        public Object createFromParcel(Parcel source) {
            BindGatewayResult result = new BindGatewayResult();
            // The flag travels as a single byte, 1 for true and 0 for false, and any nonzero byte
            // reads back as true.
            result.setSuccess(source.readByte() != 0);
            result.setDeviceId(source.readString());
            return result;
        }

        @Override
        public Object[] newArray(int size) {
            return new BindGatewayResult[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written before the device id, matching the read order in CREATOR.
        dest.writeByte((byte) (isSuccess() ? 1 : 0));
        dest.writeString(this.deviceId);
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
