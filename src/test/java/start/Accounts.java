/*
 * Creates an account on AppServer.user and writes its uid, session token and phone in one call to
 * the app's base_info preferences. A screen started after this finds the phone already signed in,
 * so it must be called before the first screen opens.
 */
package start;

import com.lt.wokuan.util.MobileUtil;

import java.util.HashMap;

import stubs.app.AppServer;
import stubs.app.UserApi;

/** Users for the tests: an account on the stand-in server, signed in on the phone as LoginActivity leaves it. */
public final class Accounts {
    private Accounts() {
    }

    /** Registers the phone with this password (if new) and signs it in on the phone. */
    public static UserApi.Account logIn(String phone, String password) {
        UserApi.Account account = AppServer.user.register(phone, password);
        HashMap<String, Object> session = new HashMap<>();
        session.put("uid", account.uid);
        session.put("token", AppServer.user.session(account));
        session.put("phoneNum", phone);
        MobileUtil.writeToSharedPreferences("base_info", session);
        return account;
    }
}
