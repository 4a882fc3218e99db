/*
 * Holds one speed-test result as plain strings: download speed, upload speed, ping, start time and
 * speedUp. No value is parsed or checked, so every field starts as null and each getter returns
 * exactly what its setter stored. toString prints every field, nulls included, which makes it
 * usable for logging.
 */
package com.lt.wokuan.mode;

/**
 * description：测速记录
 */

public class TestSpeedRecord {
    private String downspeed;
    private String upspeed;
    private String ping;
    private String starttime;

    public String getDownspeed() {
        return downspeed;
    }

    public void setDownspeed(String downspeed) {
        this.downspeed = downspeed;
    }

    public String getUpspeed() {
        return upspeed;
    }

    public void setUpspeed(String upspeed) {
        this.upspeed = upspeed;
    }

    public String getPing() {
        return ping;
    }

    public void setPing(String ping) {
        this.ping = ping;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getSpeedUp() {
        return speedUp;
    }

    public void setSpeedUp(String speedUp) {
        this.speedUp = speedUp;
    }

    /**
     * This is an ordinary field like the others even though it is declared after its accessors,
     * and it prints last in toString.
     */
    private String speedUp;

    @Override
    public String toString() {
        return "TestSpeedRecord{" +
                "downspeed='" + downspeed + '\'' +
                ", upspeed='" + upspeed + '\'' +
                ", ping='" + ping + '\'' +
                ", starttime='" + starttime + '\'' +
                ", speedUp='" + speedUp + '\'' +
                '}';
    }
}
