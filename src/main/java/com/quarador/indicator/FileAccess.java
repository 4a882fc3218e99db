/*
 * Wraps a string's bytes, in the platform default charset, in an in-memory input stream.
 */
package com.quarador.indicator;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class FileAccess {

	public static InputStream String2InputStream(String str)
	{
		return new ByteArrayInputStream(str.getBytes());
	}
	
}
