/*
 * A timed scene condition made of weekdays, a time string and a loop flag. It is flattened into a
 * Parcel as the time, a day count, one ordinal per day and then the loop flag, and rebuilt from
 * the same sequence.
 */
package com.huawei.netopen.mobile.sdk.service.smarthome.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.netopen.mobile.sdk.service.controller.pojo.ControlSegment.DAY_OF_WEEK;

import java.util.HashSet;
import java.util.Set;

/**
 * 定时条件
 */
public class SceneConditionCron implements Parcelable {

    /**
     * 星期
     */
    private Set<DAY_OF_WEEK> dayOfWeeks;

    /**
     * 时间
     */
    private String time;

    /**
     * 是否循环
     */
    private String isLoop;

    public static final Parcelable.Creator<SceneConditionCron> CREATOR = new Parcelable.Creator() {
        public SceneConditionCron createFromParcel(Parcel in) {
            SceneConditionCron data = new SceneConditionCron();
            data.setTime(in.readString());

            // For a set of two days the stream holds 2 followed by two ordinals, so this loop
            // reads exactly two ints.
            final int count = in.readInt();
            Set<DAY_OF_WEEK> set = new HashSet<>();
            for (int i = 0; i < count; i++) {
                int index = in.readInt();
                // Ordinals map back through DAY_OF_WEEK.values(), so both sides need the same enum
                // declaration order; rebuilt sets are HashSets whatever set type was written.
                set.add(DAY_OF_WEEK.values()[index]);
            }
            data.setDayOfWeeks(set);

            data.setIsLoop(in.readString());
            return data;
        }

        public SceneConditionCron[] newArray(int size) {
            return new SceneConditionCron[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(this.time);
        if (this.dayOfWeeks != null) {
            dest.writeInt(this.dayOfWeeks.size());
            for (DAY_OF_WEEK s : dayOfWeeks) {
                dest.writeInt(s.ordinal());
            }
        } else {
            // A null set is written as a count of zero, so it comes back as an empty set rather
            // than null.
            dest.writeInt(0);
        }

        dest.writeString(this.isLoop);
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public Set<DAY_OF_WEEK> getDayOfWeeks() {
        return dayOfWeeks;
    }

    public void setDayOfWeeks(Set<DAY_OF_WEEK> dayOfWeeks) {
        this.dayOfWeeks = dayOfWeeks;
    }

    public String getIsLoop() {
        return isLoop;
    }

    public void setIsLoop(String isLoop) {
        this.isLoop = isLoop;
    }
}
