/*
 * Pairs a verification-code image with its session id and has getters only, so both values are
 * fixed at construction. It parcels the Bitmap first and the string after, and CREATOR reads them
 * in the same order to call the two-argument constructor.
 */
package com.huawei.netopen.mobile.sdk.service.user.pojo;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

public class VerifyCode implements Parcelable {
    private Bitmap verifyCodeImage;
    private String sessionId;

    /**
     * There is no no-argument constructor, so both values are read into locals first and then
     * passed to the constructor.
     */
    public static final Parcelable.Creator<VerifyCode> CREATOR = new Parcelable.Creator() {
        public VerifyCode createFromParcel(Parcel source) {
            Bitmap verifyCodeImages = (Bitmap)Bitmap.CREATOR.createFromParcel(source);
            String sessionIds = source.readString();
            return new VerifyCode(verifyCodeImages, sessionIds);
        }

        public VerifyCode[] newArray(int size) {
            return new VerifyCode[size];
        }
    };

    public VerifyCode(Bitmap verifyCodeImage, String sessionId) {
        this.verifyCodeImage = verifyCodeImage;
        this.sessionId = sessionId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        this.verifyCodeImage.writeToParcel(dest, flags);
        dest.writeString(this.sessionId);
    }

    public Bitmap getVerifyCodeImage() {
        return this.verifyCodeImage;
    }

    public String getSessionId() {
        return this.sessionId;
    }
}
