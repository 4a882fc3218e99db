/*
 * Provides app-wide helpers for persisted defaults, request parameters, community account calls
 * and in-place edits of menu lists. The initialization methods read an object through
 * MobileUtil.readObject and save a built-in default only when nothing usable is stored, so readers
 * such as remoteAble always see either saved data or the seeded set. The "base_info" preferences
 * act as shared state: uid, token and curDistCode feed the parameter builders, and the nickChanged
 * and portraitChanged flags are cleared only in the success callbacks of the SDK calls they track.
 * The menu methods change caller-owned MenuItem lists directly, find items through MenuItem
 * equality (indexOf, contains, remove), and insert at size() - 1 so the last entry stays last.
 */
package com.lt.wokuan.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lt.wokuan.R;
import com.lt.wokuan.activity.CreditActivity;
import com.lt.wokuan.activity.LoginActivity;
import com.lt.wokuan.activity.WebActivity;
import com.lt.wokuan.base.BaseApp;
import com.lt.wokuan.config.UmengCode;
import com.lt.wokuan.event.GetAllAdPositionEvent;
import com.lt.wokuan.event.GetServerConfigEvent;
import com.lt.wokuan.interfaces.VerifyNameListener;
import com.meltara.smartwifi.utils.Log.LogManager;
import com.meltara.smartwifi.utils.Log.LogType;
import com.lt.wokuan.mode.AccountInfo;
import com.lt.wokuan.mode.AdCustomConfig;
import com.lt.wokuan.mode.FeedBackInfo;
import com.lt.wokuan.mode.Field;
import com.lt.wokuan.mode.FreshGiftInfo;
import com.lt.wokuan.mode.LanInfo;
import com.lt.wokuan.mode.MenuItem;
import com.lt.wokuan.mode.ParamInfo;
import com.lt.wokuan.request.VolleyListener;
import com.umeng.comm.core.CommunitySDK;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.impl.CommunityFactory;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.login.LoginListener;
import com.umeng.comm.core.nets.Response;
import com.umeng.comm.core.nets.responses.PortraitUploadResponse;
import com.umeng.comm.core.nets.responses.SimpleResponse;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络工具类
 *
 */
public class NetUtil {
    public static final String TAG = NetUtil.class.getSimpleName();
    public static final  String REG_WORD = "成功注册后推荐人将获得200积分，没有推荐人可不填";
    //签到规则
    public static final String SIGN_RULE = "1、签到提供提速时长奖励和时长大礼包奖励；\n" +
                                            "2、用户每日签到通过转盘获得随机的提速时长；\n" +
                                            "3、累计签到次数达到时长礼包次数时，可领取额外的时长大礼包奖励；\n" +
                                            "4、累计签到次数以月为单位，每月初清零；\n";

    //意见反馈的电话号码
    public static final String FEEDBACK_PHONE_NUM = "000-00000000";
    public static final String CALL_INFO = "";
    public static final String FORUM_INFO = "发帖主题为“意见反馈”";

    //提速消耗提速时长哦
    public static final String TISU_PROCESS_WORD = "提速需消耗提速时长哦，每日签到可领取提速时长";


    /**
     * DISTNAME, DISTCODE, AUTHTYPE, ISP and REMOTE are parallel arrays: index i of each describes
     * one district, and initFieldList reads all five by DISTCODE.length, so they must keep the
     * same length and order. For example, index 0 pairs "UNICOM_CQ" with REMOTE "1", which makes
     * remoteAble("UNICOM_CQ") return true once the list is seeded.
     */
    public static final String[]DISTNAME = {"重庆市", "北京市", "内蒙古", "四川省", "福建省"};
    public static final String[]DISTCODE = {"UNICOM_CQ", "UNICOM_BJ", "UNICOM_NM", "UNICOM_SC", "UNICOM_FJ"};
    public static final String[]AUTHTYPE = {"authType", "PWD", "NONE", "PWD", "PWD"};
    public static final String[]ISP = {"联通", "联通", "联通", "联通", "联通"};
    /**
     * remoteAble only treats the exact string "1" as enabled, so any other value here means no
     * remote speedup for that district.
     */
    public static final String[]REMOTE = {"1", "0", "0", "0", "0"};
    //测速说明
    public static final String[] TEST_SPEED_DESC = {
            "本功能测试的是当前手机连接WiFi的网络速度。",
            "为保证测速结果尽量准确，建议您测速时避开网络繁忙时段，确保WiFi信号良好并同时关闭其他链接宽带网络的设备或程序。",
            "手机测速结果通常低于电脑测速结果，这是由于手机或路由器性能限制导致网速损耗，故本测速结果仅供参考。"
    };

    /**
     * Each seeding step writes only when its stored object is missing, so calling this on every
     * start leaves saved data untouched. The homePressed flag, however, is reset to false on every
     * call.
     */
    public static void initData(){
        initFieldList();
        initTestSpeedDescList();
        initUserGuideInfo();
        saveBooleanValue("homePressed", false);
    }
    //这里是测试信息
    public static void addTestAccount(){
        // A stored AccountInfo is saved back unchanged. Only when none is stored is a new one
        // built that holds a single sample account.
        AccountInfo accountInfo = (AccountInfo) MobileUtil.readObject("file_accountInfo", "accountInfo");
        if (accountInfo==null){
            accountInfo = new AccountInfo();
            // The sample account is added only if the freshly created AccountInfo has no list yet;
            // if it already has one, the empty object is saved.
            if (accountInfo.getAccountList()==null){
                List<AccountInfo.Account> accountList = new ArrayList<>();
                accountInfo.setAccountList(accountList);
                AccountInfo.Account account = accountInfo.new Account();
                account.setSsid("example_ssid");
                account.setBbAccount("dsl0000000000");
                account.setDistCode("50");
                account.setDist("重庆市");
                accountInfo.getAccountList().add(account);
            }
        }


        LogManager.log(LogType.E,TAG , accountInfo.getAccountList().toString());

        MobileUtil.saveObject(accountInfo, "file_accountInfo", "accountInfo");
    }

    public static void initFieldList(){
        // The unchecked cast assumes this key only ever holds the List<Field> that this method
        // saves.
        List<Field> fieldList = (List<Field>) MobileUtil.readObject("file_fieldInfo", "fieldInfo");
        // Both a missing list and an empty one trigger a full reseed from the constant arrays.
        if (fieldList==null || fieldList.isEmpty()){
            List<Field> newFieldList = new ArrayList<>();
            // The loop is bounded by DISTCODE, so every other parallel array must be at least that
            // long or indexing fails.
            for (int i = 0; i < DISTCODE.length; i++) {
                Field field = new Field();
                field.setDistName(DISTNAME[i]);
                field.setDistCode(DISTCODE[i]);
                field.setAuthType(AUTHTYPE[i]);
                field.setRemoteTisu(REMOTE[i]);
                field.setIsp(ISP[i]);
                newFieldList.add(field);
            }

            LogManager.log(LogType.E,TAG , "初始化区域列表信息： " + newFieldList.toString());

            MobileUtil.saveObject(newFieldList, "file_fieldInfo", "fieldInfo");
        }
    }

    /**
     * 根据区域编码判断是否支持远程提速
     * @param distCode
     * @return
     */
    public static boolean remoteAble(String distCode){
        // The result is false for an empty code, a missing or empty stored list, or no matching
        // district. Only the first field whose code matches decides the result: for the seeded
        // "UNICOM_BJ", REMOTE is "0", so the answer is false.
        boolean remoteAble = false;
        if (!TextUtils.isEmpty(distCode)){
            List<Field> fieldList = (List<Field>) MobileUtil.readObject("file_fieldInfo", "fieldInfo");
            if (fieldList!=null && !fieldList.isEmpty()){
                for (Field field : fieldList){
                    if (field!=null && distCode.equals(field.getDistCode())){
                        // Comparing from the literal side means a null remoteTisu yields false
                        // instead of throwing.
                        remoteAble = "1".equals(field.getRemoteTisu());
                        break;
                    }
                }
            }
        }

        return remoteAble;
    }


    /**
     * 初始化测速说明
     */
    public static void initTestSpeedDescList(){
        // The descriptions are copied in array order into a new list and persisted only when
        // nothing or an empty list is stored.
        List<String> testSpeedDescList = (List<String>) MobileUtil.readObject("file_testspeed_desc", "testspeed_desc");
        if (testSpeedDescList==null || testSpeedDescList.isEmpty()){
            List<String> newTestSpeedDescList = new ArrayList<>();
            for (int i = 0; i < TEST_SPEED_DESC.length; i++) {
                newTestSpeedDescList.add(TEST_SPEED_DESC[i]);
            }

            LogManager.log(LogType.E,TAG , "初始化测速说明信息 ");

            MobileUtil.saveObject(newTestSpeedDescList, "file_testspeed_desc", "testspeed_desc");
        }
    }

    public static void initFeedBackInfo(){
        // Only a null result triggers seeding here, unlike the list seeders, which also reseed on
        // an empty list.
        FeedBackInfo feedBackInfo = (FeedBackInfo)MobileUtil.readObject("file_feedback_info","feedback_info");
        if (feedBackInfo==null){
            FeedBackInfo feedbackInfo = new FeedBackInfo();
            feedbackInfo.setForumInfo(NetUtil.FORUM_INFO);
            feedbackInfo.setCallInfo(NetUtil.CALL_INFO);
            feedbackInfo.setPhoneNum(NetUtil.FEEDBACK_PHONE_NUM);

            LogManager.log(LogType.E,TAG , "初始化意见反馈信息 ");

            MobileUtil.saveObject(feedbackInfo, "file_feedback_info", "feedback_info");
        }
    }

    public static void initUserGuideInfo(){
        // This object uses its own upper-case file and key names. Readers must use exactly
        // "FILE_USERGUIDE_INFO" and "USERGUIDE_INFO".
        FreshGiftInfo freshGiftInfo = (FreshGiftInfo) MobileUtil.readObject("FILE_USERGUIDE_INFO","USERGUIDE_INFO");
        if (freshGiftInfo==null){
            FreshGiftInfo newFreshGiftInfo = new FreshGiftInfo();

            // The default gift is a single data entry: a "time" type with a total of "24" and the
            // unit 小时.
            FreshGiftInfo.DataBean dataBean = new FreshGiftInfo.DataBean();

            dataBean.setDescription("提速时长");
            dataBean.setType("time");
            dataBean.setTotalNum("24");
            dataBean.setUnit("小时");
            newFreshGiftInfo.setData(dataBean);
            LogManager.log(LogType.E,TAG , "初始化新手礼包信息 ");

            MobileUtil.saveObject(newFreshGiftInfo, "FILE_USERGUIDE_INFO", "USERGUIDE_INFO");
        }
    }



    /**
     * Wraps one key-value pair in a map, because MobileUtil.writeToSharedPreferences takes a map.
     * Values are stored as strings in the "base_info" file.
     */
    public static void saveValue(String key, String value){
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put(key, value);
        MobileUtil.writeToSharedPreferences("base_info", hashMap);
    }

    /**
     * Same as saveValue, but stores a boolean, which is how flags such as homePressed and
     * nickChanged are kept.
     */
    public static void saveBooleanValue(String key, boolean value) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put(key, value);
        MobileUtil.writeToSharedPreferences("base_info", hashMap);
    }

    /**
     * The listener yields one of three outcomes. A null listener gives the generic server-error
     * toast. An error code that MobileUtil.needLogin flags clears user data and opens
     * LoginActivity. Any other error shows the listener's message, or the generic text when that
     * message is empty.
     */
    public static void showToast(VolleyListener listener){
        if (listener==null){
            MobileUtil.showToast(BaseApp.getInstance().getResources().getString(R.string.net_server_error));
        }else {
            if (MobileUtil.needLogin(BaseApp.getInstance(), listener.getErrCode())){
                //验证token失败，跳转到登陆界面
                MobileUtil.clearUserData();
                Intent intent = new Intent(BaseApp.getInstance(), LoginActivity.class);
                // The activity is started from the application context, not an Activity, and
                // Android requires FLAG_ACTIVITY_NEW_TASK in that case.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                BaseApp.getInstance().startActivity(intent);
            }else {
                if (TextUtils.isEmpty(listener.getErrMsg())){
                    MobileUtil.showToast(BaseApp.getInstance().getResources().getString(R.string.net_server_error));
                }else {
                    MobileUtil.showToast(listener.getErrMsg());
                }
            }
        }
    }

    /**
     * Picks the same text as showToast without the re-login check. It returns the listener's
     * message when present and the generic server-error string otherwise, including for a null
     * listener.
     */
    public static String getErrorMsg(VolleyListener volleyListener){
        return volleyListener == null ?
                BaseApp.getInstance().getResources().getString(R.string.net_server_error) :
                (TextUtils.isEmpty(volleyListener.getErrMsg()) ?
                       BaseApp.getInstance().getResources().getString(R.string.net_server_error)
                        : volleyListener.getErrMsg());
    }

    /**
     * Runs the single-argument showToast on the activity's UI thread, so callbacks arriving on
     * other threads can report errors. The activity must not be null.
     */
    public static void showToast(final Activity activity, final VolleyListener volleyListener){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showToast(volleyListener);
            }
        });
    }

    /**
     * The target is chosen by parsing androidParam as AdCustomConfig JSON. Only when its Android
     * platform equals "DuiBa" does the page open in CreditActivity; otherwise it opens in
     * WebActivity. Both receive the same "url" and "title" extras.
     */
    public static void showAd(Context mContext, String androidParam, String openUrl, String titleName){
        boolean isDuiBaPage = false;
        if (!TextUtils.isEmpty(androidParam)) {
            try {
                Gson mGson = new Gson();
                AdCustomConfig adCfg = mGson.fromJson(androidParam, AdCustomConfig.class);
                // A null result from getAndroid() throws inside the try block. It is logged like
                // malformed JSON, and the WebActivity path is used.
                if (adCfg != null && "DuiBa".equals(adCfg.getAndroid().getPlatform())) {
                    isDuiBaPage = true;
                }
            } catch (Exception e) {
                LogManager.log(LogType.E,TAG , "广告自定义参数转换失败：" + e.getMessage());
            }
        }

        Intent intent;
        if (isDuiBaPage){
            intent = new Intent(mContext, CreditActivity.class);
            intent.putExtra("url", openUrl);
            intent.putExtra("title", titleName);
            LogManager.log(LogType.E, TAG, "isDuiBa");
        }else {
            intent = new Intent(mContext, WebActivity.class);

            intent.putExtra("url", openUrl);
            intent.putExtra("title", titleName);
        }

        mContext.startActivity(intent);
    }

    /**
     * 验证手机号码
     * @param tvPhoneNum
     * @param recommend  true为推荐人，false为手机号码
     * @return
     */
    public static boolean verifyPhoneNum(TextView tvPhoneNum, boolean recommend){
        // An empty field counts as valid, so optional inputs such as the referrer pass. Non-empty
        // text is valid only when its trimmed length is exactly 11: " 1380000000 " trims to 10
        // characters, shows the toast for the recommend flag, and returns false. Only the length
        // is checked.
        boolean valid = true;
        if (!TextUtils.isEmpty(tvPhoneNum.getText())){
            if (TextUtils.isEmpty(tvPhoneNum.getText().toString().trim()) || tvPhoneNum.getText().toString().trim().length()!=11){
                if (recommend){
                    MobileUtil.showToast("请输入正确的推荐人手机号码");
                }else {
                    MobileUtil.showToast("请输入正确的手机号码");
                }
                valid = false;
            }
        }

        return valid;
    }

    /**
     * Scans event.getData() linearly for an entry with the given code and stops at the first
     * match. It returns false for an empty code, a null event or a null data array.
     */
    public static boolean serverConfigHasCode(GetServerConfigEvent event, String code){
        boolean hasCodeFunction = false;
        if (!TextUtils.isEmpty(code) && event!=null && event.getData()!=null){
            for (int i = 0; i < event.getData().length; i++) {
                if (code.equals(event.getData()[i].getCode())){
                    hasCodeFunction = true;
                    break;
                }
            }
        }

        return hasCodeFunction;
    }

    /**
     * 修改昵称，登陆时如果SharedPreferencese中记录的修改昵称标志位ture时，
     * 则调用此接口进行修改
     */
    public static void updateUmNick(CommUser user){
        // When the profile update succeeds (errCode 0), nickChanged is cleared. On failure the
        // flag stays true, so umengCommunityLogin calls this again on the next login.
        CommunityFactory.getCommSDK(BaseApp.getInstance()).updateUserProfile(user, new Listeners.CommListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onComplete(Response response) {
                if (response.errCode==0){
                    LogManager.log(LogType.E,TAG , "修改用户信息（昵称）成功");
                    HashMap<String, Object> values = new HashMap<>();
                    values.put("nickChanged", false);
                    MobileUtil.writeToSharedPreferences("base_info", values);
                }else {
                    LogManager.log(LogType.E,TAG , "修改用户信息（昵称）失败");
                }
            }
        });
    }

    /**
     * 验证昵称是否可用
     * @param newName
     */
    public static void verifyUserNameValid(String newName, final VerifyNameListener listener){
        // Succeeds only for a non-null response with errCode 0. Otherwise the error code is mapped
        // through UmengCode (or the generic server error is used for a null response), shown as a
        // toast, and passed to the optional listener with false.
        CommunityFactory.getCommSDK(BaseApp.getInstance()).verifyUserNameValid(newName, new Listeners.SimpleFetchListener<SimpleResponse>() {
            @Override
            public void onComplete(SimpleResponse simpleResponse) {
                if (simpleResponse!=null && simpleResponse.errCode==0){
                    if (listener != null){
                        listener.verifyResult(true, "用户名合法");
                    }
                }else {
                    String errMsg = simpleResponse == null ?
                            BaseApp.getInstance().getResources().getString(R.string.net_server_error)
                            : UmengCode.getErrMsg(simpleResponse.errCode);
                    MobileUtil.showToast(errMsg);
                    if (listener != null){
                        listener.verifyResult(false, errMsg);
                    }
                }
            }
        });
    }

    /**
     * 更新友盟社区头像，url为空时使用默认头像
     * @param url
     */
    public static void changeUmPortraitImg(String url){
        // portraitChanged is set before the upload starts and cleared only in the success
        // callback. A failed or unfinished upload therefore leaves the flag true as a record of a
        // pending portrait change.
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("portraitChanged", true);
        MobileUtil.writeToSharedPreferences("base_info", hashMap);
        Listeners.SimpleFetchListener<PortraitUploadResponse> fetchListener =new Listeners.SimpleFetchListener<PortraitUploadResponse>() {
            @Override
            public void onComplete(PortraitUploadResponse response) {
                if (response!=null && response.errCode==0){
                    HashMap<String, Object> hashMap = new HashMap<>();
                    hashMap.put("portraitChanged", false);
                    MobileUtil.writeToSharedPreferences("base_info", hashMap);
                    LogManager.log(LogType.E, TAG, "头像更新成功 ");
                }else {
                    LogManager.log(LogType.E,TAG , "头像更新失败 ");
                }
            }
        };

        // An empty or null url uploads the bundled default head drawable as a bitmap; otherwise
        // the URL overload of the SDK call is used.
        if (TextUtils.isEmpty(url)){
            //使用默认头像
            CommunityFactory.getCommSDK(BaseApp.getInstance()).updateUserProtrait(BitmapUtil.getBitmapFormRes(R.drawable.my_head_normal), fetchListener);
        }else {
            CommunityFactory.getCommSDK(BaseApp.getInstance()).updateUserProtrait(url, fetchListener);
        }
    }

    /**
     * 登陆到友盟社区
     * @param name  用户名
     * @param id    用户id
     */
    public static void umengCommunityLogin(String name, String id){
        // Logs in to the community SDK with the app's own name and id. A result code of 0 clears
        // "nickEnable" to an empty string. Only the four listed failure codes store their mapped
        // message there; any other failure leaves the stored value as it was.
        CommunitySDK sdk = CommunityFactory.getCommSDK(BaseApp.getInstance());

        CommUser user = new CommUser();
        user.name = name;
        user.id = id;
        sdk.loginToUmengServerBySelfAccount(BaseApp.getInstance(), user, new LoginListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onComplete(int stCode, CommUser commUser) {
                if (stCode == 0) {
                    LogManager.log(LogType.E, TAG, "登录到社区成功");
                    NetUtil.saveValue("nickEnable", "");
                } else {
                    LogManager.log(LogType.E, TAG, "登录到社区失败:" + stCode);
                    if (stCode == 10010 || stCode == 10012 ||
                            stCode == 10013 || stCode == 10016) {
                        NetUtil.saveValue("nickEnable", UmengCode.getErrMsg(stCode));

                    }
                }
            }
        });

        //修改昵称不成功时主动修改
        boolean nickChanged = (boolean) MobileUtil.getShareValue("base_info", "nickChanged", false);
        // The nickname retry is issued right after the login request, not from its callback, and
        // reuses the same CommUser that was built for login.
        if (nickChanged){
            updateUmNick(user);
        }
    }

    /**
     * 友盟社区退出登录
     */
    public static void umengCommunityLoginOut(){
        // The logout outcome is only logged. This listener treats code 200 as success, while the
        // login listener above checks for 0.
        CommunitySDK sdk = CommunityFactory.getCommSDK(BaseApp.getInstance());
        sdk.logout(BaseApp.getInstance(),new LoginListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onComplete(int stCode, CommUser commUser) {
                if (stCode == 200) {
                    LogManager.log(LogType.E, TAG, "退出社区成功");
                } else {
                    LogManager.log(LogType.E, TAG, "退出社区失败");
                }
            }
        });
    }

    /**
     * Returns a Gson JSON array of LanInfo built from the saved accounts, with only the first
     * marked current. Two accounts give isCurrent "1" then "0". A saved but empty account list
     * yields "[]". With no account list, the code falls back to the bound LAN id in preferences;
     * when that is also empty, the result is null.
     */
    public static String getLanListInfo(){
        AccountInfo accountInfo = (AccountInfo) MobileUtil.readObject("file_accountInfo", "accountInfo");
        String jsonRet = null;
        List<LanInfo> lanInfoList = new ArrayList<>();
        if (accountInfo != null && accountInfo.getAccountList() != null){
            LanInfo lanInfo;
            for (int i = 0; i < accountInfo.getAccountList().size(); i++) {
                lanInfo = new LanInfo();

                lanInfo.setDistCode(accountInfo.getAccountList().get(i).getDistCode());
                if (i==0){
                    lanInfo.setIsCurrent("1");//第一个默认为当前连接的宽带
                }else {
                    lanInfo.setIsCurrent("0");
                }
                lanInfo.setLanId(accountInfo.getAccountList().get(i).getBbAccount());
                lanInfo.setWifi(accountInfo.getAccountList().get(i).getSsid());
                lanInfoList.add(lanInfo);
            }
            jsonRet = new Gson().toJson(lanInfoList);
        }else {
            // This fallback builds a single entry from the bound LAN id and its district code,
            // marks it current, and takes the Wi-Fi name from the phone's current SSID instead of
            // saved data.
            String bindLanId = (String) MobileUtil.getShareValue("base_info", "bindLanId", "");
            if (!TextUtils.isEmpty(bindLanId)){
                LanInfo lanInfo = new LanInfo();
                lanInfo.setDistCode((String) MobileUtil.getShareValue("base_info", "bindLanIdDistCode", ""));
                lanInfo.setLanId(bindLanId);

                lanInfo.setIsCurrent("1");//认证通过时也算正在提速
                lanInfo.setWifi(MobileUtil.getWifiSsid());
                lanInfoList.add(lanInfo);

                jsonRet = new Gson().toJson(lanInfoList);
            }
        }

        return jsonRet;
    }

    /**
     * Builds the same LanInfo list as the first branch of getLanListInfo and returns it as an
     * org.json JSONArray. It has no fallback to the bound LAN id.
     */
    public static JSONArray getLanInfoList(){
        AccountInfo accountInfo = (AccountInfo) MobileUtil.readObject("file_accountInfo", "accountInfo");
        // This stays null when there is no saved account list or when JSONArray parsing fails.
        JSONArray infoJson = null;
        String jsonRet = null;
        List<LanInfo> lanInfoList = new ArrayList<>();
        if (accountInfo != null && accountInfo.getAccountList() != null){
            LanInfo lanInfo;
            for (int i = 0; i < accountInfo.getAccountList().size(); i++) {
                lanInfo = new LanInfo();

                lanInfo.setDistCode(accountInfo.getAccountList().get(i).getDistCode());
                if (i==0){
                    lanInfo.setIsCurrent("1");//第一个默认为当前连接的宽带
                }else {
                    lanInfo.setIsCurrent("0");
                }
                lanInfo.setLanId(accountInfo.getAccountList().get(i).getBbAccount());
                lanInfo.setWifi(accountInfo.getAccountList().get(i).getSsid());
                lanInfoList.add(lanInfo);
            }
            // The list is serialized with Gson and parsed back into JSONArray, so the element
            // field names follow LanInfo's Gson serialization.
            jsonRet = new Gson().toJson(lanInfoList);

            try {
                infoJson = new JSONArray(jsonRet);
            } catch (JSONException e) {
                LogManager.log(LogType.E,TAG , "JSONException-->" + e.getMessage());
            }
        }

        return infoJson;
    }

    /**
     * KB转MB
     * @param strKB
     * @return
     */
    public static String kb2Mb(String strKB){
        // Parses strKB as an int. Values of 1024 or more are divided by 1024 and shown with up to
        // two decimals: "1536" gives "1.5MB/S", "2048" gives "2MB/S" and "1500" gives "1.46MB/S".
        // Smaller values, including negatives, return the original text with "KB/S", e.g.
        // "512KB/S". Null or non-numeric input keeps the initial "0 KB/S", which has a space the
        // other formats lack.
        String speed = "0 KB/S";
        try{
            int intKb = Integer.parseInt(strKB);
            if (intKb >= 1024){
                DecimalFormat df = new DecimalFormat("0.##") ;//格式化小数
                String num = df.format( intKb / 1024f);//返回的是String类型的
                speed = "" + num + "MB/S";
            }else {
                speed = "" + strKB + "KB/S";
            }
        }catch (Exception e){
            LogManager.log(LogType.E,TAG , "KB 转 MB 出错");
        }

        return speed;
    }

    /**
     * Matches by district name (getDistName), not by code, and returns the first matching
     * position. It returns -1 for a null or empty list, an empty name, or no match.
     */
    public static int getIndexOfField(List<Field> fieldList, String curFieldName){
        int index = -1;
        if (fieldList==null || fieldList.isEmpty() || TextUtils.isEmpty(curFieldName)){
            return index;
        }

        for (int i = 0; i < fieldList.size(); i++) {
            if (curFieldName.equals(fieldList.get(i).getDistName())){
                index = i;

                break;
            }
        }

        return index;
    }

    /**
     * The body is always the same fixed JSON: from "client", ip as the string "0", and port as the
     * number 0. null is returned only if building the object throws.
     */
    public static String getBodyForIp(){
        String body = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("from","client");
            jsonObject.put("ip","0");
            jsonObject.put("port",0);
            body = jsonObject.toString();
        }catch (Exception e){
            LogManager.log(LogType.E,TAG , "[setBody]-->" + e.getMessage());
        }

        return body;
    }

    /**
     * Returns only the query part, with no leading "?", in a fixed key order. Values are appended
     * exactly as read. Missing preferences default uid and token to "0" and curDist to
     * "UNICOM_BJ".
     */
    public static String getBaseGetParams(){
        StringBuilder tempUrl = new StringBuilder();
        String uid = (String) MobileUtil.getShareValue("base_info", "uid", "0");
        tempUrl.append("devId=");
        tempUrl.append(MobileUtil.getDeviceId());
        tempUrl.append("&devType=");
        tempUrl.append("and");
        tempUrl.append("&vid=");
        tempUrl.append(MobileUtil.getAppVersionCode());
        tempUrl.append("&curDist=");
        tempUrl.append(MobileUtil.getShareValue("base_info", "curDistCode", "UNICOM_BJ"));
        tempUrl.append("&chnlId=");
        tempUrl.append(MobileUtil.getChannelId());
        tempUrl.append("&sign=");
        // The sign is the MD5 of uid, the device id and a constant suffix concatenated in that
        // order. It uses the same uid value that is appended after it, so the two stay consistent.
        tempUrl.append(MobileUtil.md5(uid + MobileUtil.getDeviceId() + "SIGN_SALT_PLACEHOLDER"));
        tempUrl.append("&uid=");
        tempUrl.append(uid);
        tempUrl.append("&token=");
        tempUrl.append(MobileUtil.getShareValue("base_info", "token", "0"));
        tempUrl.append("&osver=");
        tempUrl.append(Build.VERSION.RELEASE);

        String getParam = tempUrl.toString();

        return getParam;
    }

    /**
     * Carries the same identity fields as getBaseGetParams, serialized by Gson. Here, though, sign
     * is read from the stored "sign" preference rather than computed, and no OS version is
     * included.
     */
    public static String getParaInfo() {
        ParamInfo p = new ParamInfo();
        p.setDevId(MobileUtil.getDeviceId());
        p.setDevType("and");
        p.setVid(MobileUtil.getAppVersionCode()+"");
        p.setCurDist((String) MobileUtil.getShareValue("base_info", "curDistCode", "UNICOM_BJ"));
        p.setChnlId(MobileUtil.getChannelId());
        p.setSign((String) MobileUtil.getShareValue("base_info", "sign", "0"));
        p.setUid((String) MobileUtil.getShareValue("base_info", "uid", "0"));
        p.setToken((String) MobileUtil.getShareValue("base_info", "token", "0"));
        Gson ppp=new Gson();
        String paraInfo=ppp.toJson(p);
        return paraInfo;
    }

    /**
     * Runs the system ping with 3 packets and a 10-second deadline, then scans its output for the
     * summary line that starts with FLAG. For "rtt min/avg/max/mdev = 10.1/12.3/15.0/2.1 ms",
     * splitting on "=" and then "/" gives " 10.1", the minimum with its leading space. A non-zero
     * exit status replaces the result with "9999". An exception is logged and returns whatever
     * result held, usually "".
     */
    public static String ping(String ipAddress) {
        String result = "";
        Process p;
        InputStream input = null;
        BufferedReader in = null;
        try {
            p = Runtime.getRuntime().exec("ping -c 3 -w 10 " + ipAddress);

            // The exit status is captured before the output is read. Only status 0 keeps the
            // parsed value.
            int status = p.waitFor();
            input = p.getInputStream();
            in = new BufferedReader(new InputStreamReader(input));
            StringBuffer stringBuffer = new StringBuffer();
            String content = "";
            while ((content = in.readLine()) != null) {
                stringBuffer.append(content);
                // Only a line containing FLAG is split. The last such line wins if more than one
                // appears.
                if (content.contains(NetUtil.FLAG)) {
                    String[] split = content.split("=");
                    String[] split1=split[1].split("/");
                    result=split1[0];
                }
            }
            LogManager.log(LogType.E,TAG , "allString-->" + stringBuffer.toString());
            if (status == 0) {
                //代表成功
            } else {
                result="9999";
            }
        } catch (Exception e) {
            LogManager.log(LogType.E,TAG , "[ping]-->" + e.getMessage());
        }finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (input != null) {
                    input.close();
                }
            } catch (Exception e) {
                LogManager.log(LogType.E,TAG , "[ping]-->" + e.getMessage());
            }
        }

        return result;
    }

    /**
     * The summary prefix that ping prints before its round-trip statistics; ping uses it to find
     * the line to parse.
     */
    public static final String FLAG = "rtt min/avg/max/mdev =";

    /**
     * Being a non-static inner class, an instance needs an enclosing NetUtil object. It pings a
     * fixed public host off the main thread, and since onPostExecute is not overridden, the result
     * is only logged and returned from the background step.
     */
    public class NetPing extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            String netPing = ping("www.baidu.com");
            LogManager.log(LogType.E,TAG , "result->" + netPing);
            return netPing;
        }
    }

    /**
     * Returns the id of the first ad whose position type matches and whose isAvailable is exactly
     * "1". Matching but unavailable entries are skipped and the search continues. It returns ""
     * for bad input or no match.
     */
    public static String getAdPosId(List<GetAllAdPositionEvent.AdList> adList, String posType){
        String adPosId = "";
        if (adList == null || adList.isEmpty() || TextUtils.isEmpty(posType)){
            return adPosId;
        }

        for (GetAllAdPositionEvent.AdList ad : adList) {
            if (posType.equals(ad.getPosType())){
                if ("1".equals(ad.getIsAvailable())){
                    adPosId = ad.getAdPosId();
                    break;
                }
            }
        }
        return adPosId;
    }

    /**
     * 判断该宽带账号是否在账号列表中
     * @param bbAccount
     * @param accountInfo
     * @return
     */
    public static boolean hadSpeedupSuc(String bbAccount, AccountInfo accountInfo){
        // True only when some saved account has exactly this broadband account string. Any empty
        // input, or an empty account list, gives false.
        boolean hadSpeedupSuc = false;
        if (TextUtils.isEmpty(bbAccount) || accountInfo == null || accountInfo.getAccountList() == null || accountInfo.getAccountList().isEmpty()){
            return hadSpeedupSuc;
        }

        for (AccountInfo.Account account : accountInfo.getAccountList()) {
            if (bbAccount.equals(account.getBbAccount())){
                hadSpeedupSuc = true;
                break;
            }
        }

        return hadSpeedupSuc;
    }

    /**
     * 获取未被删除的MenuItem列表
     * @param menuItemList
     * @return
     */
    public static List<MenuItem> getEnableMenuItemList(List<MenuItem> menuItemList){
        // Null or empty input returns null, not an empty list. Items whose status is anything but
        // "del", including null, are kept as the same object references, in their original order.
        List<MenuItem> enableMenuItemList = null;
        if (menuItemList == null || menuItemList.isEmpty()){
            return enableMenuItemList;
        }

        enableMenuItemList = new ArrayList<>();
        for (int i = 0; i < menuItemList.size(); i++) {
            if (!"del".equals(menuItemList.get(i).getStatus())){
                enableMenuItemList.add(menuItemList.get(i));
            }
        }

        return enableMenuItemList;
    }

    /**
     * @param refresh 是否刷新首页菜单
     */
    public static void needRefreshHomeMenu(boolean refresh){
        // Stores the flag under "need_refresh_home_menu" in "base_info" for whichever screen later
        // reads it.
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("need_refresh_home_menu", refresh);
        MobileUtil.writeToSharedPreferences("base_info", hashMap);
    }

    /**
     * 和本地及系统定义的默认NeuItem比较，如有不同需要给予相应的更新，
     * 以保证控制菜单列表与系统定义菜单显示一致
     * @param newHomeMenuItemList 系统定义菜单项返回值
     * @param localHomeMenuItemList 本地保存的控制菜单
     */
    public static void compareMenuItem(List<MenuItem> newHomeMenuItemList, List<MenuItem> localHomeMenuItemList){
        // Merges the server menu into the local list in place, in two passes. The first pass
        // applies each server item that the local list already contains, but only when its status
        // timestamp is newer. The same pass inserts unmatched "add" or "modify" items. The second
        // pass removes local items that the server list lacks, unless their menuType is 1.
        if (newHomeMenuItemList == null || localHomeMenuItemList==null || newHomeMenuItemList.isEmpty() || localHomeMenuItemList.isEmpty()){
            return;
        }
        int index;
        //更新项中在本地control Menu中对应的index
        for (int i = 0; i < newHomeMenuItemList.size(); i++) {
            index = getIndex(newHomeMenuItemList.get(i), localHomeMenuItemList);
            if (index >= 0) {
                //如果本地存在该项，则需要根据更新时间判断更新项与本地项哪个比较新，以更新项为准
                if (1 == MobileUtil.compareTimestamp(newHomeMenuItemList.get(i).getStatusTimestamp(), localHomeMenuItemList.get(index).getStatusTimestamp())){
                    if ("add".equals(newHomeMenuItemList.get(i).getStatus())){//本地已存在该项，因此直接在该项位置进行替换
                        LogManager.log(LogType.E,TAG , "增加菜单项，但该项已存在，顾更新该项菜单：index=" + index + "  ,   name=" + newHomeMenuItemList.get(i).getName());
                        localHomeMenuItemList.remove(index);
                        localHomeMenuItemList.add(index, newHomeMenuItemList.get(i));
                    }else if ("del".equals(newHomeMenuItemList.get(i).getStatus())){
                        LogManager.log(LogType.E,TAG , "删除菜单项：index=" + index + "  ,   name=" + newHomeMenuItemList.get(i).getName());
                        // remove(Object) deletes the first element equal to the server item, which
                        // is the same one getIndex found at index.
                        localHomeMenuItemList.remove(newHomeMenuItemList.get(i));
                    }else if ("modify".equals(newHomeMenuItemList.get(i).getStatus())){
                        LogManager.log(LogType.E,TAG , "更新菜单项：index=" + index + "  ,   name=" + newHomeMenuItemList.get(i).getName());
                        localHomeMenuItemList.remove(newHomeMenuItemList.get(i));
                        localHomeMenuItemList.add(index, newHomeMenuItemList.get(i));
                    }
                }
            }else{
                if ("add".equals(newHomeMenuItemList.get(i).getStatus())
                        || "modify".equals(newHomeMenuItemList.get(i).getStatus())){//增加项且本地未存在，直接插到插件之前
                    LogManager.log(LogType.E,TAG , "新增加菜单项：" + newHomeMenuItemList.get(i).getName());
                    // Inserting at size() - 1 keeps the last local entry last: local [A, B, P]
                    // plus a new C gives [A, B, C, P].
                    localHomeMenuItemList.add(localHomeMenuItemList.size() - 1, newHomeMenuItemList.get(i));
                }
            }
        }

        //处理更新后的本地control Menu中有存在，但系统定义菜单中没有且非插件的菜单项
        for (int i = 0; i < localHomeMenuItemList.size(); i++) {
            index = getIndex(localHomeMenuItemList.get(i), newHomeMenuItemList);
            if (index < 0){
                // Items with menuType 1 survive even when the server list no longer contains them.
                if (1 != localHomeMenuItemList.get(i).getMenuType()){//不为插件类型
                    LogManager.log(LogType.E,TAG , "删除本地多出菜单项：" + localHomeMenuItemList.get(i).getName() + "，删除该项");
                    localHomeMenuItemList.remove(i);
                    // Removing shifts the next element into position i, so the counter steps back
                    // to check it instead of skipping it.
                    i--;
                }
            }
        }
    }

    /**
     * 根据系统定义菜单获取本地控制菜单列表
     * @param allMenuItemList 系统定义菜单项返回值
     * @param fromHome true 是从首页菜单项取，false 是从更多菜单项取
     * @return
     */
    public static List<MenuItem> getMenuItemList(List<MenuItem> allMenuItemList, boolean fromHome){
        // Selects items whose displayPos is "index" (fromHome) or "more" and numbers them from 0
        // in list order. The ids are written onto the caller's own objects: positions [index,
        // more, index] with fromHome true give ids 0 and 1 to the first and third items. Null or
        // empty input returns null.
        List<MenuItem> menuItemList = null;
        if (allMenuItemList == null || allMenuItemList.isEmpty()){
            return menuItemList;
        }

        menuItemList = new ArrayList<>();
        int id = 0;
        for (int i = 0; i < allMenuItemList.size(); i++) {
            if (fromHome){
                //首页菜单
                if ("index".equals(allMenuItemList.get(i).getDisplayPos())){
                    allMenuItemList.get(i).setId(id++);
                    menuItemList.add(allMenuItemList.get(i));
                }
            }else {
                //更多菜单
                if ("more".equals(allMenuItemList.get(i).getDisplayPos())){
                    allMenuItemList.get(i).setId(id++);
                    menuItemList.add(allMenuItemList.get(i));
                }
            }
        }

        return menuItemList;
    }

    /**
     * 修改控制菜单中所有的菜单项的id
     * @param menuItemList
     */
    public static List<MenuItem> initMenuItemList(List<MenuItem> menuItemList){
        // Renumbers every item's id to its position and resets menuType to 0, changing the list in
        // place and returning the same list. After this, no item carries the type 1 that
        // compareMenuItem keeps. Null or empty input returns null.
        if (menuItemList == null || menuItemList.isEmpty()){
            return null;
        }

        for (int i = 0; i < menuItemList.size(); i++) {
            menuItemList.get(i).setId(i);

            menuItemList.get(i).setMenuType(0);
        }

        return menuItemList;
    }

    /**
     * 获取index
     * @param menuItem
     * @param menuItemList
     * @return
     */
    public static int getIndex(MenuItem menuItem, List<MenuItem> menuItemList){
        // The position comes from List.indexOf, so a match depends on MenuItem.equals rather than
        // on identity. It returns -1 for null or empty input.
        int index = -1;
        if (menuItem == null || menuItemList == null || menuItemList.isEmpty()){
            return index;
        }

        index = menuItemList.indexOf(menuItem);

        return index;
    }

    /**
     * 是否存在menuItem
     * @param menuItem
     * @param homeMenuList
     * @return
     */
    public static boolean hasMenuItem(MenuItem menuItem, List<MenuItem> homeMenuList){
        // False for null or empty input or a missing item. Membership uses MenuItem.equals through
        // contains.
        if (menuItem == null || homeMenuList == null || homeMenuList.isEmpty() || !homeMenuList.contains(menuItem)){
            return false;
        }

        return true;
    }

    /**
     * 根据新的msgTimestamp和广告位的msgTimestamp比较看看是否来过消息
     * @param menuItem
     * @param newMenuItemList
     * @return true为有新消息
     */
    public static boolean showMsg(MenuItem menuItem, List<MenuItem> newMenuItemList){
        // True when the item's own flag is "true". Otherwise it is true only when the equal item
        // in the new list has flag "true" and a newer message timestamp (compareTimestamp returns
        // -1). The null or empty list check runs first, so an empty list gives false even if the
        // item's own flag is "true".
        boolean showMsg = false;
        if (menuItem == null || newMenuItemList == null || newMenuItemList.isEmpty()){
            return showMsg;
        }

        if ("true".equals(menuItem.getShowMsgFlg())){//服务器返回的有消息
            showMsg = true;
        }else {
            int index = getIndex(menuItem, newMenuItemList);
            if (index >= 0 && "true".equals(newMenuItemList.get(index).getShowMsgFlg())) {
                if(-1 == MobileUtil.compareTimestamp(menuItem.getMsgTimestamp(), newMenuItemList.get(index).getMsgTimestamp())){
                    showMsg = true;
                }
            }
        }

        return showMsg;
    }

    /**
     * 根据比较新的menuItem列表和本地的
     * @param menuItem
     * @param newMenuItemList
     * @return
     */
    public static String getMsgTimestamp(MenuItem menuItem, List<MenuItem> newMenuItemList){
        // Returns the timestamp that goes with the showMsg decision: the item's own timestamp when
        // its flag is "true", or the newer timestamp from the new list. Otherwise it returns null.
        // Unlike showMsg, the item's own flag is checked before the list, so an empty list still
        // yields its timestamp.
        String msgTimestamp = null;
        if (menuItem == null){
            return msgTimestamp;
        }

        if ("true".equals(menuItem.getShowMsgFlg())){//服务器返回的有消息
            msgTimestamp = menuItem.getMsgTimestamp();
        }else {
            if (newMenuItemList == null || newMenuItemList.isEmpty()) {
                return msgTimestamp;
            }

            int index = getIndex(menuItem, newMenuItemList);
            if (index >= 0 && "true".equals(newMenuItemList.get(index).getShowMsgFlg())) {
                if (-1 == MobileUtil.compareTimestamp(menuItem.getMsgTimestamp(), newMenuItemList.get(index).getMsgTimestamp())) {
                    msgTimestamp = newMenuItemList.get(index).getMsgTimestamp();
                }
            }
        }

        return msgTimestamp;
    }

    /**
     * 设定菜单显示位置
     * @param menuItem
     * @param homeMenuItemList
     */
    public static void setDisplayPos(MenuItem menuItem, List<MenuItem> homeMenuItemList, boolean inHome){
        // Flips the matched item between "index" and "more" depending on inHome, then moves it to
        // just before the last entry. [A, B, C, P] with A matched becomes [B, C, A, P]. Nothing
        // changes when the item is not found.
        if (menuItem == null || homeMenuItemList == null || homeMenuItemList.isEmpty()){
            LogManager.log(LogType.E,TAG , "isEmpty");
            return;
        }

        int index = getIndex(menuItem, homeMenuItemList);
        LogManager.log(LogType.E,TAG , "index=" + index);
        if (index >= 0){
            if (inHome){
                homeMenuItemList.get(index).setDisplayPos("more");
            }else {
                homeMenuItemList.get(index).setDisplayPos("index");
            }
            //将该项移到列表倒数第二的位置（最后一项为插件）
            MenuItem curMenuItem = homeMenuItemList.get(index);
            homeMenuItemList.remove(index);
            homeMenuItemList.add(homeMenuItemList.size() - 1, curMenuItem);
        }
    }

    /**
     * 根据index位置变换
     * @param currentIndex
     * @param targetIndex
     * @param menuList
     */
    public static void changePosition(int currentIndex, int targetIndex, List<MenuItem> menuList){
        // Both indexes must lie within the current list, or the call does nothing. The target
        // applies after removal: [A, B, C, D] moving 0 to 2 gives [B, C, A, D].
        if (currentIndex < 0 || targetIndex < 0 ||menuList == null || menuList.isEmpty() || currentIndex > (menuList.size() - 1) || targetIndex > (menuList.size() - 1)){
            return;
        }

        MenuItem menuItem = menuList.get(currentIndex);
        menuList.remove(currentIndex);
        menuList.add(targetIndex, menuItem);
    }

    /**
     * 根据menuItem变换位置
     * @param currentMenuItem
     * @param targetMenuItem
     * @param menuItemList
     */
    public static void changePosition(MenuItem currentMenuItem, MenuItem targetMenuItem, List<MenuItem> menuItemList){
        // The target index is taken before the current item is removed. Moving forward therefore
        // lands after the target: A onto C in [A, B, C, D] gives [B, C, A, D]. Moving backward
        // lands before it: D onto B gives [A, D, B, C]. If currentMenuItem is not in the list,
        // nothing is removed and it is still inserted.
        if (currentMenuItem == null || targetMenuItem == null || menuItemList == null || menuItemList.isEmpty()){
            return;
        }

        int targetIndex = getIndex(targetMenuItem, menuItemList);
        if (targetIndex >= 0){
            menuItemList.remove(currentMenuItem);
            menuItemList.add(targetIndex, currentMenuItem);
        }
    }
}
