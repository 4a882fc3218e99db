/*
 * Holds the gateway id for an unbind request. It sends that id as the only body field,
 * "gatewayDevId", to the configured unbind endpoint.
 */
package com.meltara.smartwifi.net.SmartGateway;

import com.meltara.smartwifi.app.AppConfig;

public class ModUnbindGateway extends BaseModSmartGateway {

	/**
	 * Starts empty, so a module posted without calling setGatewayDevId sends an empty id rather
	 * than null.
	 */
	protected String mGatewayDevId = "";

    public void setGatewayDevId(String gatewayDevId){
        mGatewayDevId = gatewayDevId;
    }

    /**
     * 接口路径
     * @return
     */
    @Override
    public String getUrl() {
        return AppConfig.SmartGatewayMethod.getUrl()
                + AppConfig.getValue("method.gateway.unbindGateway")
                + "?" + getDefaultParams();
    }

    /**
     * 接口参数
     * @return
     */
    @Override
    public String getParams() {
        JsonHttpParam param = new JsonHttpParam();
        param.add("gatewayDevId", mGatewayDevId);
        return param.toString();
    }

}
