/*
 * Holds a scene id, name, condition, action list and message-type list, and can be parcelled for
 * passing between Android components. writeToParcel and the CREATOR must keep the same field
 * order: two strings, a tagged value, then two lists.
 */
package com.huawei.netopen.mobile.sdk.service.smarthome.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 场景信息
 */
public class SceneMeta implements Parcelable{

    /**
     * 场景id
     */
    private String sceneId;

    /**
     * 场景名字
     */
    private String name;

    /**
     *场景条件
     */
    private SceneCondition sceneCondition;

    /**
     * 场景动作列表
     */
    private List<SceneAction> sceneActionList;

    /**
     * MessageType 列表
     */
    private List<MessageType> messageType;

    public static final Parcelable.Creator<SceneMeta> CREATOR = new Parcelable.Creator() {
        public SceneMeta createFromParcel(Parcel in) {
            SceneMeta data = new SceneMeta();
            data.setSceneId(in.readString());
            data.setName(in.readString());
            // writeValue records the value's type, so readValue can rebuild the condition, or null
            // if none was written; the cast only narrows the type.
            data.setSceneCondition((SceneCondition) in.readValue(SceneCondition.class.getClassLoader()));
            // The resulting list goes through setSceneActionList, which copies it.
            data.setSceneActionList(in.readArrayList(SceneCondition.class.getClassLoader()));
            data.setMessageType(in.readArrayList(MessageType.class.getClassLoader()));
            return data;
        }

        public SceneMeta[] newArray(int size) {
            return new SceneMeta[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(this.sceneId);
        dest.writeString(this.name);
        dest.writeValue(this.sceneCondition);
        dest.writeList(this.sceneActionList);
        // writeList tags each element's type, so every element must be a kind that
        // Parcel.writeValue accepts.
        dest.writeList(this.messageType);
    }

    public SceneCondition getSceneCondition() {
        return sceneCondition;
    }

    public void setSceneCondition(SceneCondition sceneCondition) {
        this.sceneCondition = sceneCondition;
    }

    public List<SceneAction> getSceneActionList() {
        return sceneActionList;
    }

    /**
     * Stores a fresh ArrayList copy, so later changes to the caller's list do not show here, and
     * null becomes an empty list; getSceneActionList therefore never returns null once this setter
     * has run.
     */
    public void setSceneActionList(List<SceneAction> sceneActionList) {
        List<SceneAction> sceneActionList2 = new ArrayList<>();
        if (sceneActionList != null) {
            sceneActionList2.addAll(sceneActionList);
        }
        this.sceneActionList = sceneActionList2;
    }

    public String getSceneId() {
        return sceneId;
    }

    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<MessageType> getMessageType() {
        return messageType;
    }

    /**
     * Unlike the action list, this keeps the caller's list itself, null included.
     */
    public void setMessageType(List<MessageType> messageType) {
        this.messageType = messageType;
    }
}
