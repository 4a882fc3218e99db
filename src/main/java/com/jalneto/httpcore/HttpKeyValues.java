/*
 * Keeps pairs in insertion order, duplicates included, and joins them with '&' and '='; nothing is
 * URL-encoded.
 */
package com.jalneto.httpcore;

import java.util.ArrayList;
import java.util.List;

/**
 * Ordered key/value pairs, written as a query or form string: k1=v1&k2=v2.
 */
public class HttpKeyValues
{
	private final List<String[]> mValues = new ArrayList<String[]>();

	public void add(String key, String value)
	{
		// A null value is stored as "", so add("a", 1) then add("b", null) prints "a=1&b=".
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
			sb.append(kv[0]).append('=').append(kv[1]);
		}
		return sb.toString();
	}
}
