/*
 * Asynchronous scene operations addressed by a gateway MAC: create, modify, delete and execute
 * each take a SceneMeta and report through their own BaseResult subtype, while getSceneList
 * returns SceneMeta objects.
 */
package com.huawei.netopen.mobile.sdk.service.smarthome;

import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.service.smarthome.pojo.CreateSceneResult;
import com.huawei.netopen.mobile.sdk.service.smarthome.pojo.DeleteSceneResult;
import com.huawei.netopen.mobile.sdk.service.smarthome.pojo.ExecuteSceneResult;
import com.huawei.netopen.mobile.sdk.service.smarthome.pojo.ModifySceneResult;
import com.huawei.netopen.mobile.sdk.service.smarthome.pojo.SceneMeta;

import java.util.List;

/**
 * Smart-home scenes of a gateway.
 */
public interface ISceneService {

    void createScene(String mac, SceneMeta sceneMeta, Callback<CreateSceneResult> callback);

    void modifyScene(String mac, SceneMeta sceneMeta, Callback<ModifySceneResult> callback);

    void deleteScene(String mac, SceneMeta sceneMeta, Callback<DeleteSceneResult> callback);

    void executeScene(String mac, SceneMeta sceneMeta, Callback<ExecuteSceneResult> callback);

    /**
     * Takes only the MAC, so no single scene is named.
     */
    void getSceneList(String mac, Callback<List<SceneMeta>> callback);
}
