/*
 * Holds one entry of a speed-up history: history id, speed-up id, change time, speed length and
 * type, all unparsed strings. The class is not Serializable. It has no logic beyond accessors and
 * a toString that quotes every field.
 */
package com.lt.wokuan.mode;

public class SpeedupRecord {
    /**
     * The six T_ constants are plain strings. setType accepts them or any other string unchecked,
     * so a comparison of type should use equals against these names.
     */
    public static final String T_EXCHANGE = "exchange";
    public static final String T_SPEED = "speed";
    public static final String T_BUY = "buy";
    public static final String T_OVERDUE = "overdue";
    public static final String T_ACTIVITY = "activity";
    public static final String T_OTHER = "other";

    private String spHisId;
    private String spId;
    private String changeTime;
    private String speedLength;
    private String type;

    public String getSpHisId() {
        return spHisId;
    }

    public void setSpHisId(String spHisId) {
        this.spHisId = spHisId;
    }

    public String getSpId() {
        return spId;
    }

    public void setSpId(String spId) {
        this.spId = spId;
    }

    public String getChangeTime() {
        return changeTime;
    }

    public void setChangeTime(String changeTime) {
        this.changeTime = changeTime;
    }

    public String getSpeedLength() {
        return speedLength;
    }

    public void setSpeedLength(String speedLength) {
        this.speedLength = speedLength;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "SpeedupRecord{" +
                "spHisId='" + spHisId + '\'' +
                ", spId='" + spId + '\'' +
                ", changeTime='" + changeTime + '\'' +
                ", speedLength='" + speedLength + '\'' +
                ", type='" + type + '\'' +
                '}';
    }
}
