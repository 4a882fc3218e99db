/*
 * Bridges network requests and Wi-Fi state to the owning activity. The constructor registers a
 * receiver for connectivity broadcasts that reports Wi-Fi as connected or not through
 * OnNotifyConnected and OnNotifyDisconnected, and Clear must be called to unregister it. Each do*
 * method runs one HttpDoInfo_Bag request on a new thread and posts the returned string to the UI
 * handler in a Bundle under "result". The "action" key carries the matching METHOD_ code so the
 * handler can tell replies apart. The dialog and listener helpers send the user to the system
 * Settings screen.
 */
package com.lt.wokuan.speedbag;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.quarador.share.KUtil;
import com.lt.wokuan.R;

public class WokuanNet_Bag {
    MainSpeed_Bag ownerActivity;
    private  static  final String TAG = ConnectionChangeReceiver.class.getSimpleName();
    private ConnectionChangeReceiver connChangeReceiver;
    boolean blFirstNotify;
    Handler handler;
    /**
     * These are the values of the "action" key in posted messages; the handler must switch on
     * them.
     */
    public  static   final  int   METHOD_QUERYSTATUS=1;
    public  static   final  int   METHOD_CHANGESPEED=2;
    public  static   final  int   METHOD_QUERYSPEEDBAG=3;
    public WokuanNet_Bag(MainSpeed_Bag activity, Handler uihandler) {
        ownerActivity=activity;
        handler=uihandler;
        blFirstNotify=true;
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

        connChangeReceiver = new ConnectionChangeReceiver();
        // CONNECTIVITY_ACTION is a sticky broadcast, so the receiver runs once right after
        // registering with the current state.
        activity.registerReceiver(connChangeReceiver, filter);
    }
    public void Clear()
    {
        // Call this once before the activity is destroyed to unregister the receiver.
        ownerActivity.unregisterReceiver(connChangeReceiver);
        connChangeReceiver=null;
    }
    public void doQueryMobileleStatus( final int bodType)
    {
        // The request runs off the UI thread; the result arrives later as a handler message, not
        // as a return value.
        KUtil.ShowMessage("正在获取信息");
        new Thread(new Runnable() {
            @Override
            public void run() {
                String retmessage= HttpDoInfo_Bag.QueryMobileleStatus(bodType);
                Message msg=new Message();
                Bundle data = new Bundle();
                data.putInt("action",METHOD_QUERYSTATUS);
                data.putString("result",retmessage);
                msg.setData(data);
                handler.sendMessage(msg);
            }
        }). start();
    }
    public void   doChangeSpeed( final String bodType,final String optCode,final String useTime)
    {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String strTime=useTime;
                // When optCode is not "0", a one-character time is zero-padded, e.g. "5" becomes
                // "05"; useTime must then be non-null.
                if(!"0".equals(optCode)) {
                    if(strTime.length() < 2)strTime="0"+strTime;
                }
                String retmessage= HttpDoInfo_Bag.ChangeSpeed(bodType,optCode,strTime);
                Message msg=new Message();
                Bundle data = new Bundle();
                data.putInt("action",METHOD_CHANGESPEED);
                data.putString("result",retmessage);
                msg.setData(data);
                handler.sendMessage(msg);
            }
        }). start();
    }
    public void   doQuerySpeedBag()
    {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String retmessage= HttpDoInfo_Bag.QuerySpeedBag();
                Message msg=new Message();
                Bundle data = new Bundle();
                data.putInt("action",METHOD_QUERYSPEEDBAG);
                data.putString("result",retmessage);
                msg.setData(data);
                handler.sendMessage(msg);
            }
        }). start();
    }
    public void  wifiConfiDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(ownerActivity);
        builder.setMessage("当前WiFi未连接，进入网络设置？");
        builder.setTitle(R.string.alert_prompt);
        // Confirm, in the negative slot, opens Settings; "知道了" only closes the dialog.
        builder.setNegativeButton("确定",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        PopupWifiSetting();
                        dialog.dismiss();
                    }
                });
        builder.setPositiveButton("知道了",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }
    class  wifiConfigClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) { PopupWifiSetting(); }
    }
    private void PopupWifiSetting() {
        try {
            // Opens the general Settings screen; failures such as no matching activity are
            // ignored.
            Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
            ownerActivity.startActivity(intent);
        } catch (Exception e) {
        }
    }
    public class ConnectionChangeReceiver extends BroadcastReceiver {
        public void onReceive(Context context, Intent intent) {
            boolean success = false;
            Log.e(TAG, "网络状态改变");
            // blFirstNotify is only cleared here, on the first delivery.
            if(blFirstNotify)
            {
                blFirstNotify=false;
            }
            ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Any connectivity change, including non-Wi-Fi ones, re-checks only the Wi-Fi state. A
            // missing Wi-Fi network counts as disconnected, and only CONNECTED counts as
            // connected.
            NetworkInfo wifiInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo.State state = wifiInfo == null ? null : wifiInfo.getState();
            if (NetworkInfo.State.CONNECTED == state) {
                success = true;
            }
            if(success==false)
            {

                Log.e(TAG, "WiFi网络不通");
                Toast.makeText(context, "WiFi网络关闭", Toast.LENGTH_LONG).show();
                ownerActivity.OnNotifyDisconnected();
            }
            else
            {
                Toast.makeText(context, "WiFi网络开启", Toast.LENGTH_LONG).show();
                Log.e(TAG, "WiFi 网络连通");
                ownerActivity.OnNotifyConnected();
            }
         }
    }
}
