/*
 * Mutable message holder handed to MessageHandle.handleMessage, with name, content, type and a
 * free-form data map.
 */
package com.huawei.netopen.mobile.sdk.service.message.pojo;

import java.util.Map;

/**
 * A message of the family.
 */
public class MessageData {

    private String messageName;

    private String messageContent;

    private MessageType messageType;

    /**
     * Values are untyped Objects, so readers must cast; the setter stores the given map itself,
     * and the field is null until set.
     */
    private Map<String, Object> data;

    public String getMessageName() {
        return messageName;
    }

    public void setMessageName(String messageName) {
        this.messageName = messageName;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public void setMessageContent(String messageContent) {
        this.messageContent = messageContent;
    }

    public MessageType getMessageType() {
        return messageType;
    }

    public void setMessageType(MessageType messageType) {
        this.messageType = messageType;
    }

    public Map<String, Object> getData() {
        return data;
    }

    public void setData(Map<String, Object> data) {
        this.data = data;
    }
}
