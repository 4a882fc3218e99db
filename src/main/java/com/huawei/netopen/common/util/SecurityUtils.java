/*
 * Gathers static helpers for hashing, Base64 and AES text transforms, with no shared state beyond
 * constants. String hashing turns text into bytes with GBK_ENCODING, and getMD5 renders the digest
 * as lowercase hex through bytesToHexString; getONTEncryptKey chains MD5, SHA-256 and MD5 again.
 * The AES helpers come in two pairs. encryptONT/decryptONT use zero-filled, block-aligned ECB data
 * with hex text. encryptApp/decryptApp use CBC with a fixed sixteen-byte IV, PKCS5 padding and
 * Base64 text, and encryptAESKey/decryptAESKey call them with KEY_AES. Failures are logged and
 * turned into null or an empty string rather than thrown.
 */
package com.huawei.netopen.common.util;

import com.huawei.netopen.mobile.sdk.storage.common.util.DecoderException;
import com.huawei.netopen.mobile.sdk.storage.common.util.Hex;
import com.huawei.netopen.mobile.sdk.storage.common.util.Logger;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Locale;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 加解密工具类
 */
public final class SecurityUtils {
    /**
     * MD5加密时指定编码
     */
    public static final String GBK_ENCODING = "utf-8";

    private static final String TAG = SecurityUtils.class.getName();

    /**
     * AES先加密的密钥
     */
    public static final String KEY_AES = "YOUR_AES_KEY_16B";


    /**
     * 私有构造
     */
    private SecurityUtils() {
    }

    /**
     * 计算源字符串的MD5值
     *
     * @param srcString 源字符串
     * @return 返回加密后的字符串
     */
    public static String getMD5(String srcString) {
        // Blank input (null, empty or whitespace-only, per StringUtils.isEmpty) yields "" rather
        // than the MD5 of that text.
        String digestedString = "";

        if (StringUtils.isEmpty(srcString)) {
            return digestedString;
        }

        try {

            // Delegates to the byte overload, which returns 32 lowercase hex characters, or null
            // if no MD5 provider exists, so this method can return "" or null.
            digestedString = getMD5(srcString.getBytes(GBK_ENCODING));
        } catch (UnsupportedEncodingException e) {
            Logger.debug(TAG, "", e);
            // An encoding failure is reported the same way as blank input.
            digestedString = ""; // NOPMD
        }
        return digestedString;
    }

    /**
     * 计算源字节的MD5值
     *
     * @param srcBytes 源字节
     * @return 源字节的MD5值
     */
    public static String getMD5(byte[] srcBytes) {
        // Null input and a missing MD5 provider both leave the result null.
        String returnMd5 = null;
        if (srcBytes != null) {
            MessageDigest md = null;
            try {
                md = MessageDigest.getInstance("MD5");
                md.update(srcBytes);
                // digest() returns 16 bytes, which bytesToHexString turns into 32 characters.
                returnMd5 = bytesToHexString(md.digest());
            } catch (NoSuchAlgorithmException e) {
                Logger.error(TAG, "NoSuchAlgorithmException.");
            }
        }
        return returnMd5;
    }

    /**
     * 字节数组转16进制字符串
     *
     * @param bytes 字节数组
     * @return 字符串
     */
    public static String bytesToHexString(byte[] bytes) {
        String returnString = null;
        if (bytes != null) {
            // The capacity is only an initial hint; each byte adds two characters, so the buffer
            // grows to twice the input length.
            StringBuffer md5StrBuff = new StringBuffer(bytes.length);
            for (int i = 0; i < bytes.length; i++) {
                // Masking with 0xFF reads the byte as unsigned, so toHexString never yields a
                // sign-extended form. Values below 0x10 give one digit and get a leading 0: byte
                // 0x0a becomes "0a" and byte -1 becomes "ff".
                if (Integer.toHexString(0xFF & bytes[i]).length() == 1) {
                    md5StrBuff.append(0).append(Integer.toHexString(0xFF & bytes[i]).toLowerCase(Locale.getDefault()));
                } else {
                    md5StrBuff.append(Integer.toHexString(0xFF & bytes[i]).toLowerCase(Locale.getDefault()));
                }
            }
            returnString = md5StrBuff.toString();
        }
        return returnString;
    }


    /**
     * SHA256加密
     *
     * @param source 源字符串
     * @return 返回加密后的字符串
     */
    public static String encryptionSHA256(String source) {
        // Null stays null and whitespace-only text becomes "", so only non-blank text is hashed.
        String returnStr = null;
        if (source == null) {
            return null;
        } else if (StringUtils.isEmpty(source)) {
            return "";
        }

        StringBuffer sb = new StringBuffer();
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(source.getBytes(GBK_ENCODING));
            byte[] bs = digest.digest();
            for (byte b : bs) {
                // %02X formats a Byte as unsigned, two uppercase digits each, so -1 prints "FF"
                // and the 32 digest bytes give 64 characters.
                sb.append(String.format("%02X", b));
            }
        } catch (NoSuchAlgorithmException e) {
            Logger.error(TAG, "", e);
        } catch (UnsupportedEncodingException e) {
            Logger.error(TAG, "", e);
        }
        // The buffer stays empty when either exception occurs, so a failure returns "" rather than
        // null; otherwise the result is 64 lowercase hex characters.
        returnStr = sb.toString().toLowerCase(Locale.US);
        return returnStr;
    }

    /**
     * BASE64编码
     *
     * @param base64Encode 编码源字符串
     * @return 编码后字符串
     */
    public static String encodeBase64(String base64Encode) {
        String base64EncodeStr = "";
        // Blank input returns "" without encoding.
        if (StringUtils.isEmpty(base64Encode)) {
            Logger.debug(TAG, "base64 source is empty");
        } else {
            try {
                // The input is trimmed first, and Base64.DEFAULT inserts line breaks into long
                // output, unlike the NO_WRAP overloads.
                base64EncodeStr = Util.byte2String(android.util.Base64.encode(base64Encode.trim().getBytes(GBK_ENCODING), android.util.Base64.DEFAULT));
            } catch (UnsupportedEncodingException e) {
                Logger.debug(TAG, "", e);
            }
        }
        return base64EncodeStr;
    }

    /**
     * BASE64解码
     *
     * @param base64Decode 解码源字符串
     * @return 解码后字符串
     */
    public static String decodeBase64(String base64Decode) {
        String base64DecodeStr = "";
        if (StringUtils.isEmpty(base64Decode)) {
            Logger.debug(TAG, "base64 source is empty");
        } else {
            try {
                // The input is not trimmed here. Malformed Base64 makes Base64.decode throw
                // IllegalArgumentException, which this method does not catch.
                base64DecodeStr = Util.byte2String(android.util.Base64.decode(base64Decode.getBytes(GBK_ENCODING), android.util.Base64.NO_WRAP));
            } catch (UnsupportedEncodingException e) {
                Logger.debug(TAG, "", e);
            }
        }
        return base64DecodeStr;
    }

    /**
     * 字节流Base64编码
     *
     * @param content 内容的bytes
     * @return 编码后字符串
     */
    public static String encodeBase64(byte[] content) {
        // This overload neither checks for empty input nor trims, and passes content straight to
        // Base64.encode.
        return Util.byte2String(android.util.Base64.encode(content, android.util.Base64.NO_WRAP));
    }


    /**
     * <BASE64编码>
     *
     * @param base64Encode 编码源字符串
     * @param charsetName  编码方式
     * @return 编码后字符串
     */
    public static String encodeBase64(String base64Encode, Charset charsetName) {
        String base64EncodeStr = "";
        if (StringUtils.isEmpty(base64Encode)) {
            Logger.debug(TAG, "base64 source is empty");
        } else {
            // The given Charset converts the trimmed text to bytes and the Base64 bytes back to a
            // String, so no UnsupportedEncodingException can arise.
            base64EncodeStr = new String(
                    android.util.Base64.encode(base64Encode.trim().getBytes(charsetName), android.util.Base64.NO_WRAP),
                    charsetName);
        }
        return base64EncodeStr;
    }

    /**
     * <BASE64解码>
     *
     * @param base64Decode 解码源字符串
     * @param charsetName  编码方式
     * @return 解码后字符串
     */
    public static String decodeBase64(String base64Decode, Charset charsetName) {
        String base64DecodeStr = "";
        if (StringUtils.isEmpty(base64Decode)) {
            Logger.debug(TAG, "base64 source is empty");
        } else {
            // Unlike the single-argument decodeBase64, this one trims before decoding and reads
            // the decoded bytes back with the same charset.
            base64DecodeStr = new String(android.util.Base64.decode(base64Decode.trim().getBytes(charsetName),
                    android.util.Base64.NO_WRAP), charsetName);
        }
        return base64DecodeStr;
    }

    /**
     * 解密Key<br>
     *
     * @param srcKey 源Key
     * @return 解密Key
     */
    public static String decryptAESKey(String srcKey) {
        // Blank keys short-circuit to "", whereas encryptAESKey has no such check and hands null
        // straight to encryptApp, which returns null.
        if (StringUtils.isEmpty(srcKey)) {
            return "";
        }

        return decryptApp(srcKey, KEY_AES);
    }

    /**
     * 加密AES Key
     *
     * @param srcKey 源 Key
     * @return 加密后的AES Key
     */
    public static String encryptAESKey(String srcKey) {
        return encryptApp(srcKey, KEY_AES);
    }

    /**
     * ONT沿用TLV认证方式中的加密方式
     *
     * @param srcValue     原始值
     * @param encryptedKey 加密的Key
     * @return 加密后的字符串
     */
    public static String encryptONT(String srcValue, String encryptedKey) {
        String enptyRet = null;
        try {
            // AES/ECB/NoPadding accepts only whole 16-byte blocks. The plaintext is therefore
            // extended to the next multiple of the block size: 20 bytes become 32, while 32 stay
            // 32.
            Cipher aes = Cipher.getInstance("AES/ECB/NoPadding");
            int blockSize = aes.getBlockSize();
            byte[] dataBytes = srcValue.getBytes(GBK_ENCODING);
            int plaintextLength = dataBytes.length;
            if (plaintextLength % blockSize != 0) {
                plaintextLength = plaintextLength + (blockSize - (plaintextLength % blockSize));
            }
            // A new array starts as zeros, so the bytes past the copied data form the fill.
            byte[] plaintext = new byte[plaintextLength];
            System.arraycopy(dataBytes, 0, plaintext, 0, dataBytes.length);
            // The key string's encoded bytes are used directly as the AES key. They must be 16, 24
            // or 32 long, or init throws InvalidKeyException; a key SecretKeySpec rejects raises
            // IllegalArgumentException.
            SecretKeySpec keySpec = new SecretKeySpec(encryptedKey.getBytes(GBK_ENCODING), "AES");
            aes.init(Cipher.ENCRYPT_MODE, keySpec);
            byte[] encrypted = aes.doFinal(plaintext);
            // The ciphertext is returned as the characters from Hex.encodeHex; decryptONT reverses
            // this with Hex.decodeHex.
            enptyRet = new String(Hex.encodeHex(encrypted));
            return enptyRet;
        } catch (InvalidKeyException e) {
            Logger.error(TAG, "ERROR: InvalidKeyException.");
            return null;
        } catch (NoSuchAlgorithmException e) {
            Logger.error(TAG, "ENPT_ERROR: NoSuchAlgorithmException.");
            return null;
        } catch (IllegalBlockSizeException e) {
            Logger.error(TAG, "ERROR: NoSuchPaddingException.");
            return null;
        } catch (NoSuchPaddingException e) {
            Logger.error(TAG, "ERROR: IllegalBlockSizeException.");
            return null;
        } catch (BadPaddingException e) {
            Logger.error(TAG, "ERROR: BadPaddingException.");
            return null;
        } catch (UnsupportedEncodingException e) {
            Logger.error(TAG, "", e);
            return null;
        } catch (IllegalArgumentException e) {
            Logger.error(TAG, "Key may be lost.");
            return null;
        }
    }

    /**
     * ONT沿用TLV认证方式中的解密方式
     *
     * @param encryptedValue 加密的值
     * @param encryptedKey   加密的Key
     * @return 源字符串
     */
    public static String decryptONT(String encryptedValue, String encryptedKey) {
        // A null argument returns null; otherwise every caught failure is logged and also leaves
        // the result null.
        if (null == encryptedValue || null == encryptedKey) {
            return null;
        }
        String plainVale = null;
        try {
            byte[] encrypted;
            encrypted = Hex.decodeHex(encryptedValue.toCharArray());
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            SecretKeySpec keySpec = new SecretKeySpec(encryptedKey.getBytes(GBK_ENCODING), "AES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            // The decoded hex must be a whole number of 16-byte blocks, or doFinal throws
            // IllegalBlockSizeException. The decrypted bytes still carry the zero fill added by
            // encryptONT and reach Util.byte2String unchanged.
            byte[] result = cipher.doFinal(encrypted);
            plainVale = Util.byte2String(result);

        } catch (InvalidKeyException e) {
            Logger.error(TAG, "ERROR: InvalidKeyException.");
        } catch (NoSuchAlgorithmException e) {
            Logger.error(TAG, "ERROR: NoSuchAlgorithmException.");
        } catch (NoSuchPaddingException e) {
            Logger.error(TAG, "ERROR: NoSuchPaddingException.");
        } catch (IllegalBlockSizeException e) {
            Logger.error(TAG, "ERROR: IllegalBlockSizeException.");
        } catch (BadPaddingException e) {
            Logger.error(TAG, "ERROR: BadPaddingException.");
        } catch (DecoderException e) {
            Logger.error(TAG, "ERROR: DecoderException.");
        } catch (UnsupportedEncodingException e) {
            Logger.error(TAG, "", e);
        } catch (IllegalArgumentException e) {
            Logger.error(TAG, "Key may be lost.");
        }
        return plainVale;
    }

    /**
     * 获取随机序列号<br>
     *
     * @return 序列号字符串
     */
    public static String getSequenceId() {
        // nextInt(1000) yields 0 to 999, at most three digits, and the loop left-pads to four, so
        // 42 becomes "0x00000042". Results range from "0x00000000" to "0x00000999".
        SecureRandom rand = new SecureRandom();
        String randPre = "" + rand.nextInt(1000);
        int len = randPre.length();
        for (int i = len; i < 4; i++) {
            randPre = "0" + randPre;
        }
        return "0x0000" + randPre; // 随机数
    }

    /**
     * 加密<br>
     *
     * @param dataStr 明文数据，其值不能为空
     * @param key     16位密钥，其值不能为空
     * @return 加密后的密文
     */
    public static String encryptApp(String dataStr, String key) {
        String result = null;
        if (null == dataStr || null == key) {
            return null;
        }
        try {
            // The key string's encoded bytes are the AES key, so they must be 16, 24 or 32 long.
            SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(GBK_ENCODING), "AES");
            // decryptApp builds the identical sixteen-byte IV; the two methods must keep it in
            // step or decryption fails.
            byte[] iv = new byte[16];
            Arrays.fill(iv, (byte) 0x00);
            byte[] inputBtye = dataStr.getBytes("UTF8");
            IvParameterSpec zeroIv = new IvParameterSpec(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, zeroIv);
            byte[] encryptedBtye = cipher.doFinal(inputBtye);
            // Base64 with NO_WRAP gives single-line text, the form decryptApp decodes.
            encryptedBtye = android.util.Base64.encode(encryptedBtye, android.util.Base64.NO_WRAP);
            result = Util.byte2String(encryptedBtye);
        } catch (InvalidKeyException e) {
            Logger.error(TAG, "", e);
        } catch (UnsupportedEncodingException | NoSuchAlgorithmException | NoSuchPaddingException
                | InvalidAlgorithmParameterException | IllegalBlockSizeException | BadPaddingException e) {
            // These failures are logged only at debug level and leave the result null.
            Logger.debug(TAG, "encryptApp error");
        } catch (IllegalArgumentException e) {
            Logger.error(TAG, "Key may be lost.");
            return null;
        }
        return result;
    }

    /**
     * 解密<br>
     *
     * @param cipherStr 密文，不能为空
     * @param key       密钥，不能为空
     * @return 解密后的明文
     */
    public static String decryptApp(String cipherStr, String key) {
        String plainVale = null;
        if (null == cipherStr || null == key) {
            return null;
        }
        try {
            SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(GBK_ENCODING), "AES");
            byte[] iv = new byte[16];
            Arrays.fill(iv, (byte) 0x00);
            IvParameterSpec zeroIv = new IvParameterSpec(iv);
            // Decoding with NO_WRAP mirrors encryptApp. Malformed Base64 throws
            // IllegalArgumentException, which the last catch logs as a lost key before returning
            // null.
            byte[] decodeBase64 = android.util.Base64.decode(cipherStr.getBytes(GBK_ENCODING),
                    android.util.Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, keySpec, zeroIv);
            // A wrong key or altered ciphertext usually fails the PKCS5 padding check with
            // BadPaddingException, leaving the result null.
            byte[] decryptedBtye = cipher.doFinal(decodeBase64);
            // String.valueOf on a byte array logs its type and identity hash, not the decrypted
            // contents.
            Logger.debug(TAG, String.valueOf(decryptedBtye));
            plainVale = Util.byte2String(decryptedBtye);
        } catch (InvalidKeyException | NoSuchAlgorithmException | NoSuchPaddingException
                | InvalidAlgorithmParameterException | IllegalBlockSizeException | BadPaddingException e) {
            Logger.debug(TAG, "decryptApp error");
        } catch (UnsupportedEncodingException e) {
            Logger.debug(TAG, "", e);
        } catch (IllegalArgumentException e) {
            Logger.error(TAG, "Key may be lost.");
        }
        return plainVale;
    }

    /**
     * 网管加密Key
     *
     * @param password 明文密码
     * @return ONT加密后的Key
     */
    public static String getONTEncryptKey(String password) {
        String passWordMD5;
        // Blank passwords return null. Each stage hashes the previous lowercase hex text: MD5's 32
        // characters go into SHA-256, whose 64 characters go into MD5 again, so the key is always
        // 32 lowercase hex characters.
        if (StringUtils.isEmpty(password)) {
            return null;
        }
        // 密码MD5加密
        passWordMD5 = getMD5(password);
        // MD5值再做SHA256加密
        String appendPwd = encryptionSHA256(passWordMD5);
        // 再次MD5后作为网管加密的密钥
        return getMD5(appendPwd);
    }
}
