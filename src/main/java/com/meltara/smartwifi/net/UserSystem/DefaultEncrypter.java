/*
 * Packs request key-values into a new set holding the app id plus one "para" field, which is the
 * whole input serialized and DES-encrypted.
 */
package com.meltara.smartwifi.net.UserSystem;

import com.meltara.smartwifi.utils.DESUtil;
import com.jalneto.httpcore.HttpKeyValues;

import java.net.URLEncoder;

public class DefaultEncrypter {
	
	public static final String APP_ID = "YOUR_APP_ID";
	public static final String KEY = "YOUR_DES_KEY";
	
	public HttpKeyValues encrypt(HttpKeyValues kv)
	{
		HttpKeyValues values = null;
		// Empty input returns null, not a set holding only the app id.
		if(kv.isEmpty())
		{
			values = null;
		}else{
			try {
				values = new HttpKeyValues();
				String para = "";
				String de_str = "";
				
				values.add("appId", APP_ID);
				
				if(!kv.isEmpty())
				{
					// URL-encode, DES-encrypt; the values URL-encode the cipher text
					para = kv.toString();
					
					para = URLEncoder.encode(para, "UTF-8");
					de_str = DESUtil.encrypt(KEY, para);
					
					values.add("para", de_str);
				}
			} catch (Exception e) {
				// Any encoding or encryption failure also returns null.
				values = null;
			}
		}
		return values;
	}
}
