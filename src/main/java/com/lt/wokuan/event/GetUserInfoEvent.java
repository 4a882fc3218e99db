/*
 * Requests a user's profile and broadband account details from the user info endpoint and
 * broadcasts the outcome over the default EventBus. The caller prepares the query string with
 * setGetParams and the JSON body with setBodyParams, after which getUrl gives the address with
 * that query string appended. On success Gson parses the reply into a fresh instance of the
 * runtime class, whose Data holds a UserInfo and a LanInfo, and that instance is posted. On a
 * Volley error this same object is posted with no parsed data. Because the runtime class is used,
 * each subclass is posted as its own type, so each screen can subscribe separately.
 */
package com.lt.wokuan.event;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.meltara.smartwifi.utils.Log.LogManager;
import com.meltara.smartwifi.utils.Log.LogType;
import com.lt.wokuan.request.VolleyListener;
import com.lt.wokuan.util.MobileUtil;
import com.lt.wokuan.util.NetUtil;

import de.greenrobot.event.EventBus;

import java.util.Map;

import org.json.JSONObject;

/**
 * 请求接口,获取用户信息数据
 */
public class GetUserInfoEvent extends VolleyListener {
    /**
     * Subclasses inherit this value, so their log lines also carry this class's simple name.
     */
    public static final String TAG = GetUserInfoEvent.class.getSimpleName();

    /**
     * Accepted first arguments of setBodyParams; the matching constant is also the literal
     * queryType value written into the request body.
     */
    public final static String QUERYTYPE_UID = "uid";
    public final static String QUERYTYPE_PHONE = "phone";

    /**
     * Filled only by Gson when a reply is parsed; on the object that sent the request, and on the
     * error path, it stays null unless setData is called.
     */
    private Data data;

    /**
     * errCode and errMsg are fields inherited from VolleyListener; these overrides read and write
     * them directly, and Gson fills them from keys of the same name in the reply.
     */
    @Override
    public String getErrCode() {
        return errCode;
    }

    @Override
    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    @Override
    public String getErrMsg() {
        return errMsg;
    }

    @Override
    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "GetUserInfoEvent{" +
                "errCode='" + errCode + '\'' +
                ", errMsg='" + errMsg + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * Wrapper for the reply's data object: Gson maps its userInfo and lanInfo keys to the two
     * fields below by name and leaves either one null when its key is absent.
     */
    public class Data {
        private UserInfo userInfo;
        private LanInfo lanInfo;

        public UserInfo getUserInfo() {
            return userInfo;
        }

        public void setUserInfo(UserInfo userInfo) {
            this.userInfo = userInfo;
        }

        public LanInfo getLanInfo() {
            return lanInfo;
        }

        public void setLanInfo(LanInfo lanInfo) {
            this.lanInfo = lanInfo;
        }

        @Override
        public String toString() {
            return "Data{" +
                    "userInfo=" + userInfo +
                    ", lanInfo=" + lanInfo +
                    '}';
        }
    }

    /**
     * Profile of one user as the server returns it; every value, including times and flags, stays
     * the raw JSON string, so callers parse or compare them themselves. Gson matches JSON keys to
     * field names, so renaming a field stops it being filled, while renaming a getter has no
     * effect on parsing.
     */
    public class UserInfo {
        private String uid;						//用户ID
        private String nickName;					//用户昵称
        private String regTime;					//注册时间
        private String lLogTime;					//最后登录时间
        private String phone;						//绑定的手机号
        private String pValidFlag;				//手机认证标志
        private String pBindTime;					//手机绑定时间
        private String pUnbindTime;				//手机解绑时间
        private String lanId;						//宽带账号
        private String lanDist;					//宽带账号归属地
        private String lanBindTime;				//宽带账号绑定时间
        private String lanUnBindTime;				//宽带账号解绑时间
        private String lanValidFlag;				//宽带账号认证标志
        private String qqId;						//QQ号
        private String qqValidFlag;				//QQ认证标志
        private String qqBindTime;					//QQ绑定时间
        private String qqUnbindTime;				//QQ解绑时间
        private String wxId;						//微信号
        private String wxValidFlag;				//微信认证标志
        private String wxBindTime;                //微信绑定时间
        private String wxUnbindTime;				//微信解绑时间
        private String faceImgUrl;				//头像URL
        private String initDist;					//初始认证区域
        private String lastDist;					//最后认证区域
        private String chnlId;					//渠道ID
        private String devType;					//设备类型
        private String fromDevId;					//注册设备号
        private String lastIp;                    //最后登录IP

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getRegTime() {
            return regTime;
        }

        public void setRegTime(String regTime) {
            this.regTime = regTime;
        }

        /**
         * The accessor name keeps the field's lowercase second letter, as in getlLogTime; the JSON
         * key must match the field name, not this method name.
         */
        public String getlLogTime() {
            return lLogTime;
        }

        public void setlLogTime(String lLogTime) {
            this.lLogTime = lLogTime;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getpValidFlag() {
            return pValidFlag;
        }

        public void setpValidFlag(String pValidFlag) {
            this.pValidFlag = pValidFlag;
        }

        public String getpBindTime() {
            return pBindTime;
        }

        public void setpBindTime(String pBindTime) {
            this.pBindTime = pBindTime;
        }

        public String getpUnbindTime() {
            return pUnbindTime;
        }

        public void setpUnbindTime(String pUnbindTime) {
            this.pUnbindTime = pUnbindTime;
        }

        public String getLanId() {
            return lanId;
        }

        public void setLanId(String lanId) {
            this.lanId = lanId;
        }

        public String getLanDist() {
            return lanDist;
        }

        public void setLanDist(String lanDist) {
            this.lanDist = lanDist;
        }

        public String getLanBindTime() {
            return lanBindTime;
        }

        public void setLanBindTime(String lanBindTime) {
            this.lanBindTime = lanBindTime;
        }

        public String getLanUnBindTime() {
            return lanUnBindTime;
        }

        public void setLanUnBindTime(String lanUnBindTime) {
            this.lanUnBindTime = lanUnBindTime;
        }

        public String getLanValidFlag() {
            return lanValidFlag;
        }

        public void setLanValidFlag(String lanValidFlag) {
            this.lanValidFlag = lanValidFlag;
        }

        public String getQqId() {
            return qqId;
        }

        public void setQqId(String qqId) {
            this.qqId = qqId;
        }

        public String getQqValidFlag() {
            return qqValidFlag;
        }

        public void setQqValidFlag(String qqValidFlag) {
            this.qqValidFlag = qqValidFlag;
        }

        public String getQqBindTime() {
            return qqBindTime;
        }

        public void setQqBindTime(String qqBindTime) {
            this.qqBindTime = qqBindTime;
        }

        public String getQqUnbindTime() {
            return qqUnbindTime;
        }

        public void setQqUnbindTime(String qqUnbindTime) {
            this.qqUnbindTime = qqUnbindTime;
        }

        public String getWxId() {
            return wxId;
        }

        public void setWxId(String wxId) {
            this.wxId = wxId;
        }

        public String getWxValidFlag() {
            return wxValidFlag;
        }

        public void setWxValidFlag(String wxValidFlag) {
            this.wxValidFlag = wxValidFlag;
        }

        public String getWxBindTime() {
            return wxBindTime;
        }

        public void setWxBindTime(String wxBindTime) {
            this.wxBindTime = wxBindTime;
        }

        public String getWxUnbindTime() {
            return wxUnbindTime;
        }

        public void setWxUnbindTime(String wxUnbindTime) {
            this.wxUnbindTime = wxUnbindTime;
        }

        public String getFaceImgUrl() {
            return faceImgUrl;
        }

        public void setFaceImgUrl(String faceImgUrl) {
            this.faceImgUrl = faceImgUrl;
        }

        public String getInitDist() {
            return initDist;
        }

        public void setInitDist(String initDist) {
            this.initDist = initDist;
        }

        public String getLastDist() {
            return lastDist;
        }

        public void setLastDist(String lastDist) {
            this.lastDist = lastDist;
        }

        public String getChnlId() {
            return chnlId;
        }

        public void setChnlId(String chnlId) {
            this.chnlId = chnlId;
        }

        public String getDevType() {
            return devType;
        }

        public void setDevType(String devType) {
            this.devType = devType;
        }

        public String getFromDevId() {
            return fromDevId;
        }

        public void setFromDevId(String fromDevId) {
            this.fromDevId = fromDevId;
        }

        public String getLastIp() {
            return lastIp;
        }

        public void setLastIp(String lastIp) {
            this.lastIp = lastIp;
        }

        /**
         * Prints every field in declaration order; a missing value appears as the word null,
         * because string concatenation converts null that way.
         */
        @Override
        public String toString() {
            return "UserInfo{" +
                    "uid='" + uid + '\'' +
                    ", nickName='" + nickName + '\'' +
                    ", regTime='" + regTime + '\'' +
                    ", lLogTime='" + lLogTime + '\'' +
                    ", phone='" + phone + '\'' +
                    ", pValidFlag='" + pValidFlag + '\'' +
                    ", pBindTime='" + pBindTime + '\'' +
                    ", pUnbindTime='" + pUnbindTime + '\'' +
                    ", lanId='" + lanId + '\'' +
                    ", lanDist='" + lanDist + '\'' +
                    ", lanBindTime='" + lanBindTime + '\'' +
                    ", lanUnBindTime='" + lanUnBindTime + '\'' +
                    ", lanValidFlag='" + lanValidFlag + '\'' +
                    ", qqId='" + qqId + '\'' +
                    ", qqValidFlag='" + qqValidFlag + '\'' +
                    ", qqBindTime='" + qqBindTime + '\'' +
                    ", qqUnbindTime='" + qqUnbindTime + '\'' +
                    ", wxId='" + wxId + '\'' +
                    ", wxValidFlag='" + wxValidFlag + '\'' +
                    ", wxBindTime='" + wxBindTime + '\'' +
                    ", wxUnbindTime='" + wxUnbindTime + '\'' +
                    ", faceImgUrl='" + faceImgUrl + '\'' +
                    ", initDist='" + initDist + '\'' +
                    ", lastDist='" + lastDist + '\'' +
                    ", chnlId='" + chnlId + '\'' +
                    ", devType='" + devType + '\'' +
                    ", fromDevId='" + fromDevId + '\'' +
                    ", lastIp='" + lastIp + '\'' +
                    '}';
        }
    }

    /**
     * Broadband account record nested in Data; like UserInfo it keeps rates, dates and codes as
     * raw JSON strings, and the whole object is null when the reply has no lanInfo key.
     */
    public class LanInfo {
        private String lanId;                    //认证账号
        private String openName;                    //开户人姓名
        private String openDate; 					//开户时间
        private String userType;					//用户类型
        private String productId;					//产品ID
        private String productName;				//产品名称
        private String adCode;					//行政区划
        private String regionFromIsp;             //归属运营商
        private String upRate;					//上行速率
        private String downRate;					//下行速率
        private String sysDist;					//所属系统归属地
        private String updateTime;                //更新时间

        public String getLanId() {
            return lanId;
        }

        public void setLanId(String lanId) {
            this.lanId = lanId;
        }

        public String getOpenName() {
            return openName;
        }

        public void setOpenName(String openName) {
            this.openName = openName;
        }

        public String getOpenDate() {
            return openDate;
        }

        public void setOpenDate(String openDate) {
            this.openDate = openDate;
        }

        public String getUserType() {
            return userType;
        }

        public void setUserType(String userType) {
            this.userType = userType;
        }

        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public String getAdCode() {
            return adCode;
        }

        public void setAdCode(String adCode) {
            this.adCode = adCode;
        }

        public String getRegionFromIsp() {
            return regionFromIsp;
        }

        public void setRegionFromIsp(String regionFromIsp) {
            this.regionFromIsp = regionFromIsp;
        }

        public String getUpRate() {
            return upRate;
        }

        public void setUpRate(String upRate) {
            this.upRate = upRate;
        }

        public String getDownRate() {
            return downRate;
        }

        public void setDownRate(String downRate) {
            this.downRate = downRate;
        }

        public String getSysDist() {
            return sysDist;
        }

        public void setSysDist(String sysDist) {
            this.sysDist = sysDist;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        @Override
        public String toString() {
            return "LanInfo{" +
                    "lanId='" + lanId + '\'' +
                    ", openName='" + openName + '\'' +
                    ", openDate='" + openDate + '\'' +
                    ", userType='" + userType + '\'' +
                    ", productId='" + productId + '\'' +
                    ", productName='" + productName + '\'' +
                    ", adCode='" + adCode + '\'' +
                    ", regionFromIsp='" + regionFromIsp + '\'' +
                    ", upRate='" + upRate + '\'' +
                    ", downRate='" + downRate + '\'' +
                    ", sysDist='" + sysDist + '\'' +
                    ", updateTime='" + updateTime + '\'' +
                    '}';
        }
    }

    /**
     * Logs the raw reply, then has Gson build a new object of the runtime class and posts it, so
     * subscribers receive a separate instance carrying errCode, errMsg and data rather than this
     * request object. A parse failure is caught and only logged; in that case nothing is posted,
     * and subscribers of this type get no event for the reply.
     */
    @Override
    public void onMySuccess(JSONObject result) {
        LogManager.log(LogType.E, TAG, "result-->" + result.toString());
        Gson mGson = new Gson();
        try {
            EventBus.getDefault().post(
                    mGson.fromJson(result.toString(), this.getClass()));
        } catch (Exception e) {
            LogManager.log(LogType.E, TAG, "Json转为对象出错:" + e.getMessage());
        }
    }

    /**
     * Posts this request object itself, so subscribers see the same event type with data still
     * null and errCode and errMsg holding whatever was set before; the VolleyError is only logged,
     * not copied into them.
     */
    @Override
    public void onMyError(VolleyError error) {
        LogManager.log(LogType.E, TAG, "error-->" + error);
        EventBus.getDefault().post(this);
    }

    /**
     * The query string comes from getGetParams(), so setGetParams should have run before this is
     * called.
     */
    @Override
    public String getUrl() {
        return "http://api.example/cgi/user/api/userinfo/get?" + getGetParams();
    }

    /**
     * Builds the JSON body from the first argument only. The value "uid", or no arguments at all,
     * reads the stored uid (default "0") from the base_info shared values; "phone" reads the
     * stored phoneNum (default empty). Any other first value keeps type uid with number "0"
     * instead of the stored uid. Example: setBodyParams("phone") with a stored phoneNum of 123
     * gives queryType "phone", number "123" and hasLanInfo "0".
     */
    @Override
    public void setBodyParams(String... queryType) {
        try {

            // Starting values, which are used unchanged when the first argument matches neither
            // constant.
            String queryTypeStr = QUERYTYPE_UID;
            String numberStr = "0";
            if (queryType != null && queryType.length > 0) {
                if (QUERYTYPE_UID.equals(queryType[0])) {
                    queryTypeStr = QUERYTYPE_UID;
                    // The cast expects a String; a stored value of another type throws, the catch
                    // below logs it, and bodyParams keeps its previous value.
                    numberStr = (String) MobileUtil.getShareValue("base_info", "uid", "0");
                } else if (QUERYTYPE_PHONE.equals(queryType[0])){
                    queryTypeStr = QUERYTYPE_PHONE;
                    numberStr = (String) MobileUtil.getShareValue("base_info", "phoneNum", "");
                }
            } else {
                queryTypeStr = QUERYTYPE_UID;
                numberStr = (String) MobileUtil.getShareValue("base_info", "uid", "0");
            }

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("queryType", queryTypeStr);
            jsonObject.put("number", numberStr);
            // Always "0"; no argument changes it.
            jsonObject.put("hasLanInfo", "0");
            // Assigned only after every put has succeeded, so a failure anywhere above leaves the
            // previous body in place.
            this.bodyParams = jsonObject.toString();
        } catch (Exception e) {
            LogManager.log(LogType.E, TAG, "[setBody]-->" + e.getMessage());
        }
    }

    /**
     * Ignores the map; this class fills only getParams and bodyParams.
     */
    @Override
    public void setPostParams(Map<String, String> map) {

    }

    /**
     * Ignores its arguments and always takes the shared base query string from NetUtil, which
     * getUrl then appends.
     */
    @Override
    public void setGetParams(String... urlParams) {
        this.getParams = NetUtil.getBaseGetParams();
    }
}
