/*
 * Serializable bean of feedback details: an int id plus call info, forum info and phone number
 * strings. It has no logic. Setters store the values as given, and toString prints all four fields
 * with the strings quoted.
 */
package com.lt.wokuan.mode;

import java.io.Serializable;

public class FeedBackInfo implements Serializable{
    private int id;
    private String callInfo;
    private String forumInfo;
    private String phoneNum;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCallInfo() {
        return callInfo;
    }

    public void setCallInfo(String callInfo) {
        this.callInfo = callInfo;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getForumInfo() {
        return forumInfo;
    }

    public void setForumInfo(String forumInfo) {
        this.forumInfo = forumInfo;
    }

    @Override
    public String toString() {
        return "FeedBackInfo{" +
                "id=" + id +
                ", callInfo='" + callInfo + '\'' +
                ", forumInfo='" + forumInfo + '\'' +
                ", phoneNum='" + phoneNum + '\'' +
                '}';
    }
}
