/*
 * Declares the calls for a gateway's app catalogue: listing apps, reading one app's details, and
 * installing, uninstalling or upgrading an app on a device. Every method returns void and reports
 * its outcome through the Callback it is given. The per-device calls take both an app id and a
 * device id.
 */
package com.huawei.netopen.mobile.sdk.service.app;

import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.service.app.pojo.AppDetail;
import com.huawei.netopen.mobile.sdk.service.app.pojo.AppInfo;
import com.huawei.netopen.mobile.sdk.service.app.pojo.InstallAppResult;
import com.huawei.netopen.mobile.sdk.service.app.pojo.UnInstallAppResult;
import com.huawei.netopen.mobile.sdk.service.app.pojo.UpgradeAppResult;

import java.util.List;

/**
 * The gateway's app store: list, detail, install, uninstall and upgrade of gateway apps.
 */
public interface IApplicationService {

    void queryAllAppList(Callback<List<AppInfo>> callback);

    void queryAppDetail(String appId, Callback<AppDetail> callback);

    void installApp(String appId, String deviceId, Callback<InstallAppResult> callback);

    void unInstallApp(String appId, String deviceId, Callback<UnInstallAppResult> callback);

    void upgradeApp(String appId, String deviceId, Callback<UpgradeAppResult> callback);
}
