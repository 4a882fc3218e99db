/*
 * Keeps its own static activity and isExit flag and applies the same two-press exit as KUtil. A
 * first back press shows a toast and arms the flag for two seconds; a second press within that
 * time finishes the activity and ends the process.
 */
package com.quarador.share;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.Toast;

public class TryExit {

	private static boolean isExit = false;
	private static Activity mActivity;
	
	public static Activity getmActivity() {
		return mActivity;
	}

	public static void setmActivity(Activity mActivity) {
		TryExit.mActivity = mActivity;
	}

	@SuppressLint("HandlerLeak")
	private static Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			isExit = false;
		}
	};
	
	public static void DoExit(){
		// setmActivity must have been called first.
		mActivity.finish();
		System.exit(0);
	}
	public static void DoTryExit(){
		if(!isExit){
			isExit = true;
			Toast.makeText(mActivity.getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
			mHandler.sendEmptyMessageDelayed(0, 2000);
		}else{
			DoExit();
		}
	}
	
	public static boolean CheckKeyDown_Backspace(int keyCode, KeyEvent event){
		boolean bRet = false;
		if(keyCode == KeyEvent.KEYCODE_BACK){
			DoTryExit();
			// Back is always reported as handled so the caller can consume it.
			bRet = true;
		}
		return bRet;
	}
}
