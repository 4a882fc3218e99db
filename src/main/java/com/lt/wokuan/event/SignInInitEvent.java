/*
 * Loads the starting state for sign-in from the check-in service's init method. setGetParams
 * builds a query from the shared base parameters, prefixed with "&" because getUrl's endpoint
 * already holds methodName; no body or post map is used. On success the reply is parsed by Gson
 * into a new SignInInitEvent and posted on the default EventBus. Its DataBean carries counters
 * plus a proList and a giftList. On a network error this request object, with data still unset, is
 * posted instead.
 */
package com.lt.wokuan.event;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.meltara.smartwifi.utils.Log.LogManager;
import com.meltara.smartwifi.utils.Log.LogType;
import com.lt.wokuan.request.VolleyListener;
import com.lt.wokuan.util.NetUtil;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SignInInitEvent extends VolleyListener {
    public static final String TAG = SignInInitEvent.class.getSimpleName();
    /**
     * Filled only by Gson from the reply's "data" key. It is null on the request object and on any
     * reply without that key.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    @Override
    public void onMySuccess(JSONObject result) {
        LogManager.log(LogType.E, TAG,
                "result-->" + result.toString());
        Gson gson = new Gson();
        try {
            // A reply Gson cannot map onto DataBean is logged and dropped, so subscribers see
            // nothing for that request. An example is non-numeric text where an int field is
            // expected.
            EventBus.getDefault().post(gson.fromJson(result.toString(), this.getClass()));
        } catch (Exception e) {
            LogManager.log(LogType.E, TAG,
                    "Json转为对象出错:" + e.getMessage());
        }

    }

    @Override
    public void onMyError(VolleyError error) {
        LogManager.log(LogType.E, TAG,
                "error-->" + error);
        EventBus.getDefault().post(this);
    }

    @Override
    public String getUrl() {
        return "http://api.vendor.example/cgi/checkin/ConfigServlet?methodName=init" + getGetParams();
    }

    @Override
    public void setBodyParams(String... vp) {

    }

    @Override
    public void setPostParams(Map<String, String> paramsMap) {

    }


    @Override
    public void setGetParams(String... gp) {
        getParams = "&" + NetUtil.getBaseGetParams();
    }


    /**
     * Mirrors the reply's data object. Gson matches each field by its exact name, so renaming a
     * field silently stops it being filled. Absent int keys read as 0 and absent lists as null.
     */
    public static class DataBean {

        private String sign;
        private String type;
        /**
         * totalDay, totalNum, giftValue and currMonDay are ints here, while GiftListBean keeps
         * totalDay and totalNum as strings. Gson converts each value to the declared type, so the
         * same key name can parse differently in the two classes.
         */
        private int totalDay;
        private int totalNum;
        private String unit;
        private String description;
        private int giftValue;
        private int currMonDay;
        /**
         * Either list may be null when the reply omits it, so iterate only after a null check.
         */
        private List<ProListBean> proList;
        private List<GiftListBean> giftList;

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public int getTotalDay() {
            return totalDay;
        }

        public void setTotalDay(int totalDay) {
            this.totalDay = totalDay;
        }

        public int getTotalNum() {
            return totalNum;
        }

        public void setTotalNum(int totalNum) {
            this.totalNum = totalNum;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public int getGiftValue() {
            return giftValue;
        }

        public void setGiftValue(int giftValue) {
            this.giftValue = giftValue;
        }

        public int getCurrMonDay() {
            return currMonDay;
        }

        public void setCurrMonDay(int currMonDay) {
            this.currMonDay = currMonDay;
        }

        public List<ProListBean> getProList() {
            return proList;
        }

        public void setProList(List<ProListBean> proList) {
            this.proList = proList;
        }

        public List<GiftListBean> getGiftList() {
            return giftList;
        }

        public void setGiftList(List<GiftListBean> giftList) {
            this.giftList = giftList;
        }

        @Override
        public String toString() {
            return "DataBean{" +
                    "sign=" + sign +
                    ", type='" + type + '\'' +
                    ", totalDay=" + totalDay +
                    ", totalNum='" + totalNum + '\'' +
                    ", unit='" + unit + '\'' +
                    ", description='" + description + '\'' +
                    ", giftValue='" + giftValue + '\'' +
                    ", currMonDay=" + currMonDay +
                    ", proList=" + proList +
                    ", giftList=" + giftList +
                    '}';
        }

        /**
         * One entry in giftList. Every field, including isReceive and the counts, is a string, so
         * any numeric or yes/no meaning must be parsed by whoever reads it.
         */
        public static class GiftListBean {

            /**
             * Spelled the same as the packAgeName query parameter that ReceivePackageEvent sends.
             */
            private String packAgeName;
            private String totalNum;
            private String description;
            private String isReceive;
            private String totalDay;

            public String getPackAgeName() {
                return packAgeName;
            }

            public void setPackAgeName(String packAgeName) {
                this.packAgeName = packAgeName;
            }

            public String getTotalNum() {
                return totalNum;
            }

            public void setTotalNum(String totalNum) {
                this.totalNum = totalNum;
            }

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public String getIsReceive() {
                return isReceive;
            }

            public void setIsReceive(String isReceive) {
                this.isReceive = isReceive;
            }

            public String getTotalDay() {
                return totalDay;
            }

            public void setTotalDay(String totalDay) {
                this.totalDay = totalDay;
            }

            @Override
            public String toString() {
                return "GiftListBean{" +
                        "packAgeName='" + packAgeName + '\'' +
                        ", totalNum='" + totalNum + '\'' +
                        ", description='" + description + '\'' +
                        ", isReceive='" + isReceive + '\'' +
                        ", totalDay='" + totalDay + '\'' +
                        '}';
            }
        }

        /**
         * One entry in proList, holding gift, unit and description as strings exactly as the reply
         * gives them.
         */
        public static class ProListBean {

            private String gift;
            private String unit;
            private String description;

            public String getGift() {
                return gift;
            }

            public void setGift(String gift) {
                this.gift = gift;
            }

            public String getUnit() {
                return unit;
            }

            public void setUnit(String unit) {
                this.unit = unit;
            }

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            @Override
            public String toString() {
                return "ProListBean{" +
                        "gift='" + gift + '\'' +
                        ", unit='" + unit + '\'' +
                        ", description='" + description + '\'' +
                        '}';
            }
        }
    }
}
