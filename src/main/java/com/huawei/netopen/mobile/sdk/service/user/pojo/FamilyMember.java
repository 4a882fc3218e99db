/*
 * A family member's id and name as a Parcelable value. writeToParcel writes the id and then the
 * name, and CREATOR reads them in that order into a new instance through the setters.
 */
package com.huawei.netopen.mobile.sdk.service.user.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class FamilyMember implements Parcelable {
    private String memberId;
    private String memberName;

    /**
     * Fields are read by position, so swapping the two reads would silently exchange id and name,
     * since both are strings.
     */
    public static final Parcelable.Creator<FamilyMember> CREATOR = new Parcelable.Creator() {
        public FamilyMember createFromParcel(Parcel source) {
            FamilyMember familyMember = new FamilyMember();
            familyMember.setMemberId(source.readString());
            familyMember.setMemberName(source.readString());
            return familyMember;
        }

        public FamilyMember[] newArray(int size) {
            return new FamilyMember[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here defines the Parcel layout that createFromParcel depends on.
        dest.writeString(this.memberId);
        dest.writeString(this.memberName);
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }
}
