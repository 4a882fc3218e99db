/*
 * Holds the three strings used to bind a gateway (admin password, device MAC and admin account)
 * and moves them across Android Parcels. writeToParcel writes them in a fixed order, and CREATOR
 * reads them back in that same order into a fresh instance built through the setters, so the two
 * lists must change together.
 */
package com.huawei.netopen.mobile.sdk.service.user.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class BindGatewayParam implements Parcelable {

    private String gatewayAdminPassword;
    private String deviceMac;
    private String gatewayAdminAccount;

    /**
     * Rebuilds an instance by reading password, MAC, then account. A field added to writeToParcel
     * at any position must be read here at the same position, or every later string lands in the
     * wrong field.
     */
    public static final Parcelable.Creator<BindGatewayParam> CREATOR = new Parcelable.Creator() {

        @Override
        public Object createFromParcel(Parcel source) {
            BindGatewayParam param = new BindGatewayParam();
            param.setGatewayAdminPassword(source.readString());
            param.setDeviceMac(source.readString());
            param.setGatewayAdminAccount(source.readString());
            return param;
        }

        @Override
        public Object[] newArray(int size) {
            return new BindGatewayParam[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.gatewayAdminPassword);
        dest.writeString(this.deviceMac);
        dest.writeString(this.gatewayAdminAccount);
    }

    public String getGatewayAdminPassword() {
        return gatewayAdminPassword;
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    public void setGatewayAdminPassword(String gatewayAdminPassword) {
        this.gatewayAdminPassword = gatewayAdminPassword;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    public String getGatewayAdminAccount() {
        return gatewayAdminAccount;
    }

    public void setGatewayAdminAccount(String gatewayAdminAccount) {
        this.gatewayAdminAccount = gatewayAdminAccount;
    }
}
