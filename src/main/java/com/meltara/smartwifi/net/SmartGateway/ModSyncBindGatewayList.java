/*
 * Builds the body that syncs the user's bound gateways with the server. It takes no setters: the
 * gateway list is read from ControlSmartRouterHome each time getParams runs. Each gateway becomes
 * one entry in "syncGateWays", and the user device name and MAC fields are sent blank.
 */
package com.meltara.smartwifi.net.SmartGateway;

import com.meltara.smartwifi.app.AppConfig;
import com.meltara.smartwifi.module.smartrouter.CheckUtil;
import com.meltara.smartwifi.module.smartrouter.Home.ControlSmartRouterHome;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ModSyncBindGatewayList extends BaseModSmartGateway {

    /**
     * 接口路径
     * @return
     */
    @Override
    public String getUrl() {
        return AppConfig.SmartGatewayMethod.getUrl()
                + AppConfig.getValue("method.gateway.syncUserBindGatewayList")
                + "?" + getDefaultParams();
    }

    /**
     * 接口参数
     * @return
     */
    @Override
    public String getParams() {

        JSONObject root = new JSONObject();
        try {
            root.put("userDevName", "");
            root.put("userDevMac", "");
            JSONArray jsonArray = new JSONArray();
            // The list is read at call time, so the body reflects whatever the home controller
            // holds at that moment.
            List<ControlSmartRouterHome.ItemGatewayName> gateways = ControlSmartRouterHome.getObj().getGatewayName();
            for (ControlSmartRouterHome.ItemGatewayName item : gateways) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("gatewayDevId", item.devId);
                // The MAC key is filled with the device id, so both keys carry the same value.
                jsonObject.put("gatewayMac", item.devId);
                // A gateway whose name CheckUtil judges empty is sent under the fixed default name
                // instead.
                jsonObject.put("gatewayName", CheckUtil.isStringEmpty(item.name) ? "智能网关设备":item.name);
                jsonArray.put(jsonObject);
            }
            root.put("syncGateWays", jsonArray);
        }catch(Exception e){}
        return root.toString();
    }

}
