/*
 * Describes one configurable menu entry with its display data, placement and state strings. It can
 * travel both by Java serialization and as a Parcelable. The Parcelable path writes all twenty
 * fields in writeToParcel and reads them back in the same order in the Parcel constructor, and
 * CREATOR builds instances and arrays. Equality depends only on code. The field comments tie the
 * T_, DP_ and S_ constants to type, displayPos and status.
 */
package com.lt.wokuan.mode;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class MenuItem implements Serializable, Parcelable{
    /**
     * String values for the type field, as its comment lists.
     */
    public static final String T_AD = "ad";
    public static final String T_NATIVE = "native";
    public static final String T_HTML = "html";
    public static final String T_DUIBA = "duiba";

    public static final String C_KDBZ = "KDBZ";
    public static final String C_NETAGE_GIFT = "NETAGE_GIFT";
    public static final String C_RENEW = "RENEW";
    public static final String C_TASK = "TASK";
    public static final String C_GATEWAY = "GATEWAY";
    public static final String C_MALL = "MALL";
    public static final String C_TISU_MALL = "TISU_MALL";
    public static final String C_COMMUNITY = "COMMUNITY";
    public static final String C_ACTIVITY = "ACTIVITY";

    public static final String V_BUILDING = "BUILDING";

    public static final String P_DUIBA = "duiba";

    public static final String DP_INDEX = "index";//首页
    public static final String DP_MORE = "more";//更多

    public static final String S_DEL = "del";
    public static final String S_ADD = "add";
    public static final String S_MODIFY = "modify";

    /**
     * Values for the int menuType, which is separate from the string type field. A new item starts
     * at 0 (MT_NORMAL), since int fields default to zero.
     */
    public static final int MT_NORMAL = 0;
    public static final int MT_MORE = 1;
    public static final int MT_BLANK= 2;

    private int id;
    private String code;
    private String value;
    private String name;
    private String desc;
    private String customParam;
    private String district;
    private int menuType;
    private String type; // 可选值: T_AD, T_NATIVE, T_HTML, T_DUIBA
    private String imgUrl;
    private String orderId;
    private String displayPos;//可选值：index - 首页，more - 更多, 存显示在首页或者更多菜单的哪几个位置,用英文”,”隔开, 如”index.1,index.3,more.2”
    private String forceNotDel;
    private String status; //状态,可选值:  S_ADD,S_DEL,S_MODIFY
    private String statusTimestamp;
    private String msgTips;
    private String msgTimestamp;
    private String needLogin;
    private String needBindLan;
    private String showMsgFlg;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getCustomParam() {
        return customParam;
    }

    public void setCustomParam(String customParam) {
        this.customParam = customParam;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public int getMenuType() {
        return menuType;
    }

    public void setMenuType(int menuType) {
        this.menuType = menuType;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getDisplayPos() {
        return displayPos;
    }

    public void setDisplayPos(String displayPos) {
        this.displayPos = displayPos;
    }

    public String getForceNotDel() {
        return forceNotDel;
    }

    public void setForceNotDel(String forceNotDel) {
        this.forceNotDel = forceNotDel;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatusTimestamp() {
        return statusTimestamp;
    }

    public void setStatusTimestamp(String statusTimestamp) {
        this.statusTimestamp = statusTimestamp;
    }

    public String getMsgTips() {
        return msgTips;
    }

    public void setMsgTips(String msgTips) {
        this.msgTips = msgTips;
    }

    public String getMsgTimestamp() {
        return msgTimestamp;
    }

    public void setMsgTimestamp(String msgTimestamp) {
        this.msgTimestamp = msgTimestamp;
    }

    public String getShowMsgFlg() {
        return showMsgFlg;
    }

    public void setShowMsgFlg(String showMsgFlg) {
        this.showMsgFlg = showMsgFlg;
    }

    public String getNeedLogin() {
        return needLogin;
    }

    public void setNeedLogin(String needLogin) {
        this.needLogin = needLogin;
    }

    public String getNeedBindLan() {
        return needBindLan;
    }

    public void setNeedBindLan(String needBindLan) {
        this.needBindLan = needBindLan;
    }

    @Override
    public String toString() {
        return "MenuItem{" +
                "id=" + id +
                ", code='" + code + '\'' +
                ", value='" + value + '\'' +
                ", name='" + name + '\'' +
                ", desc='" + desc + '\'' +
                ", customParam='" + customParam + '\'' +
                ", district='" + district + '\'' +
                ", menuType=" + menuType +
                ", type='" + type + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                ", orderId='" + orderId + '\'' +
                ", displayPos='" + displayPos + '\'' +
                ", forceNotDel='" + forceNotDel + '\'' +
                ", status='" + status + '\'' +
                ", statusTimestamp='" + statusTimestamp + '\'' +
                ", msgTips='" + msgTips + '\'' +
                ", msgTimestamp='" + msgTimestamp + '\'' +
                ", showMsgFlg='" + showMsgFlg + '\'' +
                ", needLogin='" + needLogin + '\'' +
                ", needBindLan='" + needBindLan + '\'' +
                '}';
    }

    /**
     * Two MenuItems are equal when their code strings match, whatever their other fields. For
     * example, items with ids 1 and 2 that both have code "MALL" compare equal. code must be
     * non-null on this item before it is compared with another MenuItem, or equals throws
     * NullPointerException. A null argument or a non-MenuItem falls through to Object.equals,
     * which is identity, so the result is false.
     */
    @Override
    public boolean equals(Object o) {
        if(o instanceof MenuItem){
            return code.equals(((MenuItem)o).getCode());
        }
        return super.equals(o);
    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here is the wire format, and the Parcel constructor reads the same twenty
     * fields in the same sequence. Adding, removing or reordering a field must be done in both
     * places, or every later field is read into the wrong slot. showMsgFlg is written before
     * needLogin and needBindLan, which is not declaration order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.code);
        dest.writeString(this.value);
        dest.writeString(this.name);
        dest.writeString(this.desc);
        dest.writeString(this.customParam);
        dest.writeString(this.district);
        dest.writeInt(this.menuType);
        dest.writeString(this.type);
        dest.writeString(this.imgUrl);
        dest.writeString(this.orderId);
        dest.writeString(this.displayPos);
        dest.writeString(this.forceNotDel);
        dest.writeString(this.status);
        dest.writeString(this.statusTimestamp);
        dest.writeString(this.msgTips);
        dest.writeString(this.msgTimestamp);
        dest.writeString(this.showMsgFlg);
        dest.writeString(this.needLogin);
        dest.writeString(this.needBindLan);
    }

    /**
     * Declaring the Parcel constructor removes the implicit no-argument one, so this keeps plain
     * construction available.
     */
    public MenuItem() {
    }

    /**
     * Mirrors writeToParcel field for field. readInt is used exactly where writeInt was, for id
     * and menuType.
     */
    protected MenuItem(Parcel in) {
        this.id = in.readInt();
        this.code = in.readString();
        this.value = in.readString();
        this.name = in.readString();
        this.desc = in.readString();
        this.customParam = in.readString();
        this.district = in.readString();
        this.menuType = in.readInt();
        this.type = in.readString();
        this.imgUrl = in.readString();
        this.orderId = in.readString();
        this.displayPos = in.readString();
        this.forceNotDel = in.readString();
        this.status = in.readString();
        this.statusTimestamp = in.readString();
        this.msgTips = in.readString();
        this.msgTimestamp = in.readString();
        this.showMsgFlg = in.readString();
        this.needLogin = in.readString();
        this.needBindLan = in.readString();
    }

    /**
     * Parcelable requires this public static CREATOR. Android uses it to rebuild items and typed
     * arrays when unparcelling.
     */
    public static final Parcelable.Creator<MenuItem> CREATOR = new Parcelable.Creator<MenuItem>() {
        @Override
        public MenuItem createFromParcel(Parcel source) {
            return new MenuItem(source);
        }

        @Override
        public MenuItem[] newArray(int size) {
            return new MenuItem[size];
        }
    };
}
