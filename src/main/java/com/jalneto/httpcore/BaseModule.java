/*
 * Subclasses supply getUrl, getParams and Parse. HttpRequest calls clear before each send, so
 * mIsParseOk stays false from each send until a subclass sets it again.
 */
package com.jalneto.httpcore;

/**
 * One server call of the module's HTTP client: the URL and body it sends, and the state it parses
 * from the reply. HttpRequest keeps one instance per class, so the last result can be read again.
 */
public abstract class BaseModule
{
	/**
	 * Protected so that subclasses can set it while parsing; isParseOk reads it and clear resets
	 * it.
	 */
	protected boolean mIsParseOk = false;

	public BaseModule()
	{
	}

	public abstract String getUrl();

	public abstract String getParams();

	/** Parses the reply body; returns whether the call succeeded. */
	public abstract boolean Parse(String strContent);

	/** The body's content type; null uses HttpRequest's default. */
	public String getParamsTypeString()
	{
		return null;
	}

	/** The name of the listener method a reply of this module is meant for. */
	public String getOnResponseMethodName()
	{
		return getClass().getSimpleName();
	}

	/** Resets the parsed state before each call. */
	public void clear()
	{
		mIsParseOk = false;
	}

	public boolean isParseOk()
	{
		return mIsParseOk;
	}

	protected String getString(String value, String defVal)
	{
		// Returns defVal for both null and "", so getString("", "x") is "x".
		return (value == null || value.length() == 0) ? defVal : value;
	}
}
