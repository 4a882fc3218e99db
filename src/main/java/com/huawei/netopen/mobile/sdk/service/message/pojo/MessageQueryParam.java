/*
 * Mutable query filter combining a message type, a direction, a starting sequence number and a
 * result cap.
 */
package com.huawei.netopen.mobile.sdk.service.message.pojo;

/**
 * Which messages to query.
 */
public class MessageQueryParam {

    private MessageType messageType;

    private Direction direction;

    /**
     * Boxed Long, so null, the default, differs from zero; unboxing a null into a long throws
     * NullPointerException, and maxCount works the same way.
     */
    private Long currentSn;

    private Long maxCount;

    public MessageType getMessageType() {
        return messageType;
    }

    public void setMessageType(MessageType messageType) {
        this.messageType = messageType;
    }

    public Direction getDirection() {
        return direction;
    }

    public void setDirection(Direction direction) {
        this.direction = direction;
    }

    public Long getCurrentSn() {
        return currentSn;
    }

    public void setCurrentSn(Long currentSn) {
        this.currentSn = currentSn;
    }

    public Long getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(Long maxCount) {
        this.maxCount = maxCount;
    }
}
