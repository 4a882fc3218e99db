/*
 * Adds a shared response envelope to BaseModule. Parse(String) reads errCode and errMsg from the
 * top-level JSON object and treats errCode "SUC" as success. It then passes the nested "data"
 * object to Parse(JSONObject), which subclasses override. clear() resets the envelope, and each
 * subclass extends it.
 */
package com.meltara.smartwifi.net.UserSystem;

import com.jalneto.httpcore.BaseModule;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public abstract class BaseModuleEx extends BaseModule {
	
	protected String				mErrorCode;
	protected boolean				mIsSuccess;
	protected String				mErrorMsg;
	
	public BaseModuleEx()
	{
		super();
	}
	
	public String getErrorMsg()
	{
		return getString(mErrorMsg, "");
	}
	
	public String getErrorCode()
	{
		return mErrorCode;
	}
	
	public boolean isSuccess()
	{
		return mIsSuccess;
	}

	@Override
	public void clear() {
		super.clear();
		mIsSuccess = false;
		mErrorMsg = "";
		mErrorCode = "";
	}
	
	/**
	 * Default hook for the "data" object. Any JSONException an override throws is caught by
	 * Parse(String).
	 */
	public boolean Parse(JSONObject obj) throws JSONException
	{
		return true;
	}

	@Override
	public boolean Parse(String strContent) {
		
		JSONTokener	jsonParser = new JSONTokener(strContent);
		
		JSONObject obj = null;
		// Reset first, so an empty or malformed body returns false.
		mIsSuccess = false;
		
		try {
			// A body whose top value is not an object, such as an array, fails this cast and lands
			// in the catch.
			obj = (JSONObject)jsonParser.nextValue();
			
			if(obj != null)
			{
				mErrorCode = obj.getString("errCode");
				mErrorMsg 	= obj.getString("errMsg");
				// Success is set before "data" is read. A response with errCode "SUC" whose data
				// is missing or fails to parse still returns true, while mIsParseOk stays unset.
				mIsSuccess = "SUC".equals(mErrorCode);
				obj = obj.getJSONObject("data");
				if(obj != null){
					Parse(obj);
				}
				mIsParseOk = true;
			}
		} catch (Exception e) {
			// malformed response: reported as not successful
		}
		return mIsSuccess;
	}
}
