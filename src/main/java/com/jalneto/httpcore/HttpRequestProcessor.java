/*
 * Receives the OkHttp result for one request module, parses a successful body into that module,
 * and reports success or failure first to a weakly held listener and then, if that listener
 * returns true or is absent, to the shared HttpRequest listener. In async mode the report is
 * posted to a main-looper Handler so listeners run on the UI thread; in sync mode it runs on the
 * OkHttp callback thread. The running Call is kept so cancel() can stop it, and is cleared once
 * any result arrives.
 */
package com.jalneto.httpcore;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.lang.ref.WeakReference;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/** 
* @ClassName: HttpRequestProcessor 
* @Description: 网络请求处理
*/

public class HttpRequestProcessor implements Callback
{
	
	private final static String TAG = "sxh_com.jalneto.httpcore";
	
	/**
	 * Message tag; arg1 carries FLAG_FAILED or FLAG_SUCCESS.
	 */
	private static final int MSG_CALLBACK = 4132;
	private static final int FLAG_FAILED = 0;
	private static final int FLAG_SUCCESS = 1;
	
	/**
	 * Held weakly so a pending request does not keep the listener alive; null after cancel() or
	 * when no listener was set.
	 */
	protected WeakReference<OnHttpListener> mCallBack = null;
	protected boolean mIsSync = false;
	private Handler mHandler = null;
	protected Call mCall = null;
	private BaseModule mMod = null;
	
	public HttpRequestProcessor(BaseModule mod)
	{
		mMod = mod;
		mHandler = new MyHandler(this);
	}
	
	public void cancel()
	{
		// With the listener cleared, a result already queued still reaches the shared HttpRequest
		// listener.
		mCallBack = null;
		
		if (mCall!=null && mCall.isExecuted())
		{	
			mCall.cancel();
			mCall = null;
		}
	}
	
	protected void setCall(Call call)
	{
		mCall = call;
	}
	
	@Override
	public void onFailure(Call call, IOException e)
	{
		// Cleared so a later cancel() does not act on a finished call.
		mCall = null;
		
		sendMsg(FLAG_FAILED);
		
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("网络错误:");
		stringBuffer.append(e.getMessage()+"\n");
		stringBuffer.append("url:");
		stringBuffer.append(mMod.getUrl()+"\n");
		stringBuffer.append("param:");
		stringBuffer.append(mMod.getParams());
		Log.i(TAG, stringBuffer.toString());
	}
	
	@Override
	public void onResponse(Call call, Response response) throws IOException
	{
		mCall = null;
		
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("请求返回:\n");
		stringBuffer.append("url:");
		stringBuffer.append(mMod.getUrl()+"\n");
		stringBuffer.append("param:");
		stringBuffer.append(mMod.getParams()+"\n");
		stringBuffer.append("data:\n");
		
		if (response.isSuccessful())
		{
			// The body can be read only once, so it is kept for both parsing and logging.
			String tStr = response.body().string();
			
			// 解析
			mMod.Parse(tStr);
			
			try
			{
				sendMsg(FLAG_SUCCESS);
			} catch (Exception e)
			{
				Log.e(TAG, "excetion:" + e.getMessage());
				e.printStackTrace();
			}
			stringBuffer.append(tStr);
		} else
		{
			try
			{
				sendMsg(FLAG_FAILED);
			} catch (Exception e)
			{
				Log.e(TAG, "excetion:" + e.getMessage());
				e.printStackTrace();
			}
			stringBuffer.append("错误信息:");
			stringBuffer.append("code:" + response.code() + " msg:" + response.message());
		}
		
		Log.i(TAG, stringBuffer.toString());
	}
	
	public void setOnResponseListener(OnHttpListener listener)
	{
		mCallBack = new WeakReference<OnHttpListener>(listener);
	}
	
	private void sendMsg(int retFlag)
	{
		if (mIsSync)
			notifyCall(retFlag);
		else
		{
			Message msg = new Message();
			msg.arg1 = retFlag;
			msg.what = MSG_CALLBACK;
			mHandler.sendMessage(msg);
		}
	}
	
	public void setSync(boolean bSync)
	{
		mIsSync = bSync;
	}
	
	private void notifyCall(int flag)
	{
		OnHttpListener listener = null;
		if (mCallBack != null)
			listener = mCallBack.get();
		
		// A listener returning false stops the shared HttpRequest listener from being notified;
		// the default OnHttpListener methods return false.
		if (flag == FLAG_FAILED)
		{
			boolean bNotify = true;
			if (listener!=null)
				bNotify = listener.onHttpResponse(false, mMod);
			if (bNotify)
				HttpRequest.getObj().notifyListener(false, mMod);
		} else
		{
			boolean bNotify = true;
			if (listener!=null)
				bNotify = listener.onHttpResponse(true, mMod);
			if (bNotify)
				HttpRequest.getObj().notifyListener(true, mMod);
		}
	}
	
	private static class MyHandler extends Handler
	{
		private WeakReference<HttpRequestProcessor> mHttpProcessor;
		
		MyHandler(HttpRequestProcessor processor)
		{
			// Always bound to the main looper, whichever thread builds the processor.
			this(Looper.getMainLooper());
			mHttpProcessor = new WeakReference<HttpRequestProcessor>(
				processor);
		}
		
		MyHandler(Looper looper)
		{
			super(looper);
		}
		
		public void handleMessage(Message msg)
		{
			if (msg.what == MSG_CALLBACK)
			{
				HttpRequestProcessor processor = mHttpProcessor.get();
				// The processor may already be collected; the message is then dropped.
				if (processor!=null)
					processor.notifyCall(msg.arg1);
			}
		}
	}
}
