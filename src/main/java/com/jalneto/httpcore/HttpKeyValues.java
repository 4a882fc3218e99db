package com.jalneto.httpcore;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * Ordered key/value pairs, written as a query or form string: k1=v1&k2=v2, each key and value URL-encoded.
 */
public class HttpKeyValues
{
	private final List<String[]> mValues = new ArrayList<String[]>();

	public void add(String key, String value)
	{
		mValues.add(new String[] { key, value == null ? "" : value });
	}

	public void add(String key, int value)
	{
		add(key, String.valueOf(value));
	}

	public boolean isEmpty()
	{
		return mValues.isEmpty();
	}

	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		for (String[] kv : mValues)
		{
			if (sb.length() > 0)
				sb.append('&');
			sb.append(Uri.encode(kv[0])).append('=').append(Uri.encode(kv[1]));
		}
		return sb.toString();
	}
}
