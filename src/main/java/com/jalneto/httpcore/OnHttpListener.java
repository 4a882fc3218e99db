/*
 * Dispatches onHttpResponse to onSuccess or onFailed, both returning false by default.
 */
package com.jalneto.httpcore;

public abstract class OnHttpListener<T>
{
	public boolean onSuccess(T mod)
	{
		return false;
	}
	
	public boolean onFailed()
	{
		return false;
	}
	
	public boolean onHttpResponse(boolean bHttpOk, T mod)
	{
		return (bHttpOk ? onSuccess(mod) : onFailed());
    }
}
