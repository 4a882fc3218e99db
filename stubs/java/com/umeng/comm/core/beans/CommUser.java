package com.umeng.comm.core.beans;

/** Stand-in for umeng's community SDK (discontinued, not served here): a forum user. */
public class CommUser {
    public String id;
    public String name;
    public String iconUrl;
}
