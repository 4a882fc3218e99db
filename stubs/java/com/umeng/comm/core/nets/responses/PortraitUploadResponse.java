package com.umeng.comm.core.nets.responses;

import com.umeng.comm.core.nets.Response;

/** Stand-in for umeng's community SDK (not served here): the reply to a portrait upload. */
public class PortraitUploadResponse extends Response {
    public String mIconUrl;

    public PortraitUploadResponse(int errCode, String iconUrl) {
        super(errCode);
        mIconUrl = iconUrl;
    }
}
