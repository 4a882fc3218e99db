/*
 * All packets share one builder, pack. The command type, a fresh sequence id and any extra pairs
 * go into an inner JSON object, which is serialised, UTF-8 encoded and Base64 encoded into the
 * Parameter field of a Post1 envelope addressed to the plugin named in Plugin_Name. Callers choose
 * only the command and fields; the wire shape lives in pack alone.
 */
package com.huawei.netopen.mobile.sdk.wrapper;

import com.huawei.netopen.common.util.Base64;
import com.huawei.netopen.common.util.SecurityUtils;
import com.huawei.netopen.common.util.Util;
import com.huawei.netopen.mobile.sdk.storage.common.util.Logger;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Packets of the gateway's local plugin that need no local token: the LAN search for a gateway to bind,
 * and the admin login (with the token made from the search's challenge, or over SSL with the account itself).
 * Same envelope as {@link CmdWrapper#getCommondOnt}.
 */
public final class OntWrapper {

    public static final String BIND_SEARCH = "BIND_SEARCH";

    private static final String LOG_TAG = OntWrapper.class.getName();

    private OntWrapper() {
    }

    private static JSONObject pack(String cmdType, String... keyValues) {
        JSONObject json = new JSONObject();
        try {
            JSONObject param = new JSONObject();
            param.put("SequenceId", SecurityUtils.getSequenceId());
            param.put("CmdType", cmdType);
            // keyValues alternate key then value; the i + 1 bound drops a trailing key that has no
            // value, so pack(t, "Token") adds no Token.
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                param.put(keyValues[i], keyValues[i + 1]);
            }
            json.put("RPCMethod", "Post1");
            // The envelope ID and the inner SequenceId are fetched anew on every call rather than
            // reused.
            json.put("ID", Util.createID());
            json.put("Plugin_Name", "plugin_manage_huawei_ont");
            json.put("Version", "1.0");
            // The encoded text replaces the inner JSON, so a reader must Base64-decode Parameter
            // before parsing it.
            json.put("Parameter", Base64.encode(param.toString().getBytes("UTF-8")));
        } catch (JSONException | UnsupportedEncodingException e) {
            // On failure the error is logged and the envelope is returned as far as it got,
            // possibly without Parameter.
            Logger.error(LOG_TAG, "", e);
        }
        return json;
    }

    /**
     * @return the search packet; the gateway answers Status, MAC, SN and, without SSL, a ChallengeCode
     */
    public static JSONObject getBindSearchPacket() {
        return pack(BIND_SEARCH);
    }

    /**
     * @param token SHA256(SHA256(MD5(admin password)) + ChallengeCode)
     * @return the login packet of a gateway without SSL
     */
    public static JSONObject checkPasswdParamPacket(String token) {
        return pack(CmdWrapper.CHECK_PASSWD_PARAM, "Token", token);
    }

    /**
     * @return the login packet of a gateway with SSL; the gateway answers the local Token
     */
    public static JSONObject checkPasswdParamPacket(String userName, String password) {
        return pack(CmdWrapper.CHECK_PASSWD_PARAM, "UserName", userName, "Password", password);
    }
}
