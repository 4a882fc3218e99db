/*
 * Encrypts and decrypts with DES in CBC mode with PKCS5 padding, taking the key as a string. The
 * String overloads turn text into UTF-8 bytes and ciphertext into Base64. Every path goes through
 * code, which builds a new Cipher on each call.
 */
package com.meltara.smartwifi.utils;

import com.lt.wokuan.util.Base64;

import java.security.Key;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * DES加密解密工具类
 *
 */
public class DESUtil {
	/**
	 * 配置算法 算法/模式/补码方式
	 */
	public static final String ALGORITHM_DES = "DES/CBC/PKCS5Padding";
	/**
	 * 加解密统一使用的编码方式
	 */
	public static final String CHART_NAME = "UTF-8";

	/**
	 * 加密或解密
	 *
	 * @param opmode
	 *            Cipher的加密或解密模式
	 * @param encodeRules
	 *            密钥
	 * @param content
	 *            待处理数据
	 * @return 处理后的数据
	 * @throws Exception
	 */
	private static byte[] code(int opmode, String encodeRules, byte[] content)
			throws Exception {
		// DESKeySpec uses only the first 8 bytes of the key and throws if there are fewer, so the
		// key must be at least 8 bytes once encoded as UTF-8.
		DESKeySpec dks = new DESKeySpec(encodeRules.getBytes(CHART_NAME));
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
		Key key = keyFactory.generateSecret(dks);
		// The IV comes from a fixed literal, and DES in CBC mode needs it to be exactly 8 bytes.
		AlgorithmParameterSpec params = new IvParameterSpec("wangding"
				.getBytes(CHART_NAME));
		Cipher cipher = Cipher.getInstance(ALGORITHM_DES);
		cipher.init(opmode, key, params);
		// Padding rounds the output up to the next multiple of 8: 5 input bytes give 8, and 8 give
		// 16.
		return cipher.doFinal(content);
	}

	/**
	 * 加密，结果为Base64编码
	 *
	 * @param encodeRules
	 *            密钥
	 * @param content
	 *            明文
	 * @return 密文
	 * @throws Exception
	 */
	public static String encrypt(String encodeRules, String content)
			throws Exception {
		return encrypt(encodeRules, content.getBytes(CHART_NAME));
	}

	public static String encrypt(String encodeRules, byte[] content)
			throws Exception {
		byte[] b = code(Cipher.ENCRYPT_MODE, encodeRules, content);
		return Base64.encode(b);
	}

	/**
	 * 解密
	 *
	 * @param encodeRules
	 *            密钥
	 * @param content
	 *            密文
	 * @return 明文
	 * @throws Exception
	 */
	public static byte[] decrypt(String encodeRules, byte[] content)
			throws Exception {
		return code(Cipher.DECRYPT_MODE, encodeRules, content);
	}

	public static String decrypt(String encodeRules, String content)
			throws Exception {
		// Reverses encrypt(String, String): Base64 text back to bytes, then decryption, then UTF-8
		// text.
		byte[] by = decrypt(encodeRules, Base64.decode(content));
		return new String(by, CHART_NAME);
	}
}
