/*
 * Wraps a WebView so that loaded pages can call a WebViewAPI object, and so that failed or slow
 * loads fall back to bundled local pages. Pages reach the API in two ways: as the JavaScript
 * interface wokuan, and through prompt() messages prefixed with SIGNATURE, which onJsPrompt
 * dispatches by reflection to the method of that name. gotoUrl, ReloadLastUrl and in-page
 * navigation record lastUrl and start a ten-second timer. onPageFinished or onReceivedError stops
 * the timer; if it fires first, the handler loads Pager3Home.strHtml unless notify claims the
 * timeout.
 */
package com.lt.wokuan;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lt.net.NetStatus;
import com.lt.util.MessageBoxUI;
import com.lt.util.ReflectionUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface", "NewApi" })
public class WebViewEx {
	Activity ownerActivity;
	
	// Set to null by Clear, after which the timeout handler does nothing.
	public WebView mWebview;
	static final String SIGNATURE = "wokuan_";
	WebViewAPI api;
	WebViewNotify notify;
	// Latest load percentage from WebChromeClientEx, passed to notify.checkTimeout when the timer
	// fires.
	int progress;

	// Address to retry: set by gotoUrl and by navigation outside the app's assets, then handed to
	// the not-connected page through SetLastUrl.
	public String lastUrl;

    // Created on the constructing thread, so messages from the timer thread are handled on that
    // thread's looper.
    Handler handler;
    
    @SuppressLint("ClickableViewAccessibility")
	public WebViewEx(Activity ownerActivity, WebView webview, WebViewNotify notify) {
		this.ownerActivity = ownerActivity;
		this.notify = notify;
		api = new WebViewAPI(ownerActivity,this);
		mWebview = webview;
		WebSettings webSettings = mWebview.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSaveFormData(false);
		webSettings.setSavePassword(false);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		
		// Exposes the API object to page scripts under the name wokuan; onJsPrompt reaches the
		// same object by a second route.
		mWebview.addJavascriptInterface(api, "wokuan");
		mWebview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		mWebview.setWebChromeClient(new WebChromeClientEx());
	 
		mWebview.setWebViewClient(new WebViewClientEx());
		mWebview.setOnTouchListener(new View.OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_UP:
					if (!v.hasFocus()) {
						v.requestFocus();
					}
					break;
				}
				// Returning false leaves the event to the WebView, so taps still scroll and click
				// after focus is requested.
				return false;
			}
		});
		mWebview.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Returning true consumes the long click, so the WebView's own long-press handling
				// does not run.
				return true;
			}
		});
	
		// Fires when a page load times out: fall back to the bundled reconnect page
		handler = new Handler() {
			public void handleMessage(Message msg) {
				// When notify returns true it has handled the timeout itself, and the fallback
				// page is skipped.
				if (mWebview == null || (WebViewEx.this.notify != null && WebViewEx.this.notify.checkTimeout(progress)))
					return;
				blSetUrl=false;
				mWebview.loadUrl(Pager3Home.strHtml);
			};
		};
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
	}
	
	

	public void Clear() {
		api=null;
		mWebview=null;
	}
	
	static final String NOTCONNECTED_URL = "file:///android_asset/notconnect.html";
	boolean blSetUrl;

	boolean blActive;
 
	
	
	private Timer timer = null;
	private TimerTask task = null;
	public void StartTimer() {
		// Stopping first keeps a single timeout pending, so a new load restarts the ten-second
		// window instead of adding a second timer.
		StopTimer();
		timer = new Timer();
		task = new TimerTask() {
			public void run() {
				Message message = new Message();
				message.what = 1;
				// The message is posted to the handler instead of acting here, because TimerTask
				// runs on the timer's own thread.
				handler.sendMessage(message);
			}
		};
		// Fires once, 10000 ms after the load starts, unless StopTimer runs first.
		timer.schedule(task, 10000);
	}

	public void StopTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
			task.cancel();
			task = null;
		}
	}

	public boolean isNetOK() {
		Context context=ownerActivity.getApplicationContext();
		if(NetStatus.isWifi(context)
				||NetStatus.is2G(context)
				||NetStatus.is3G(context)
				||NetStatus.active(context)!=null
				){
			return true;
		}
		else{
			return false;
		}
	}
	
	public void gotoUrl(String url) {
		lastUrl = url;
		StartTimer();
		mWebview.loadUrl(url);
	}

	public void ReloadLastUrl() {
		StartTimer();
		mWebview.loadUrl(lastUrl);
	}

	 class WebViewClientEx extends WebViewClient {

	        @Override  
	        public boolean shouldOverrideUrlLoading(WebView view, String url) {  
	        	Log.i("shouldOverrideUrlLoading", url);
	        	// Asset pages such as the fallback pages are neither recorded nor timed, so the
	        	// retry target stays the last real page.
	        	if(!url.startsWith("file:///android_asset/")){
	        		lastUrl=url;
	        		StartTimer();
	        	}
	            // Returning false lets the WebView load the URL itself.
	            return false; 
	        }   
	        @Override
	        public void onReceivedError(WebView view, int errorCode,
	       	     String description, String failingUrl) {
	        	Log.i("onReceivedError", failingUrl);
	        	StopTimer();
				// A notify that returns true takes over the error, and no fallback page is loaded.
				if(notify != null && notify.onLoadFail(view))
					return;
				// A failing home address gets the home fallback page with blSetUrl false. Any
				// other address gets the not-connected page, whose finished load then triggers
				// SetLastUrl.
				if(failingUrl.equals(Pager3Home.strUrl)){
					blSetUrl=false;
					view. loadUrl(Pager3Home.strHtml);
				}
				else{
					blSetUrl=true;
					view. loadUrl(NOTCONNECTED_URL);
				}
	        }
	        @Override
	        public void onPageStarted(WebView view, String url, Bitmap favicon) {
	            super.onPageStarted(view, url, favicon);
	        }
	 
	        @Override
	        public void onPageFinished(WebView view, String url) {
	        	StopTimer();
	        	if(url.startsWith(NOTCONNECTED_URL)){
	        		blSetUrl=false;
					String s="javascript:SetLastUrl("+com.melsanor.wokuan.WebViewEx.jsString(String.valueOf(lastUrl))+")";
					view.loadUrl(s);
	        	}
	            super.onPageFinished(view, url);
	        }
	        @Override
	        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
	            handler.cancel();
	        }	        
	        
	    }

	class WebChromeClientEx extends WebChromeClient{
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			progress = newProgress;
		}
		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				JsResult result) {
			// The alert is confirmed at once, so the page script continues without waiting for the
			// user to close the box.
			new MessageBoxUI(ownerActivity).MessageBox("小沃提示", message, "关闭", "");
			result.confirm();
			return true;
		}
		@Override
		public boolean onJsConfirm(WebView view, String url, final String message,
				final JsResult result) {
			// The page gets the user's choice: the dialog is waited for off the UI thread.
			new Thread() {
				public void run() {
					// PopupMessageBox waits for the user, which is why it runs on this thread.
					// Only the OK button confirms; any other outcome cancels.
					if (new MessageBoxUI(ownerActivity).PopupMessageBox("小沃提示", message, "确定", "取消") == MessageBoxUI.MsgOk)
						result.confirm();
					else
						result.cancel();
				}
			}.start();
			// Returning true tells the WebView that the confirm is handled here, so it shows no
			// dialog of its own.
			return true;
		}

		@Override
		public boolean onJsPrompt(WebView view, String url, String message,
				String defaultValue, JsPromptResult result) {
			boolean blJsExt = false;
			if (!TextUtils.isEmpty(message) && message.startsWith(SIGNATURE)) { // js
																				// extension
				String data = message.substring(SIGNATURE.length());
				try {
					Object[] strarray = null;
					// defaultValue carries the arguments. [] means none, which passes a null
					// array; otherwise they are split on underscores, so a_b gives the two strings
					// a and b.
					if (!defaultValue.equalsIgnoreCase("[]")) {
						strarray = defaultValue.split("_");
					}
					// The message box and WeChat pay answer the prompt later, through Notify_JS_Result.
					boolean blPopupMessageBox=false;
					if(data.equalsIgnoreCase("PopupMessageBox") || data.equalsIgnoreCase("PayAsWeixin"))
					{
						blPopupMessageBox=true;
						api.setPrompCallbak(result);
					}
					Method method = ReflectionUtils.findOnlyMethod(
							api.getClass(), data);
					Object ret = method.invoke(api, strarray);
					
					if(!blPopupMessageBox){
						// Methods other than the two deferred ones answer at once: a null return
						// becomes 0, and anything else becomes its toString.
						result.confirm((ret == null) ? "0" : ret.toString());
					}
					blJsExt = true;
				} catch (NoSuchMethodException e) {
					api.m_error_message = "Can not find method: "
							+ e.getMessage() + " on data " + data;
					result.confirm("0");
					blJsExt = true;
				} catch (InvocationTargetException e) {
					api.m_error_message = "Can not invoke method: "
							+ e.getMessage() + " on data " + data;
					result.confirm("0");
					blJsExt = true;
				} catch (IllegalAccessException e) {
					api.m_error_message = "Can not access method: "
							+ e.getMessage() + " on data " + data;
					result.confirm("0");
					blJsExt = true;
				} catch (Exception e) {
					// Any other failure, such as a null defaultValue or a wrong argument count,
					// still answers 0, so the page's prompt call returns.
					result.confirm("0");
					blJsExt = true;
				}
			}
			// Returning false for prompts without the signature lets the WebView show its normal
			// prompt dialog.
			return blJsExt;
		}
	}
		
}
