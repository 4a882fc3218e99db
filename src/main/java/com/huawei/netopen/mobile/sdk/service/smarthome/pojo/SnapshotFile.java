/*
 * Identifies one camera snapshot file by video id, URL and file name, and can be written to and
 * rebuilt from an Android Parcel.
 */
package com.huawei.netopen.mobile.sdk.service.smarthome.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class SnapshotFile implements Parcelable {
  /**
   * Reads snapshotVideoId, url and fileName in that order, matching writeToParcel; a new field
   * must be added at the same point on both sides.
   */
  public static final Creator<SnapshotFile> CREATOR = new Creator() {
    public SnapshotFile createFromParcel(Parcel in) {
      SnapshotFile data = new SnapshotFile();
      data.setSnapshotVideoId(in.readString());
      data.setUrl(in.readString());
      data.setFileName(in.readString());
      return data;
    }

    public SnapshotFile[] newArray(int size) {
      return new SnapshotFile[size];
    }
  };

  /**
   * All three fields stay null until set, and null strings survive the parcel round trip.
   */
  private String snapshotVideoId;

  private String url;

  private String fileName;

  public String getSnapshotVideoId() {
    return snapshotVideoId;
  }

  public String getUrl() {
    return url;
  }

  public String getFileName() {
    return fileName;
  }

  public void setSnapshotVideoId(String snapshotVideoId) {
    this.snapshotVideoId = snapshotVideoId;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  public void setFileName(String fileName) {
    this.fileName = fileName;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.snapshotVideoId);
    dest.writeString(this.url);
    dest.writeString(this.fileName);
  }
}
