/*
 * Builds the JSON request bodies for user and account actions, router binding and unbinding,
 * family deletion, user photo and info, and plugin queries, and returns them for callers to send.
 * Most packets that act on a logged-in session start with a token and clientId, read from
 * BaseSharedPreferences and decrypted with SecurityUtils.decryptAESKey. Some bodies are flat key
 * sets. Others wrap an inner object, carrying a setType and its data, that is serialized to a
 * string under systemPara. A few fields come from the login bean cached in MobileSDKInitalCache,
 * so those packets expect that bean to be set. On JSONException each method logs and returns the
 * object as far as it was filled.
 */
package com.huawei.netopen.mobile.sdk.wrapper;

import android.graphics.Bitmap;

import com.huawei.netopen.common.cache.MobileSDKInitalCache;
import com.huawei.netopen.mobile.sdk.storage.common.util.BaseSharedPreferences;
import com.huawei.netopen.common.util.BitmapUtil;
import com.huawei.netopen.mobile.sdk.storage.common.util.Logger;
import com.huawei.netopen.common.util.SecurityUtils;
import com.huawei.netopen.mobile.sdk.service.user.pojo.VerifyCodeType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户管理封装类
 * 
 *
 * <p>建立组包类</p>
 */
public final class UserWrapper
{
    
    /**
     * Tag used for every error log written by the builders below.
     */
    private static final String logTag = UserWrapper.class.getName();
    
    /**
     * Private so the class is used only through its static builders.
     */
    private UserWrapper()
    {
    }
    
    /**
     * Both passwords are put as passed in, with no encryption here; the new one goes under the key
     * newpasswordkey and the account type under acct_type.
     */
    public static JSONObject createChangePwdPacket(String oldpassword,
        String newpassword, String username, String type)
    {
        JSONObject paraJson = new JSONObject();
        try
        {
            paraJson.put("oldpassword", oldpassword);
            paraJson.put("newpasswordkey", newpassword);
            paraJson.put("username", username);
            paraJson.put("acct_type", type);
        }
        catch (JSONException e)
        {
            // Logged without the exception detail; the caller still gets the partly filled object,
            // so the keys put before the failure are present and the later ones are missing.
            Logger.error(logTag, "JSONException");
        }
        return paraJson;
    }
    
    /**
     * 绑定路由器
     */
    public static JSONObject createBindOntPacket(String macAddress)
    {
        JSONObject paraJson = new JSONObject();
        try
        {
            // The stored access token is held encrypted, so it is decrypted before it goes into
            // the packet; clientId below is handled the same way.
            paraJson.put(
                "token",
                SecurityUtils.decryptAESKey(BaseSharedPreferences.getString(
                    "access_token")));
            paraJson.put("clientId", SecurityUtils.decryptAESKey(BaseSharedPreferences.getString(
                "client_id")));
            paraJson.put("MAC", macAddress);
            // Fixed values: bindType "0", a new family is created, and phone binding is off, so
            // familyID is left empty.
            paraJson.put("bindType", "0");
            paraJson.put("isNeedCreateNewFamily", "1");
            paraJson.put("isNeedBindPhone", false);
            paraJson.put("familyID", "");
            // The family name is the stored account plus a suffix, e.g. account "user01" gives
            // "user01's family".
            paraJson.put(
                "familyName",
                BaseSharedPreferences.getString("account")
                    + "'s family");
        }
        catch (JSONException e)
        {
            Logger.error(logTag, "JSONException");
        }
        return paraJson;
    }
    
    /**
     * 解绑定路由器
     */
    public static JSONObject createUnbindOntPacket(String macAddress)
    {
        JSONObject paraJson = new JSONObject();
        try
        {
            paraJson.put(
                "token",
                SecurityUtils.decryptAESKey(BaseSharedPreferences.getString(
                    "access_token")));
            paraJson.put("clientId", SecurityUtils.decryptAESKey(BaseSharedPreferences.getString(
                "client_id")));
            paraJson.put("MAC", macAddress);
            paraJson.put("unbindType", "0");
            // Unlike binding, which has the server create a family, unbinding names the current
            // family from the cached login bean.
            paraJson.put("familyID",
                MobileSDKInitalCache.getInstance().getLoginBean().getFamilyId());
        }
        catch (JSONException e)
        {
            Logger.error(logTag, "JSONException");
        }
        return paraJson;
    }
    
    /**
     * 删除家庭用户
     */
    public static JSONObject createDelFamilyPacket(String familyId)
    {
        JSONObject paraJson = new JSONObject();
        try
        {
            paraJson.put(
                "token",
                SecurityUtils.decryptAESKey(BaseSharedPreferences.getString(
                    "access_token")));
            paraJson.put("clientId", SecurityUtils.decryptAESKey(BaseSharedPreferences.getString(
                "client_id")));
            paraJson.put("familyID", familyId);
            // No security code or session is sent, and isNeedSecurityCode is false to match.
            paraJson.put("securityCode", "");
            paraJson.put("sessionID", "");
            paraJson.put("isNeedSecurityCode", false);
        }
        catch (JSONException e)
        {
            Logger.error(logTag, "JSONException");
        }
        return paraJson;
    }
    
    /**
     * 获取验证码
     */
    public static JSONObject createVerifyCodePacket()
    {
        // Returns an empty object with no fields; the overload below adds the account and code
        // type.
        JSONObject paraJson = new JSONObject();
        return paraJson;
    }
    
    /**
     * 获取验证码
     */
    public static JSONObject createVerifyCodePacket(VerifyCodeType verifyType,
        String account)
    {
        JSONObject paraJson = new JSONObject();
        try
        {
            paraJson.put("account", account);
            // The code type goes in as the enum's getValue result, not its name.
            paraJson.put("type", verifyType.getValue());
        }
        catch (JSONException e)
        {
            Logger.error(logTag, "JSONException");
        }
        return paraJson;
    }
    
    /**
     * 注册
     */
    public static JSONObject createRegisterPacket(String bindingParam,
        String psw, String repsw, String securityCode, String sessionId)
    {
        JSONObject paraJson = new JSONObject();
        try
        {
            paraJson.put("bindingParam", bindingParam);
            // Passwords are put unencrypted here, while the forgot-password packet below encrypts
            // them with encryptAESKey.
            paraJson.put("psw", psw);
            paraJson.put("repsw", repsw);
            // Account type is fixed to "3" for registration, the same as in the forgot-password
            // packet.
            paraJson.put("acct_type", "3");
            paraJson.put("securityCode", securityCode);
            paraJson.put("sessionID", sessionId);
        }
        catch (JSONException e)
        {
            Logger.error(logTag, "JSONException");
        }
        return paraJson;
    }
    
    /**
     * 绑定账号 创建请求报文正文
     */
    public static JSONObject createBindUserInfoPacket(String bindType,
        String bindingParam, String securityCode, String sessionId)
    {
        // Three levels: the outer body holds the credentials, systemPara holds the setType and the
        // bind list, and the list holds one bind entry.
        JSONObject bodyPara = new JSONObject();
        JSONObject systemPara = new JSONObject();
        JSONArray bindInfoList = new JSONArray();
        try
        {
            bodyPara.put(
                "token",
                SecurityUtils.decryptAESKey(BaseSharedPreferences.getString(
                    "access_token")));
            bodyPara.put("clientId", SecurityUtils.decryptAESKey(
                BaseSharedPreferences.getString("client_id")));
            systemPara.put("setType", "SET_BIND_ACCOUNT");
            JSONObject bindPara = new JSONObject();
            bindPara.put("bindType", bindType);
            bindPara.put("bindingParam", bindingParam);
            bindPara.put("securityCode", securityCode);
            bindPara.put("sessionID", sessionId);
            // The list always holds exactly this one entry.
            bindInfoList.put(bindPara);
            systemPara.put("bindInfoList", bindInfoList);
            // systemPara goes in as a JSON string, not a nested object, e.g.
            // "{\"setType\":\"SET_BIND_ACCOUNT\",\"bindInfoList\":[{...}]}"; the other systemPara
            // packets use the same form.
            bodyPara.put("systemPara", systemPara.toString());
        }
        catch (JSONException e)
        {
            Logger.error(logTag, "JSONException");
        }
        return bodyPara;
    }
    
    /**
     * 忘记密码
     */
    public static JSONObject createForgetPasswordPacket(String bindingParam,
        String psw, String repsw, String securityCode, String sessionId)
    {
        JSONObject paraJson = new JSONObject();
        try
        {
            paraJson.put("bindingParam", bindingParam);
            // Both password fields are encrypted with encryptAESKey before they are put.
            paraJson.put("psw",
                SecurityUtils.encryptAESKey(psw));
            paraJson.put("repsw",
                SecurityUtils.encryptAESKey(repsw));
            paraJson.put("acct_type",
                "3");
            paraJson.put("securityCode", securityCode);
            paraJson.put("sessionID", sessionId);
        }
        catch (JSONException e)
        {
            Logger.error(logTag, "JSONException");
        }
        return paraJson;
    }
    
    /**
     * 设置用户头像 创建请求报文正文
     */
    public static JSONObject createSetUserPhotoPacket(Bitmap pictureStr)
    {
        JSONObject bodyPara = new JSONObject();
        JSONObject systemPara = new JSONObject();
        try
        {           
            bodyPara.put(
                "token",
                SecurityUtils.decryptAESKey(BaseSharedPreferences.getString(
                    "access_token")));
            bodyPara.put("clientId", SecurityUtils.decryptAESKey(
                BaseSharedPreferences.getString("client_id")));
            systemPara.put("setType", "SET_USER_PHOTO");
            // The bitmap is turned into a string by BitmapUtil.bitmapToString, so the photo
            // travels inside the serialized systemPara string.
            systemPara.put("photo", BitmapUtil.bitmapToString(pictureStr));
            bodyPara.put("systemPara", systemPara.toString());
        }
        catch (JSONException e)
        {
            Logger.error(logTag, "JSONException");
        }
        return bodyPara;
    }
    
    /**
     * 获得用户头像 创建请求报文正文
     */
    public static JSONObject createGetUserPhotoPacket()
    {
        JSONObject bodyPara = new JSONObject();
        JSONObject systemPara = new JSONObject();
        try
        {            
            bodyPara.put(
                "token",
                SecurityUtils.decryptAESKey(BaseSharedPreferences.getString(
                    "access_token")));
            bodyPara.put("clientId", SecurityUtils.decryptAESKey(
                BaseSharedPreferences.getString("client_id")));
            // A get request needs only the setType; no other data goes into systemPara.
            systemPara.put("setType", "GET_USER_PHOTO");
            bodyPara.put("systemPara", systemPara.toString());
        }
        catch (JSONException e)
        {
            Logger.error(logTag, "JSONException");
        }
        return bodyPara;
    }
    
    /**
     * 设置用户信息 创建请求报文正文
     */
    public static JSONObject createSetUserInfoPacket(String username)
    {
        JSONObject bodyPara = new JSONObject();
        JSONObject systemPara = new JSONObject();
        try
        {
            bodyPara.put(
                "token",
                SecurityUtils.decryptAESKey(BaseSharedPreferences.getString(
                    "access_token")));
            bodyPara.put("clientId", SecurityUtils.decryptAESKey(
                BaseSharedPreferences.getString("client_id")));
            systemPara.put("setType", "SET_USER_INFO");
            // Only the display name is sent, under the key name.
            systemPara.put("name", username);
            bodyPara.put("systemPara", systemPara.toString());
        }
        catch (JSONException e)
        {
            Logger.error(logTag, "JSONException");
        }
        return bodyPara;
    }
    
    /**
     * 获取用户信息 创建请求报文正文
     */
    public static JSONObject createGetUserInfoPacket()
    {
        JSONObject bodyPara = new JSONObject();
        JSONObject systemPara = new JSONObject();
        try
        {           
            bodyPara.put(
                "token",
                SecurityUtils.decryptAESKey(BaseSharedPreferences.getString(
                    "access_token")));
            bodyPara.put("clientId", SecurityUtils.decryptAESKey(
                BaseSharedPreferences.getString("client_id")));
            systemPara.put("setType", "GET_USER_INFO");
            bodyPara.put("systemPara", systemPara.toString());
        }
        catch (JSONException e)
        {
            Logger.error(logTag, "JSONException");
        }
        return bodyPara;
    }
    
    /**
     * 获取绑定账号状态 创建请求报文正文
     */
    public static JSONObject createGetBindUserInfoPacket()
    {
        JSONObject bodyPara = new JSONObject();
        JSONObject systemPara = new JSONObject();
        try
        {          
            bodyPara.put(
                "token",
                SecurityUtils.decryptAESKey(BaseSharedPreferences.getString(
                    "access_token")));
            bodyPara.put("clientId", SecurityUtils.decryptAESKey(
                BaseSharedPreferences.getString("client_id")));
            // Reads the bind state that the SET_BIND_ACCOUNT packet above changes.
            systemPara.put("setType", "GET_BIND_ACCOUNT");
            bodyPara.put("systemPara", systemPara.toString());
        }
        catch (JSONException e)
        {
            Logger.error(logTag, "JSONException");
        }
        return bodyPara;
    }
    
    /**
     * 是否需要升级 创建请求报文正文
     */
    public static JSONObject createIsOntPluginNeedUpgradPacket(String macAddress)
    {
        JSONObject paraJson = new JSONObject();
        try
        {
            paraJson.put("token", SecurityUtils.decryptAESKey(
                BaseSharedPreferences.getString("access_token")));
            paraJson.put("clientId", SecurityUtils.decryptAESKey(
                BaseSharedPreferences.getString("client_id")));
            // Asks only by router MAC, next to the session credentials.
            paraJson.put("MAC", macAddress);
        }
        catch (JSONException e)
        {
            Logger.error(logTag, "JSONException");
        }
        return paraJson;
    }
    
    /**
     * 登陆后查询插件信息 创建请求报文正文
     */
    public static JSONObject createQueryPluginPacket()
    {
        JSONObject paraJson = new JSONObject();
        try
        {
            paraJson.put("token", SecurityUtils.decryptAESKey(
                BaseSharedPreferences.getString("access_token")));
            paraJson.put("clientId", SecurityUtils.decryptAESKey(
                BaseSharedPreferences.getString("client_id")));
            // The Account key takes the PPPoE account from the cached login bean, not the stored
            // login account.
            paraJson.put("Account", MobileSDKInitalCache.getInstance().getLoginBean().getPppoeAccount());
            paraJson.put("familyID", MobileSDKInitalCache
                .getInstance().getLoginBean().getFamilyId());
        }
        catch (JSONException e)
        {
            Logger.error(logTag, "JSONException");
        }
        return paraJson;
    }
    
    /**
     * 预升级查询 创建请求报文正文
     * 
     * @param macAddress
     *            路由器的MAC
     * @param jsonArray
     *            原JSON数组
     * @return 创建请求报文正文
     */
    public static JSONObject createQueryPrePluginUpgradeStatePacket(String macAddress, JSONArray jsonArray)
    {
        JSONObject paraJson = new JSONObject();
        try
        {
            paraJson.put("token", SecurityUtils.decryptAESKey(
                BaseSharedPreferences.getString("access_token")));
            paraJson.put("clientId", SecurityUtils.decryptAESKey(
                BaseSharedPreferences.getString("client_id")));
            paraJson.put("MAC", macAddress);
            // A null or empty array becomes the text "[]"; otherwise the array's own JSON text is
            // used, e.g. [{"name":"p"}] gives the string "[{\"name\":\"p\"}]".
            String pluginList = (jsonArray != null && jsonArray.length() > 0) ? jsonArray.toString() : "[]";
            // pluginList is stored as a string, not as a JSONArray, so the server receives it as
            // quoted text.
            paraJson.put("pluginList", pluginList);
        }
        catch (JSONException e)
        {
            Logger.error(logTag, "JSONException");
        }
        return paraJson;
    }
}
