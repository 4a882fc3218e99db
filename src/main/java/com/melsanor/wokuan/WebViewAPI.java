/*
 * Exposes app functions to scripts running in a WebView. WebViewEx registers an instance under the
 * name "wokuan", so methods marked @JavascriptInterface can be called directly, and WebViewEx's
 * prompt handler also looks methods up here by name. Bridge calls arrive off the UI thread, so
 * methods that touch views post their work through runOnUiThread. The message box is asynchronous:
 * PopupMessageBox only shows the dialog, and the button choice is delivered later by confirming
 * the prompt result stored through setPrompCallbak. Other methods launch activities, read network
 * and version state, or pass tab changes to the static Wokuan3LayerHN instance.
 */
package com.melsanor.wokuan;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.widget.TextView;
import android.widget.Toast;

import com.melsanor.wokuan.speed.MainSpeed_HN;
import com.quarador.share.KUtil;
import com.lt.net.NetStatus;
import com.lt.sharesdk.Share;
import com.lt.util.JavascriptCallback;
import com.lt.wokuan.Const;
import com.lt.wokuan.R;
import com.lt.wokuan.web.OptionMenu;
import com.lt.wokuan.web.SoftUpdate;

import org.json.JSONObject;

public class WebViewAPI implements JavascriptCallback{
	Activity ownerActivity;
	/**
	 * Filled in by WebViewEx's prompt handler when a reflected call cannot be found, invoked or
	 * accessed.
	 */
	public String m_error_message;
	public WebViewAPI(Activity _ac,WebViewEx v) {
		mWebview=v;
		ownerActivity=_ac;
	}
	WebViewEx mWebview;


	@JavascriptInterface
	public void demoFunction() {
		ownerActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
		AlertDialog.Builder ab = new AlertDialog.Builder(ownerActivity);
		ab.setTitle(R.string.alert_prompt);

		ab.setMessage("通过 js 调用了 android 中的方法");
		ab.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

			}
		});
		ab.create().show();
			}
		});
	}
	/**
	 * If the "title" key is missing, the exception is swallowed and the title is set to the empty
	 * string.
	 */
	public void SetTitle2(JSONObject title) {
		String title2 = "";
		try
		{
			title2 = title.getString("title");
		}
		catch(Exception e)
		{
		}
		SetTitle(title2);
	}			
	
	/**
	 * Looks up the title view on the UI thread; activities without R.id.text_title ignore the
	 * call.
	 */
	@JavascriptInterface
	public void SetTitle(final String title) {
		ownerActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				TextView v = (TextView) ownerActivity.findViewById(R.id.text_title);
				if (v != null) v.setText(title);
			}
		});
	}

	/**
	 * Prompt result kept from the last PopupMessageBox prompt; it is confirmed with the chosen
	 * button index when the dialog closes.
	 */
	public JsPromptResult jsresult;
	public void setPrompCallbak(JsPromptResult result) {
		jsresult = result;
	}

	/**
	 * Posts the dialog to the UI thread and returns at once with the current answer field: -1 if
	 * no dialog has been answered yet, otherwise the previous choice. The new choice reaches the
	 * page through NotifyMessageBoxResult.
	 */
	@JavascriptInterface
	public int PopupMessageBox(final String title, final String message, final String btn1,
			final String btn2) {
		ownerActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				MessageBox(title,message,btn1,btn2);
			}
		});
		return answer;
	}

	/**
	 * 0 for the first button; 1 for the second button or for cancelling with the back key or a
	 * touch outside the dialog.
	 */
	int answer = -1;
	void NotifyMessageBoxResult(){
		// Confirming ends the page's pending prompt() call with the answer as text, for example
		// "1" after the second button.
		if (jsresult != null) jsresult.confirm(""+answer);
	}

	AlertDialog dlg;
	public int MessageBox(String title, String message, String btn1,
			String btn2) {
		AlertDialog.Builder ab = new AlertDialog.Builder(ownerActivity);
		ab.setTitle(title);
		ab.setMessage(message);

		// An empty label leaves the button out, so labels "OK" and "" give a one-button dialog.
		if (!btn1.equalsIgnoreCase("")) {
			ab.setPositiveButton(btn1, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					answer=0;
					dialog.dismiss();
					NotifyMessageBoxResult();
				}
			});
		}

		if (!btn2.equalsIgnoreCase("")) {
			ab.setNegativeButton(btn2, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					answer=1;
					dialog.dismiss();
					NotifyMessageBoxResult();
				}
			});
		}

		// Back key and outside touches count as the second button, so the page still gets an
		// answer.
		ab.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				answer = 1;
				dialog.dismiss();
				NotifyMessageBoxResult();
			}
		});

		dlg = ab.create();
		dlg.setCancelable(true);
		dlg.setCanceledOnTouchOutside(true);
		dlg.show();
		// Returns before the user can press anything, so this is the earlier value of answer, not
		// this dialog's choice.
		return answer;
	}

	@JavascriptInterface
	public String GetOnline() {
		// Answers "1" when NetStatus reports Wi-Fi, 3G or 2G, and "0" otherwise.
		if(NetStatus.isWifi(ownerActivity.getApplicationContext())
				||NetStatus.is3G(ownerActivity.getApplicationContext())
				||NetStatus.is2G(ownerActivity.getApplicationContext())
				){
			return "1";
		}
		
		return "0";
	}
	
	
	@JavascriptInterface
	public void CloseWindow() {
		ownerActivity.finish();
	}


	@JavascriptInterface
	public void showToast(String toast) {
		Toast.makeText(ownerActivity, toast, Toast.LENGTH_SHORT).show();
	}

    @JavascriptInterface
    public String GetVersion(){
    	return KUtil.getVerName();
    }   

    @JavascriptInterface
	public void DoUpdate(){
    	SoftUpdate.CheckUpdate(ownerActivity);
    }
    
    @JavascriptInterface
	public void DoFeedBack(){
		OptionMenu OptMenu;
		OptMenu = new OptionMenu(ownerActivity);
		OptMenu.ShowFeedBack();
    }
    
    @JavascriptInterface
    public void ShowAboutUS(){

		OptionMenu OptMenu;
		OptMenu = new OptionMenu(ownerActivity);
		OptMenu.ShowAboutMe();
    }
    @JavascriptInterface
    public void SetStatusIcon(){
		OptionMenu OptMenu;
		OptMenu = new OptionMenu(ownerActivity);
		OptMenu.ShowSetStatusBarIcon();
    }

    
    @JavascriptInterface
    public void DoLogout(){
		OptionMenu OptMenu;
		OptMenu = new OptionMenu(ownerActivity);
		OptMenu.ClearCookie();
    }
    @JavascriptInterface
    public String GetUUID(){
    	return KUtil.GetDeviceID();
    }
    
	//speed
    @JavascriptInterface
	public int PopSpeed(){
		// Passes run type 2 to the speed activity; PopSpeedBag lets the page choose the value
		// instead.
		Bundle bundle=new Bundle();
		bundle.putInt("run_type", 2);
		StartActivityWithArg(MainSpeed_HN.class,bundle);
		return 0;
    }
    @JavascriptInterface
    public int PopSpeedBag(String runtype){
		Bundle bundle=new Bundle();
		// A non-numeric string throws NumberFormatException before any activity starts.
		bundle.putInt("run_type", Integer.parseInt(runtype));
		StartActivityWithArg(MainSpeed_HN.class,bundle);
		return 0;
    }

	//share
    @JavascriptInterface
	public int PopShare(){
		Share.showShare(false, null);
		return 0;
    }
	
    /**
     * Hands the URL to whatever app handles ACTION_VIEW; if no app can, startActivity throws
     * ActivityNotFoundException.
     */
    public int PopupBrowser(String url) {
		// 首先建立一个Uri对象
		    Uri uri = Uri.parse(url);
		    // 建立一个Intent对象，传递一个常量ACTION_VIEW及Uri对象
		    Intent it = new Intent(Intent.ACTION_VIEW, uri);
		    // 调用startActivity启动一个Activity
		    ownerActivity.startActivity(it);		
		return 0;
	}
    
    public int PopupExtBrowserAD(String url) {
        return 0;
        }
    @JavascriptInterface
	public void reconnect(){
		mWebview.ReloadLastUrl();
    }

	public int PopupWeb(String title,String url) {
		if(url.startsWith("assets/"))
		{
			url="file:///android_asset/"+url.substring(7)+".html";
		}
		WebCommon.StartWebDummy(ownerActivity,0,url,title);
		return 0;
	}
	
	public int FinishAD() {
		ownerActivity.finish();
		return 0;
	}
	
	@JavascriptInterface
	public void SwitchTabWork(String modeStr) {
		// Parses the page's decimal string and passes it to the running tab activity, which
		// ignores mode 100.
		int mode = Integer.parseInt(modeStr);
		Wokuan3LayerHN.WokuanLayer.SwitchTabWork(mode);
	}
	@JavascriptInterface
	public String GetTabWork() {
		// Reports the stored work mode as a decimal string.
		int mode=Const.GetWorkMode();
		return String.valueOf(mode);
	}
	
	public void StartActivity(Class<?> cls) {
        Intent intent = new Intent(ownerActivity, cls);  
        ownerActivity.startActivity(intent);
}
	
	public void StartActivityWithArg(Class<?> cls,Bundle bundle) {	
        Intent intent = new Intent(ownerActivity, cls);
        // Extras from the bundle, such as run_type, travel with the intent to the started
        // activity.
        intent.putExtras(bundle); 
        ownerActivity.startActivity(intent);
}	
}
