/*
 * Manual test screen for the gateway calls in SmartGatewayApi. onClick maps a view ID to one of
 * seven request methods. Each method fires a single request and passes an anonymous OnHttpListener
 * typed to that call's response module. The callbacks add nothing of their own: each returns
 * whatever the listener's default onHttpResponse returns. The edit-role test is the one exception,
 * since it first reads a stored bind-user module from SmartGatewayApi and builds its request from
 * that data.
 */
package com.meltara.smartwifi.module.smartrouter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.meltara.smartwifi.R;
import com.meltara.smartwifi.net.SmartGateway.ModBindGateway;
import com.meltara.smartwifi.net.SmartGateway.ModEditRoleCode;
import com.meltara.smartwifi.net.SmartGateway.ModGetGatewayBindUsers;
import com.meltara.smartwifi.net.SmartGateway.ModGetGatewayPermission;
import com.meltara.smartwifi.net.SmartGateway.ModGetToken;
import com.meltara.smartwifi.net.SmartGateway.ModSyncBindGatewayList;
import com.meltara.smartwifi.net.SmartGateway.ModUnbindGateway;
import com.meltara.smartwifi.net.SmartGateway.SmartGatewayApi;
import com.jalneto.httpcore.OnHttpListener;

/**
 + * @Describe:网关接口测试界面
 + */
public class ApiTestActivity extends Activity implements View.OnClickListener {
    /**
     * Fixed device ID passed to every test call that takes one; the token and device-list sync
     * calls take none.
     */
    String mDevID = "94DBDA62820C";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_api_test);

        findViewById(R.id.bind).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks from views whose ID matches none of the seven branches are ignored.
        int vId = v.getId();
        if (vId == R.id.bind) {
            onBind();
        } else if (vId == R.id.unbind) {
            onUnbind();
        } else if (vId == R.id.userList) {
            onUserList();
        } else if (vId == R.id.editRole) {
            onEditRole();
        } else if (vId == R.id.syncDevList) {
            onSyncDevList();
        } else if (vId == R.id.gatewayPermission) {
            onGatewayPermission();
        } else if (vId == R.id.getToken) {
            onGetToken();
        }
    }

    private void onBind() {
        // Sends a bind request for the fixed device ID, with fixed test strings for every other
        // argument.
        SmartGatewayApi.bindGateway(mDevID, "abcdefg", "测试网关", "我的手机", "abc123", new OnHttpListener<ModBindGateway>() {
            @Override
            public boolean onHttpResponse(boolean bHttpOk, ModBindGateway mod) {
                return super.onHttpResponse(bHttpOk, mod);
            }
        });
    }

    private void onUnbind() {
        SmartGatewayApi.unbindGateway(mDevID, new OnHttpListener<ModUnbindGateway>() {
            @Override
            public boolean onHttpResponse(boolean bHttpOk, ModUnbindGateway mod) {
                return super.onHttpResponse(bHttpOk, mod);
            }
        });
    }

    private void onUserList() {
        SmartGatewayApi.getGatewayBindUsers(mDevID, new OnHttpListener<ModGetGatewayBindUsers>() {
            @Override
            public boolean onHttpResponse(boolean bHttpOk, ModGetGatewayBindUsers mod) {
                return super.onHttpResponse(bHttpOk, mod);
            }
        });
    }

    private void onEditRole() {
        // Takes the module object SmartGatewayApi returns for the bind-users response type and
        // uses the first bind user in its list, so that list must hold at least one entry for this
        // test.
        ModGetGatewayBindUsers mod = (ModGetGatewayBindUsers) SmartGatewayApi.getModule(ModGetGatewayBindUsers.class);
        ModGetGatewayBindUsers.ItemBindUser item = mod.getBindUsers().get(0);
        // The flag is true whenever the user's role code is anything but "admin", including null:
        // a user with "admin" sends false, and any other role sends true.
        SmartGatewayApi.editRoleCode(mDevID, item.mUid, item.mPhone, !"admin".equals(item.mRoleCode), new OnHttpListener<ModEditRoleCode>() {
            @Override
            public boolean onHttpResponse(boolean bHttpOk, ModEditRoleCode mod) {
                return super.onHttpResponse(bHttpOk, mod);
            }
        });
    }

    private void onSyncDevList() {
        SmartGatewayApi.syncBindGatewyaList(new OnHttpListener<ModSyncBindGatewayList>() {
            @Override
            public boolean onHttpResponse(boolean bHttpOk, ModSyncBindGatewayList mod) {
                return super.onHttpResponse(bHttpOk, mod);
            }
        });
    }

    private void onGatewayPermission() {
        SmartGatewayApi.getGatewayPermission(mDevID, new OnHttpListener<ModGetGatewayPermission>() {
            @Override
            public boolean onHttpResponse(boolean bHttpOk, ModGetGatewayPermission mod) {
                return super.onHttpResponse(bHttpOk, mod);
            }
        });
    }

    private void onGetToken() {
        SmartGatewayApi.getToken(new OnHttpListener<ModGetToken>() {
            @Override
            public boolean onHttpResponse(boolean bHttpOk, ModGetToken mod) {
                return super.onHttpResponse(bHttpOk, mod);
            }
        });
    }
}
