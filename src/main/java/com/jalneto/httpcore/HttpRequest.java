/*
 * One process-wide instance, from getObj, holds a single OkHttpClient and one cached module per
 * class. send builds the request from the module, clears its parsed state, and wraps it in an
 * HttpRequestProcessor that owns the call and the listener. Asynchronous calls are enqueued, while
 * the synchronous one runs on the caller's thread and feeds the processor directly.
 */
package com.jalneto.httpcore;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * The module's HTTP client (OkHttp): keeps one module per class, sends it by GET or POST, and hands
 * the parsed module to the listener through HttpRequestProcessor.
 */
public class HttpRequest
{
	private static final String TAG = "sxh_com.jalneto.httpcore";

	private static HttpRequest sObj = null;

	private final OkHttpClient mClient = new OkHttpClient();
	private final Map<Class<?>, BaseModule> mModules = new HashMap<Class<?>, BaseModule>();
	/** Listeners of calls in flight with their processors: the processor holds its listener and the main thread's
	 * handler holds the processor weakly, this keeps both until the listener is told. */
	private final Map<OnHttpListener, HttpRequestProcessor> mPending = new ConcurrentHashMap<OnHttpListener, HttpRequestProcessor>();
	private String mDefaultMediaType = "application/json; charset=utf-8";

	public static synchronized HttpRequest getObj()
	{
		if (sObj == null)
			sObj = new HttpRequest();
		return sObj;
	}

	public void setDefaultMediaType(String mediaType)
	{
		mDefaultMediaType = mediaType;
	}

	/** The module kept for this class, made on first use; null if it can't be made. */
	public synchronized BaseModule getModule(Class<? extends BaseModule> cls)
	{
		BaseModule mod = mModules.get(cls);
		if (mod == null)
		{
			try
			{
				// Needs an accessible no-arg constructor; on failure nothing is cached and null is
				// returned, so the next call tries again.
				mod = cls.newInstance();
				mModules.put(cls, mod);
			} catch (Exception e)
			{
				Log.e(TAG, "getModule " + cls.getName() + ": " + e);
			}
		}
		return mod;
	}

	public boolean postUrlAsyn(BaseModule mod, OnHttpListener listener)
	{
		return send(mod, listener, true, false);
	}

	public boolean postUrlSync(BaseModule mod, OnHttpListener listener)
	{
		return send(mod, listener, true, true);
	}

	public boolean getUrlAsyn(BaseModule mod, OnHttpListener listener)
	{
		return send(mod, listener, false, false);
	}

	/** Results that no listener took: logged. */
	public void notifyListener(boolean bHttpOk, BaseModule mod)
	{
		Log.i(TAG, mod.getOnResponseMethodName() + (bHttpOk ? " ok" : " failed") + ", no listener took it");
	}

	@SuppressWarnings("unchecked")
	private OnHttpListener hold(final OnHttpListener listener, HttpRequestProcessor processor)
	{
		// With no listener nothing is kept in mPending, and the processor gets null.
		if (listener == null)
			return null;
		OnHttpListener held = new OnHttpListener()
		{
			@Override
			public boolean onHttpResponse(boolean bHttpOk, Object mod)
			{
				// Removes this wrapper's entry first, ending the hold, then returns whatever the
				// caller's listener returns.
				mPending.remove(this);
				return listener.onHttpResponse(bHttpOk, mod);
			}
		};
		mPending.put(held, processor);
		return held;
	}

	private boolean send(BaseModule mod, OnHttpListener listener, boolean post, boolean sync)
	{
		Request.Builder builder;
		try
		{
			// OkHttp's url() throws on a malformed URL; send then returns false before anything is
			// sent or the module is cleared.
			builder = new Request.Builder().url(mod.getUrl());
		} catch (Exception e)
		{
			Log.e(TAG, "bad url " + mod.getUrl() + ": " + e);
			return false;
		}
		if (post)
		{
			String type = mod.getParamsTypeString();
			String params = mod.getParams();
			// A null type falls back to mDefaultMediaType and a null body to "", so a POST always
			// has a body; GET sends none.
			builder.post(RequestBody.create(MediaType.parse(type == null ? mDefaultMediaType : type),
					params == null ? "" : params));
		}
		// Cleared only after the request is built, so a bad URL leaves the last parsed result
		// readable.
		mod.clear();
		HttpRequestProcessor processor = new HttpRequestProcessor(mod);
		processor.setOnResponseListener(hold(listener, processor));
		processor.setSync(sync);
		Call call = mClient.newCall(builder.build());
		processor.setCall(call);
		if (!sync)
		{
			// For asynchronous calls, true only means the call was queued; the outcome reaches the
			// processor later on OkHttp's thread.
			call.enqueue(processor);
			return true;
		}
		try
		{
			// For the synchronous call, this blocks until the reply and hands the response to the
			// processor; an IOException goes to onFailure and send returns false.
			processor.onResponse(call, call.execute());
			return true;
		} catch (java.io.IOException e)
		{
			processor.onFailure(call, e);
			return false;
		}
	}
}
