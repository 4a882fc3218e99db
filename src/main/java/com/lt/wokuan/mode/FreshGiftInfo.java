/*
 * Serializable holder of the new-user gift: the outer object only wraps a DataBean, whose four
 * text fields carry what the gift is, its kind, its amount and its unit.
 */
package com.lt.wokuan.mode;

import java.io.Serializable;

/**
 * The new-user gift (server config USER_GUIDE: {data:{description, type, totalNum, unit}}).
 */
public class FreshGiftInfo implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Also Serializable because the outer object holds it, and Java serialization of the outer
     * object writes this one too; without it, writing a filled gift would fail.
     */
    public static class DataBean implements Serializable {
        private String description;
        private String type;
        /**
         * The amount is kept as text, so a caller must parse it before doing any arithmetic with
         * it.
         */
        private String totalNum;
        private String unit;

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getTotalNum() {
            return totalNum;
        }

        public void setTotalNum(String totalNum) {
            this.totalNum = totalNum;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }
    }
}
