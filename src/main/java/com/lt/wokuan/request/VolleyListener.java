/*
 * Lets a request object be both the shape of the reply and its own callback: the two factory
 * methods wrap onMySuccess and onMyError as Volley listeners bound to this instance.
 */
package com.lt.wokuan.request;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONObject;

/**
 * A server call sent by VolleyRequestUtil: the reply envelope's errCode and errMsg, and the Volley
 * callbacks handing the reply to onMySuccess or onMyError. Each event declares its own data field
 * for Gson, so none stands here, and the listeners are made on demand rather than kept in fields.
 */
public abstract class VolleyListener extends BaseRequest {
    /**
     * errCode and errMsg are only stored here; nothing in this class reads them to choose between
     * success and error.
     */
    protected String errCode;
    protected String errMsg;

    public String getErrCode() {
        return errCode;
    }

    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public abstract void onMySuccess(JSONObject result);

    public abstract void onMyError(VolleyError error);

    /**
     * Each call returns a new listener bound to this object, so replies always reach this
     * instance's onMySuccess.
     */
    public Response.Listener<JSONObject> responseListener() {
        return this::onMySuccess;
    }

    public Response.ErrorListener errorListener() {
        return this::onMyError;
    }
}
