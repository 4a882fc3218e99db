/*
 * Write-only holder of the common request parameters: it has setters but no getters, so its values
 * leave it only through field access, such as turning the object into JSON.
 */
package com.lt.wokuan.mode;

/**
 * The common request parameters, as one JSON object.
 */
public class ParamInfo {
    private String devId;
    private String devType;
    private String vid;
    private String curDist;
    private String chnlId;
    /**
     * sign is stored like the other fields; nothing here computes it from them.
     */
    private String sign;
    private String uid;
    private String token;

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public void setDevType(String devType) {
        this.devType = devType;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public void setCurDist(String curDist) {
        this.curDist = curDist;
    }

    public void setChnlId(String chnlId) {
        this.chnlId = chnlId;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
