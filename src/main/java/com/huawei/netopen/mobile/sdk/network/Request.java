package com.huawei.netopen.mobile.sdk.network;

import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.IService;

import java.util.Map;

/**
 * 请求
 * 
 *
 */
public class Request<T> {
    /**
     * 请求方式
     * 
     *
     */
    public enum Method {

        /**
         * GET方式
         */
        GET,
        /**
         * POST方式
         */
        POST,
        /**
         * TCP方式
         */
        TCP
    };

    public enum Type {
        /**
         * 标识请求需要经过平台中转
         */
        TRANSIT,
        /**
         * 标识直连式的请求
         */
        DIRECT
    };

    /**
     * 请求方法
     */
    private Method method;
    /**
     * 请求的URL
     */
    private String url;
    /**
     * 请求报文体
     */
    private String body;

    /**
     * 委托，保存一个委托的引用，，用于把执行的结构返回调用者
     */
    private Callback<T> callback;

    /**
     * IService，保存一个service的引用，执行完请求后的响应由service负责处理
     */
    private IService service;

    /**
     * Selects the handling branch in the service's doResponse, for example 9001 and 9002 in
     * TestSpeedService.
     */
    private int serviceNumber;

    /**
     * Copied onto the response only when the HTTP request succeeds.
     */
    private Map<Object, Object> tourParams;

    private boolean bindSearchFlag = false;

    /**
     * @return the method
     */
    public Method getMethod() {
        return method;
    }

    /**
     * @param method the method to set
     */
    public void setMethod(Method method) {
        // TCP requests go to TCPQueue. Every other value, null included, goes to the HTTP queue,
        // where only POST sends a body.
        this.method = method;
    }

    /**
     * @return the url
     */
    public String getUrl() {
        return url;
    }

    /**
     * @param url the url to set
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * @return the body
     */
    public String getBody() {
        return body;
    }

    /**
     * @param body the body to set
     */
    public void setBody(String body) {
        // Must be set for POST. It is sent UTF-8 encoded as application/json.
        this.body = body;
    }

    /**
     * @return the callback
     */
    public Callback<T> getCallback() {
        return callback;
    }

    /**
     * @param callback the callback to set
     */
    public void setCallback(Callback<T> callback) {
        // T must match what the service passes to handle(). TestSpeedService sends Boolean for
        // 9001 and SpeedTestResult for 9002.
        this.callback = callback;
    }

    /**
     * @return the service
     */
    public IService getService() {
        return service;
    }

    /**
     * @param service the service to set
     */
    public void setService(IService service) {
        this.service = service;
    }

    /**
     * @return the serviceNumber
     */
    public int getServiceNumber() {
        return serviceNumber;
    }

    /**
     * @param serviceNumber the serviceNumber to set
     */
    public void setServiceNumber(int serviceNumber) {
        this.serviceNumber = serviceNumber;
    }

    /**
     * @return the tourParams
     */
    public Map<Object, Object> getTourParams() {
        return tourParams;
    }

    /**
     * @param tourParams the tourParams to set
     */
    public void setTourParams(Map<Object, Object> tourParams) {
        this.tourParams = tourParams;
    }

    /**
     * @return the bindSearchFlag
     */
    public boolean isBindSearchFlag() {
        return bindSearchFlag;
    }

    /**
     * @param bindSearchFlag the bindSearchFlag to set
     */
    public void setBindSearchFlag(boolean bindSearchFlag) {
        this.bindSearchFlag = bindSearchFlag;
    }

}
