/*
 * Serializable description of a district: its Chinese name, district code, authentication type,
 * remoteTisu and isp, all strings. authType is meant to hold one of T_NONE, T_OPENNAME or T_PWD,
 * but setAuthType stores any string unchecked. Callers testing it should therefore compare against
 * these constants with equals, not ==.
 */
package com.lt.wokuan.mode;

import java.io.Serializable;

public class Field implements Serializable {
    public static final String T_NONE = "NONE";
    public static final String T_OPENNAME = "OPENNAME";
    public static final String T_PWD = "PWD";

    private String distName;// 地区中文描述
    private String distCode;// 地区码
    private String authType;// 认证方式，取值 T_NONE、T_OPENNAME、T_PWD
    private String remoteTisu;
    private String isp;

    public String getDistName() {
        return distName;
    }

    public void setDistName(String distName) {
        this.distName = distName;
    }

    public String getDistCode() {
        return distCode;
    }

    public void setDistCode(String distCode) {
        this.distCode = distCode;
    }

    public String getAuthType() {
        return authType;
    }

    public void setAuthType(String authType) {
        this.authType = authType;
    }

    public String getIsp() {
        return isp;
    }

    public void setIsp(String isp) {
        this.isp = isp;
    }

    public String getRemoteTisu() {
        return remoteTisu;
    }

    public void setRemoteTisu(String remoteTisu) {
        this.remoteTisu = remoteTisu;
    }

    @Override
    public String toString() {
        return "Field{" +
                "distName='" + distName + '\'' +
                ", distCode='" + distCode + '\'' +
                ", authType='" + authType + '\'' +
                ", remoteTisu='" + remoteTisu + '\'' +
                ", isp='" + isp + '\'' +
                '}';
    }
}
