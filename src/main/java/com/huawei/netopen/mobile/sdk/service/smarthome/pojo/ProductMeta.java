/*
 * Product name and title in a form that can be written to and rebuilt from an Android Parcel.
 */
package com.huawei.netopen.mobile.sdk.service.smarthome.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 产品信息
 */
public class ProductMeta implements Parcelable{
    /**
     * 响应属性 名称
     */
    private String name;

    /**
     * 产品型号
     */
    private String title;

    /**
     * Reads name and then title, the same order writeToParcel writes them; swapping either side
     * would put each value in the other field.
     */
    public static final Creator<ProductMeta> CREATOR = new Creator() {
        public ProductMeta createFromParcel(Parcel in) {
            ProductMeta data = new ProductMeta();
            data.setName(in.readString());
            data.setTitle(in.readString());
            return data;
        }

        public ProductMeta[] newArray(int size) {
            return new ProductMeta[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.title);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
