/*
 * Mutable holder for one upstream and one downstream traffic figure. Both are ints that stay 0
 * until set, and no unit is fixed here.
 */
package com.huawei.netopen.mobile.sdk.service.controller.pojo;

/**
 * The gateway's current up and down traffic.
 */
public class GatewayTraffic {

    private int usTraffic;

    private int dsTraffic;

    public int getUsTraffic() {
        return usTraffic;
    }

    public void setUsTraffic(int usTraffic) {
        this.usTraffic = usTraffic;
    }

    public int getDsTraffic() {
        return dsTraffic;
    }

    public void setDsTraffic(int dsTraffic) {
        this.dsTraffic = dsTraffic;
    }
}
