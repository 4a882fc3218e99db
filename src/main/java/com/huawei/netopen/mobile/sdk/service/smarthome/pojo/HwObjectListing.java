/*
 * Mutable query holder for a snapshot file listing, filled through setters and read through
 * getters, with no validation and no defaults beyond Java's own.
 */
package com.huawei.netopen.mobile.sdk.service.smarthome.pojo;

public class HwObjectListing {

  private String floderPath;
  private String filePath;
  /**
   * fromIndex and limit stay 0 until set because they are primitive ints; the string fields stay
   * null.
   */
  private int fromIndex;
  private int limit;
  private String deviceId;

  public String getDeviceSn() {
    return deviceSn;
  }

  public void setDeviceSn(String deviceSn) {
    this.deviceSn = deviceSn;
  }

  /**
   * Declared after its accessors, but it is an ordinary field like the others.
   */
  private String deviceSn;

  public String getFloderPath() {
    return floderPath;
  }

  public String getFilePath() {
    return filePath;
  }

  public int getFromIndex() {
    return fromIndex;
  }

  public int getLimit() {
    return limit;
  }

  public String getDeviceId() {
    return deviceId;
  }

  public void setFloderPath(String floderPath) {
    this.floderPath = floderPath;
  }

  public void setFilePath(String filePath) {
    this.filePath = filePath;
  }

  public void setFromIndex(int fromIndex) {
    this.fromIndex = fromIndex;
  }

  public void setLimit(int limit) {
    this.limit = limit;
  }

  public void setDeviceId(String deviceId) {
    this.deviceId = deviceId;
  }

}
