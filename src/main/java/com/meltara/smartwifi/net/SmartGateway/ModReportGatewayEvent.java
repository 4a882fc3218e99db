/*
 * Describes one gateway event report for the HTTP layer. SmartGatewayApi.reportGatewayEvent fills
 * the fields through the setters and then posts the module. getUrl, getParams and
 * getOnResponseMethodName supply the endpoint, the JSON body and the response callback name for
 * that request. Because getParams builds the body from the fields, every setter must run before
 * the module is posted.
 */
package com.meltara.smartwifi.net.SmartGateway;

import com.meltara.smartwifi.app.AppConfig;
import com.meltara.smartwifi.net.UserSystem.UserSystemApi;

public class ModReportGatewayEvent extends BaseModSmartGateway {

    /**
     * The trailing comment describes only the first field. Each of these six strings goes
     * unchanged into the body, and any field left unset is sent as null.
     */
    protected String mDeviceMac, mGatewayMac, mGatewayDeviceId, mPlatformCode, mRespCont, mEventName; //!< 设备mac地址
    /**
     * Defaults to false. getParams sends it under "isSucc" as "1" for true and "0" for false,
     * never as a boolean.
     */
    protected boolean mIsEventOptOk;
    private String mModel;

    public void setEventName(String eventName){
        mEventName = eventName;
    }

    public void setDeviceMac(String deviceMac){
        mDeviceMac = deviceMac;
    }

    public void setGatewayMac(String gatewayMac){
        mGatewayMac = gatewayMac;
    }

    public void setGatewayDeviceId(String gatewayDeviceId){
        mGatewayDeviceId = gatewayDeviceId;
    }

    public void setPlatformCode(String platformCode){
        mPlatformCode = platformCode;
    }

    public void setRespCont(String respCont){
        mRespCont = respCont;
    }

    public void setIsEventOptOk(boolean isEventOptOk){
        mIsEventOptOk = isEventOptOk;
    }

    public void setModel(String model){mModel = model;}

    /**
     * 接口路径
     * @return
     */
    @Override
    public String getUrl() {
        // The endpoint is the gateway base URL, then the path configured under
        // "method.gateway.reportdeviceevent", then "?" and the default query parameters.
        return AppConfig.SmartGatewayMethod.getUrl()
                + AppConfig.getValue("method.gateway.reportdeviceevent")
                + "?" + getDefaultParams();
    }

    /**
     * 接口参数
     * @return
     */
    @Override
    public String getParams() {
        JsonHttpParam keyValues = new JsonHttpParam();
        // The user name comes from the login user when the body is built, not when the setters
        // run.
        keyValues.add("phone", UserSystemApi.getLoginUser().getUserName() );
        keyValues.add("model", mModel);
        keyValues.add("eventName", mEventName);
        keyValues.add("deviceMac", mDeviceMac);
        keyValues.add("gateWayMac", mGatewayMac);
        keyValues.add("gateWayDeviceId", mGatewayDeviceId);
        keyValues.add("platformCode", mPlatformCode);
        // For example, a failed event sends isSucc "0" and still includes respCont.
        keyValues.add("isSucc", mIsEventOptOk ? "1" : "0");
        keyValues.add("respCont", mRespCont);
        return keyValues.toString();
    }

    /**
     * 接口invoke后的回调函数名
     * @return
     */
    @Override
    public String getOnResponseMethodName() {
        return "onReportGatewayEvent";
    }

}
