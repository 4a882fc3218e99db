package com.umeng.comm.core.nets.responses;

import com.umeng.comm.core.nets.Response;

/** Stand-in for umeng's community SDK (not served here): a reply with no data. */
public class SimpleResponse extends Response {
    public SimpleResponse(int errCode) {
        super(errCode);
    }
}
