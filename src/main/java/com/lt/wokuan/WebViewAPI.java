/*
 * Bridges a page shown in WebViewEx to native Android features: dialogs, toasts, network checks,
 * menu screens, speed-test activities, browser and web-page launches, and Alipay or WeChat
 * payments. Methods marked @JavascriptInterface are callable from page script; the others are
 * called by Java code. Results that arrive later, such as a dialog choice or a payment outcome, go
 * back to the page in one of two ways: by confirming the JsPromptResult stored by setPrompCallbak,
 * or by running a NotifyPayResult script in the page. Work that touches views is posted with
 * runOnUiThread, because interface calls arrive on the WebView's bridge thread.
 */
package com.lt.wokuan;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.pay.demo.PayResult;
import com.quarador.share.KUtil;
import com.lt.net.NetStatus;
import com.lt.sharesdk.Share;
import com.lt.util.JavascriptCallback;
import com.lt.util.Packages;
import com.lt.wokuan.free.MainSpeed;
import com.lt.wokuan.qiye.MainSpeed_QiyeBag;
import com.lt.wokuan.qiye.MainSpeed_QiyeFree;
import com.lt.wokuan.school.MainSpeed_SchoolBag;
import com.lt.wokuan.school.MainSpeed_SchoolFree;
import com.lt.wokuan.speedbag.MainSpeed_Bag;
import com.lt.wokuan.web.OptionMenu;
import com.lt.wokuan.web.SoftUpdate;

import org.json.JSONObject;

@SuppressLint("NewApi")
public class WebViewAPI implements JavascriptCallback {
	WebViewEx 		mWebview;
	/**
	 * Every dialog and payment result is confirmed through this object as decimal text, and it is
	 * never cleared after use.
	 */
	public JsPromptResult jsresult;
	public String m_error_message;
	// 网络状态.
	//   -1-未检测.
	//   0-检测中(后台).
	//   1-网络正常.
	//	 其他-NetStatus.getNetState 返回的状态.
	public static int g_iNetStatus = -1;
	
	/**
	 * Shared by all dialogs and never reset when a new one opens, so it keeps the previous choice
	 * until the user answers.
	 */
	int answer = -1; // -1:未出结果, 0-确定， 1 取消.
	AlertDialog dlg;
	Activity ownerActivity;
	/**
	 * Created on the first Alipay call and created again on every WeChat call; it receives payment
	 * and check results.
	 */
	private Handler mHandler;	
	
	//支付宝
	PayAli aliPay ;
	//微信
	PayWechat wechatPay;
	
	
	public WebViewAPI(Activity owner, WebViewEx v) {
		mWebview = v;
		ownerActivity = owner;
	}
	
	@JavascriptInterface
	public void demoFunction(){
		ownerActivity.runOnUiThread(new Runnable(){
			@Override
			public void run(){
		AlertDialog.Builder ab = new AlertDialog.Builder(ownerActivity);
		ab.setTitle(R.string.alert_prompt);
		ab.setMessage("通过 js 调用了 android 中的方法");
		ab.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int which) {
						dialog.dismiss();
					}
				}
		);
		ab.create().show();
			}
		});
	}
	
	/**
	 * Must be called before a dialog or payment whose answer the page waits for, because the
	 * notify methods skip a null receipt.
	 */
	public void setPrompCallbak(JsPromptResult result) {
		jsresult = result;
	}
	
	/**
	 * Posts the dialog and returns at once, so the value returned is whatever answer held before
	 * this dialog (-1 on first use); the real choice reaches the page later through
	 * NotifyMessageBoxResult.
	 */
	@JavascriptInterface
	public int PopupMessageBox(final String title, final String message, final String ok, final String cancel){
		ownerActivity.runOnUiThread(new Runnable(){
			@Override
			public void run(){
				MessageBox(title, message, ok, cancel);
			}
		});
		return answer;
	}
	
	/**
	 * Confirms with answer as text, e.g. "0" after the positive button and "1" after the negative
	 * button, back, or an outside tap.
	 */
	void NotifyMessageBoxResult(){
		if(jsresult!=null)
			jsresult.confirm(""+answer);
	}
	
	void Notify_JS_Result(int answer2) {
		if(jsresult!=null)
			jsresult.confirm(""+answer2);
	}
	
	/**
	 * A button is added only when its label is non-empty, so passing "" for both leaves back or an
	 * outside tap as the only exits, and both report 1 through the cancel listener. Must run on
	 * the UI thread.
	 */
	public int MessageBox(String title, String message, String ok, String cancel) {
		AlertDialog.Builder ab = new AlertDialog.Builder(ownerActivity);
		ab.setTitle(title);
		ab.setMessage(message);
		if(!ok.equalsIgnoreCase("")){
			ab.setPositiveButton(ok,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int which) {
							answer=0;
							dialog.dismiss();
					        NotifyMessageBoxResult();
						}
					}
			);
		}
		if(!cancel.equalsIgnoreCase("")){
			ab.setNegativeButton(cancel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int which) {
						answer=1;
						dialog.dismiss();
				        NotifyMessageBoxResult();
					}
				}
			);
		}
		// 当提示框被取消时, 需要回执.
		ab.setOnCancelListener(new DialogInterface.OnCancelListener(){
			@Override
			public void onCancel(DialogInterface dialog) {
				answer=1;
				dialog.dismiss();
		        NotifyMessageBoxResult();
			}
		});
		dlg = ab.create();
		// Letting back and outside taps cancel sends them through the cancel listener, so the page
		// still gets a reply.
		dlg.setCancelable(true);
		dlg.setCanceledOnTouchOutside(true);
		dlg.show();

		return answer;
	}
	
	@JavascriptInterface
	public String GetOnline() {
		// Yields "1" as soon as one of the Wi-Fi, 3G or 2G checks passes, checked in that order;
		// otherwise "0".
		return (NetStatus.isWifi(ownerActivity.getApplicationContext()) ||
				NetStatus.is3G(ownerActivity.getApplicationContext()) || 
				NetStatus.is2G(ownerActivity.getApplicationContext())) ? "1" : "0";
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
	public String GetVersion() {
		return KUtil.getVerName();
	}
	
	@JavascriptInterface
	public void DoUpdate() {
		SoftUpdate.CheckUpdate(ownerActivity);
	}
	
	@JavascriptInterface
	public void DoFeedBack() {
		OptionMenu OptMenu 	= new OptionMenu(ownerActivity);		
		OptMenu.ShowFeedBack();
	}
	
	@JavascriptInterface
	public void ShowAboutUS(){
		OptionMenu OptMenu 	= new OptionMenu(ownerActivity);		
		OptMenu.ShowAboutMe();
	}
	
	@JavascriptInterface
	public void SetStatusIcon(){
		OptionMenu OptMenu 	= new OptionMenu(ownerActivity);		
		OptMenu.ShowSetStatusBarIcon();
	}

	@JavascriptInterface
	public void DoLogout(){
		OptionMenu OptMenu 	= new OptionMenu(ownerActivity);		
		OptMenu.ClearCookie();
	}
	
	@JavascriptInterface
	public String GetUUID() {
		return KUtil.GetDeviceID();
	}
	
	@JavascriptInterface
	public String GetIpString(){
		return Pager3Home.GetIpString(ownerActivity);
	}

	@JavascriptInterface
	public String BRASIP(){
		// "-1" stands in while sLocation has not been set.
		return Wokuan3Layer.sLocation==null? "-1" : Wokuan3Layer.sLocation;
	}
	@JavascriptInterface
	public int PopSpeed() {

		// Each do { } while(false) block runs exactly once and only groups its branch. Qiye and
		// school builds open their free speed screen with run_type 0; all other builds start
		// MainSpeed without extras.
		if (Const.IsQiyeVersion()) do {
			Bundle bundle = new Bundle();
			bundle.putInt("run_type", 0);
			StartActivityWithArg(MainSpeed_QiyeFree.class, bundle);
		} while(false);

		else if (Const.IsSchoolVersion())do {
			Bundle bundle = new Bundle();
			bundle.putInt("run_type", 0);
			StartActivityWithArg(MainSpeed_SchoolFree.class, bundle);
		} while(false);

		else do{
			Class actName= MainSpeed.class;
			StartActivity(actName);
		} while(false);

		return 0;
	}

	@JavascriptInterface
	public int PopSpeedBag(String runtype) {
		// runtype is parsed as a decimal int, e.g. "2" becomes run_type 2; non-numeric text throws
		// NumberFormatException.
		if (Const.IsQiyeVersion()) do {
			Bundle bundle = new Bundle();
			bundle.putInt("run_type", Integer.parseInt(runtype));
			StartActivityWithArg(MainSpeed_QiyeBag.class, bundle);
		} while(false);

		else if (Const.IsSchoolVersion())do {
			Bundle bundle = new Bundle();
			bundle.putInt("run_type", Integer.parseInt(runtype));
			StartActivityWithArg(MainSpeed_SchoolBag.class, bundle);
		} while(false);

		else do{
			Bundle bundle = new Bundle();
			bundle.putInt("run_type", Integer.parseInt(runtype));
			StartActivityWithArg(MainSpeed_Bag.class, bundle);
		} while(false);

		return 0;
	}

	@JavascriptInterface
	public int PopShare(){
		//是否显示#的分享
		boolean isAddText = false;
		Share.showShare(isAddText,null);
		return 0;
	}

	@JavascriptInterface
	public int PopShareByTag(String platform){
		Share.showShareByTag(platform);
		return 0;
	}
	
	/**
	 * Leaves the choice of app to the system through ACTION_VIEW; startActivity throws if no app
	 * can handle the URI.
	 */
	public int PopupBrowser(String url){
		Uri uri = Uri.parse(url);
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		ownerActivity.startActivity(it);
		return 0;
	}
	
	public int PopupExtBrowserAD(String url){
		// The flag is set before the browser launch and before the owner activity is finished.
		PopupWeb.blOpenWebExt = true;
		PopupBrowser(url);
		ownerActivity.finish();
		return 0;
	}
	
	@JavascriptInterface
	public void reconnect(){
		mWebview.ReloadLastUrl();
	}
	
	/**
	 * A null object or a missing "title" key is swallowed, and the title is then set to empty
	 * rather than left unchanged.
	 */
	public void SetTitle2(JSONObject jsontitle){
		String title="";
		try {
			title  = jsontitle.getString("title");
		} catch (Exception e) {
		}
		SetTitle(title);
	}

	@JavascriptInterface
	public void SetTitle(final String title){
		ownerActivity.runOnUiThread(new Runnable(){
			@Override
			public void run(){
				// Looks up the view in the owner activity's layout; if that layout has no
				// text_title view, nothing happens.
				TextView v = (TextView)ownerActivity.findViewById(R.id.text_title);
				if(v!=null)v.setText(title);
			}
		});
	}
	
	public int PopupWeb(String title, String url){
		// 相对路径.
		if(url.startsWith("assets/")){
			url="file:///android_asset/"+url.substring("assets/".length())+".html";
		}
		WebCommon.StartWebDummy(ownerActivity, 0, url, title);
		return 0;
	}

	public int FinishAD(){
		ownerActivity.finish();
		return 0;
	}
	
	public int FinishADAndPopupWeb(String title, String url){
		// 相对路径.
		if(url.startsWith("assets/")){
			url="file:///android_asset/"+url.substring("assets/".length())+".html";
		}
		// Starts the page from WokuanLayer, not from the owner activity, which is finished on the
		// next line.
		WebCommon.StartWebDummy(Wokuan3Layer.WokuanLayer, 0, url, title);
		ownerActivity.finish();
		return 0;
	}
	
	public int FinishADAndOpen(String tabNo, String url){
		ownerActivity.finish();
		int posTab=0;
		// An empty tabNo gives tab 0, and values outside 0..5 also fall back to 0, e.g. "7" gives
		// 0 and "3" stays 3; non-numeric text throws.
		if(!tabNo.isEmpty())posTab=Integer.parseInt(tabNo);
		if(posTab<0 || posTab>5) posTab = 0;
		Wokuan3Layer.WokuanLayer.SetActivePageByIndexAndOpen(posTab, url);
		return 0;		
	}
	
	public int GetNetStatus(String checkNet) {
		// Passing "0" sets the status to 0 (checking), returns it, and starts a thread that later
		// stores 1 on NET_CNNT_BAIDU_OK or the raw state otherwise. Any other argument only reads
		// the last stored value, so a caller polls that way until the value leaves 0.
		if(checkNet.equalsIgnoreCase("0")){
			g_iNetStatus = 0;
			new Thread(new Runnable(){
				@Override
				public void run() {
					int status=NetStatus.getNetState(ownerActivity);
					if(status==NetStatus.NET_CNNT_BAIDU_OK){
						g_iNetStatus = 1;
					}
					else{
						g_iNetStatus = status;
					}
				}
			}).start();
		}
		return g_iNetStatus;
	}
	
	public String GetPhoneNo(){
		return GetPhoneNo(ownerActivity);
	}
	
	public static String GetPhoneNo(Activity activity){
		TelephonyManager tm = (TelephonyManager) activity
				.getSystemService(Context.TELEPHONY_SERVICE);
		String mPhoneNumber = tm.getLine1Number(); 
		// getLine1Number may return null; it becomes "" so callers always get a string.
		if(mPhoneNumber==null)mPhoneNumber="";
		return mPhoneNumber;
	}
	
	//支付宝
	public int PayAsZifubao(String strname){		
		// InitAliPay makes sure the handler exists before it is handed over; the outcome comes
		// back later through handleMessage.
		InitAliPay();
		return PayAli.DoPayZifubaoAsync(mHandler, strname);
	}
	
	public int CheckAsZifubao(){
		Packages pack = new Packages();
		// Returns 0 when the package is installed and 1 otherwise, matching the other results
		// where 0 means success.
		return pack.IsInstalled("com.eg.android.AlipayGphone") ? 0:1; 
	}
	
	void InitAliPay(){
		if(aliPay==null){
			aliPay = new PayAli(ownerActivity);
		}
		if(mHandler==null){
			InitPayHandler();
		} 
	}
	
	void InitPayHandler(){
		// The no-argument Handler binds to the Looper of the thread that creates it, so
		// handleMessage runs there.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// Messages 1 and 3 carry an Alipay result string. Message 3 reports to page script
				// through NotifyPayResult and message 1 through the prompt. The status is parsed
				// before the 9000 check, so "9000" sends 0, "1234" sends 1234, and non-numeric
				// text throws.
				case 1:
				case 3: {
					PayResult payResult = new PayResult((String) msg.obj);
					// 同步返回需要验证的信息
					String resultInfo = payResult.getResult();
					String resultStatus = payResult.getResultStatus();
					int error = Integer.parseInt(resultStatus);
					// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
					if (TextUtils.equals(resultStatus, "9000")) {
						if(msg.what==3){
							NotifyPayResult(0);
						}
						else{
							Notify_JS_Result(0);
						}
					} else {
						// 判断resultStatus 为非"9000"则代表可能支付失败
						// "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
						if (TextUtils.equals(resultStatus, "8000")) {
						}
						// 3: 通过页面脚本回调, 其他: 通过 prompt 回执.
						if(msg.what==3){
							NotifyPayResult(error);
						}
						else{
							Notify_JS_Result(error);
						}
					}
					break;
				}
				// The Integer WeChat status is shown in a toast and then forwarded unchanged.
				case 100: {
					Toast.makeText(ownerActivity,
							"微信支付结果为：" + msg.obj,
							Toast.LENGTH_SHORT).show();
					int status = (Integer) msg.obj;
					Notify_JS_Result(status);
					break;
				}
				// A Boolean check result maps to 0 for true and 1 for false.
				case 2: {
					Toast.makeText(ownerActivity,
							"检查结果为：" + msg.obj,
							Toast.LENGTH_SHORT).show();
					boolean isExist = ((Boolean) msg.obj).booleanValue();
					Notify_JS_Result(isExist ? 0:1);
					break;
				}
				default:
					break;
				}
			};
		};
	}
	
	//通知页面支付结果.
	void NotifyPayResult(int iResult){
		// Builds, for example, javascript:NotifyPayResult('0'), passing the code as a quoted
		// string; the page must define a global NotifyPayResult function.
		String strScript = "javascript:NotifyPayResult("+"'"+String.valueOf(iResult)+"'"+")";
		mWebview.mWebview.loadUrl(strScript);
	}
	
	/**
	 * Each call creates a new PayWechat and a new handler, replacing the one set up for Alipay.
	 */
	void InitWechatPay(){
		wechatPay = new PayWechat(ownerActivity);
		InitPayHandler(); 
	}
	public int PayAsWeixin(String request){
		InitWechatPay();
		PayWechat.DoPayWechat(mHandler, request);
		return 0;
	}
	public int CheckAsWeixin(){
		InitWechatPay();
		return PayWechat.DoCheckWechat();
	}
	@JavascriptInterface
	public void  SwitchWorkMode(String modeStr){		
		// modeStr must be decimal text; the int is passed on without a range check.
		int mode=Integer.parseInt(modeStr);
		Wokuan3Layer.WokuanLayer.SwitchWorkMode(mode);
	}
	@JavascriptInterface
	public void  SwitchTabWork(String modeStr){		
		int mode=Integer.parseInt(modeStr);
		Wokuan3Layer.WokuanLayer.SwitchTabWork(mode);
	}	
	@JavascriptInterface
	public String  GetTabWork(){		
		// Returns the mode as decimal text, for example "2" for mode 2.
		int mode=Const.GetWorkMode();
		return String.valueOf(mode);
	}	
	public void StartActivity(Class<?> cls) {
		Intent intent = new Intent(ownerActivity, cls);
		ownerActivity.startActivity(intent);
	}
	
	public void StartActivityWithArg(Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(ownerActivity, cls);
		// The bundle's entries are copied into the intent extras, where the started activity can
		// read run_type.
		intent.putExtras(bundle);
		ownerActivity.startActivity(intent);
	}	
}
