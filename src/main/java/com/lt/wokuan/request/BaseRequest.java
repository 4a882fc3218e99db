/*
 * Abstract base for requests. Subclasses supply the URL and fill the public postParams, getParams
 * and bodyParams fields through the abstract setters, and the shared getters only return those
 * fields. The varargs setters take values by position, as in setBodyParams(adId, adPosId) in
 * AdUtil.
 */
package com.lt.wokuan.request;

import java.util.Map;

/**
 * description：基本request，所有request继承此父类，实现对应接口
 */
public abstract class BaseRequest {
    public String url;
    public Map<String,String> postParams;
    public String getParams;
    public String bodyParams;


    /*获取url*/
    abstract public String getUrl();

    public void setUrl(String url) {

    }

    /*设置body参数*/
    abstract public void setBodyParams(String... params);

    /*获取body参数序列化*/
    public String getBodyParams() {
        return bodyParams;
    }

    /*设置post参数*/
    abstract public void setPostParams(Map<String, String> params);

    /*获取post参数map*/
    public Map<String, String> getPostParams() {
        return postParams;
    }

    /*设置get参数*/
    abstract public void setGetParams(String... params);

    /*获取get参数序列化*/
    public String getGetParams() {
        return getParams;
    }

}
