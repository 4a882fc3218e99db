/*
 * Holds five optical module readings, temperature, vottage, current, TXPower and RXPower, as
 * strings with no parsing or units applied.
 */
package com.huawei.netopen.mobile.sdk.service.controller.pojo;

/**
 * Optical module readings.
 */
public class PonInformation {

    private String temperature;

    /**
     * The field and its accessors are spelled vottage, so getVottage and setVottage are the names
     * to call.
     */
    private String vottage;

    private String current;

    /**
     * The capitalised fields give the accessors getTXPower, setTXPower, getRXPower and setRXPower.
     */
    private String TXPower;

    private String RXPower;

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public String getVottage() {
        return vottage;
    }

    public void setVottage(String vottage) {
        this.vottage = vottage;
    }

    public String getCurrent() {
        return current;
    }

    public void setCurrent(String current) {
        this.current = current;
    }

    public String getTXPower() {
        return TXPower;
    }

    public void setTXPower(String TXPower) {
        this.TXPower = TXPower;
    }

    public String getRXPower() {
        return RXPower;
    }

    public void setRXPower(String RXPower) {
        this.RXPower = RXPower;
    }
}
