/*
 * Static helpers that share one application context, one set of resources and one preferences file
 * across activities, plus back-key exit handling, toasts and device queries. Init must run before
 * any other member, since each helper reads gContext or g_preferences. Only its first call takes
 * effect: it stores the application context, caches the package info and opens preferences named
 * after the package with a ".dat" suffix. The exit helpers share an isExit flag that a delayed
 * handler message clears two seconds after a first back press.
 */
package com.quarador.share;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.widget.Toast;

public class KUtil {

	public static Context gContext ;
	public static Resources gRes ;
	public static boolean g_blInit = false;
	
	public static void Init(Activity curActivity){
		if(g_blInit == false) {
			g_blInit = true;
			// The application context is kept rather than the activity, so the static field
			// outlives any single activity.
			gContext = curActivity.getApplicationContext();
			gRes = gContext.getResources();
			getAppInfo();
			// Depends on getAppInfo having set pkgName first.
			g_preferences = OpenProfile(pkgName+".dat");
		}
	}
	
	
	protected static String pkgName, pkgVersion;
	
	private static String  getAppInfo(){
		// Cached after the first success, in the form "name  versionName  versionCode" with two
		// spaces, such as "a.b  1.2  5".
		if(pkgVersion != null){
			return pkgVersion;
		}
	    try{
	        pkgName = gContext.getPackageName();
	        String versionName = gContext.getPackageManager().getPackageInfo(pkgName, 0).versionName;
	        int versionCode = gContext.getPackageManager().getPackageInfo(pkgName, 0).versionCode;
	        pkgVersion = pkgName + "  "+versionName+"  "+versionCode;
	        return pkgVersion;

	    }catch (Exception e){

	    }
	    // Any lookup failure gives null and leaves the cache empty, so the next call tries again.
	    return null;
	};
	
	public static String getVerName(){
	    try{
	        String pkgName = gContext.getPackageName();
	        return gContext.getPackageManager().getPackageInfo(pkgName, 0).versionName;
	    }catch (Exception e){
	    }
	    return null;
	};
	
// ------------------[ about system profile data ] ---------------------
	protected static SharedPreferences g_preferences ;
	public static SharedPreferences OpenProfile(String strProfileName)
	{
		return gContext.getSharedPreferences(strProfileName, Context.MODE_PRIVATE);
	}
	public static boolean ReadRegBool(String strKeyName, String valName, boolean valDefault)
	{
		// Entries are stored under key_value, so ("win","x") reads "win_x", and ("a_b","c") and
		// ("a","b_c") address the same entry.
		return g_preferences.getBoolean(strKeyName+"_"+valName, valDefault);
	}
	public static void WriteRegBool(String strKeyName, String valName, boolean val)
	{	
		SharedPreferences.Editor editor = g_preferences.edit();
		editor.putBoolean(strKeyName+"_"+valName, val);
		// commit writes to disk synchronously before returning.
		editor.commit();
	}
	
	public static long ReadRegLong(String strKeyName, String valName, long valDefault)
	{
		return g_preferences.getLong(strKeyName+"_"+valName, valDefault);
	}
	public static void WriteRegLong(String strKeyName, String valName, long val)
	{	
		SharedPreferences.Editor editor = g_preferences.edit();
		editor.putLong(strKeyName+"_"+valName, val);
		editor.commit();
	}
	
	public static String ReadRegString(String strKeyName, String valName, String valDefault)
	{
		return g_preferences.getString(strKeyName+"_"+valName, valDefault);
	}
	public static void WriteRegString(String strKeyName, String valName, String val)
	{	
		SharedPreferences.Editor editor = g_preferences.edit();
		editor.putString(strKeyName+"_"+valName, val);
		editor.commit();
	}
// ----------------[ about exit process ]--------------------------
	public static void DoExit(Activity activity)
	{
		activity.finish();
		System.exit(0);
	}
	
	/**
	 * True during the two seconds after a first back press on a main activity.
	 */
	private static boolean isExit = false;
	@SuppressLint("HandlerLeak")
	private static Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			isExit = false;
		}
	};
	
	public static boolean DoTryExit(Activity activity, boolean isSubForm){
		boolean bRet = false;
		// Example: a press at t=0 arms the flag, a press at t=1.5 s exits, and a press at t=2.5 s
		// starts over because the flag has been cleared.
		if(!isExit){
			if(!isSubForm){
				isExit = true;
				KUtil.ToastNotifyMessage("再按一次退出程序");
				mHandler.sendEmptyMessageDelayed(0, 2000);
				bRet = true;
			}else {
				activity.finish();
			}
		}else{
			// While armed, even a sub form's back press ends the whole process.
			DoExit(activity);
		}
		return bRet;
	}

// ---------------[ message notify helper ]-------------------------
	public static void ToastNotifyMessage(CharSequence text)
	{
		Toast.makeText(gContext, text, Toast.LENGTH_SHORT).show();
	}
	
    private static Toast mToast;
    public static void ShowMessage(CharSequence msg) {
        // Reuses one toast and replaces its text, so quick successive messages update a single
        // toast instead of queuing several.
        if (mToast == null) {
            mToast = Toast.makeText(gContext, msg, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(msg);
        }
        mToast.show();
    }

// ---------------------[ get string from resource ]-----------------
    public static String LoadString(int resourceID)
    {
    	return gContext.getString(resourceID);
    }
    
// ---------------[ get device id ]-------------------------
    public static String GetDeviceID()
    {
    	TelephonyManager tm = (TelephonyManager) gContext.getSystemService(Context.TELEPHONY_SERVICE);
    	return tm.getDeviceId();
    }
}
