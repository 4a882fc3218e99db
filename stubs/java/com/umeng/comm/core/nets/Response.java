package com.umeng.comm.core.nets;

/** Stand-in for umeng's community SDK (not served here): a forum reply; errCode 0 is success. */
public class Response {
    public int errCode;

    public Response(int errCode) {
        this.errCode = errCode;
    }
}
