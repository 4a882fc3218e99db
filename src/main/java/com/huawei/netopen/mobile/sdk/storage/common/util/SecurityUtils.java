/*
 * Hashing, Base64 and AES helpers plus a random sequence-id generator. Strings are turned into
 * UTF-8 bytes before being digested or ciphered, and results come back as lowercase hex or Base64
 * text. encryptONT and decryptONT use AES in ECB mode with zero-filled blocks and hex text.
 * encryptApp and decryptApp use AES in CBC mode with PKCS5 padding and Base64 text, and
 * encryptAESKey and decryptAESKey apply them with the shared KEY_AES constant. Failures are logged
 * and turned into null or an empty string instead of being thrown, so every caller must check the
 * return value.
 */
package com.huawei.netopen.mobile.sdk.storage.common.util;

import com.huawei.netopen.common.util.StringUtils;
import com.huawei.netopen.common.util.Util;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Arrays;
import java.util.Locale;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class SecurityUtils
{
    private static final String logTag = SecurityUtils.class.getName();
    
    /**
     * Refers to the constant of the same name in the common SecurityUtils class; it is the key
     * used by encryptAESKey and decryptAESKey.
     */
    public static final String KEY_AES = com.huawei.netopen.common.util.SecurityUtils.KEY_AES;
    
    public static final String GBK_ENCODING = "utf-8";
    
    private SecurityUtils()
    {
        
    }
    
    /**
     * An empty or null input returns "" rather than the digest of no bytes; otherwise the UTF-8
     * bytes are hashed into 32 lowercase hex characters, or null if the byte overload fails.
     */
    public static String getMD5(String value)
    {
        if (StringUtils.isEmpty(value))
        {
            return "";
        }
        String internVal = "";
        try
        {
            internVal = getMD5(value.getBytes("UTF-8"));
        }
        catch (UnsupportedEncodingException e)
        {
            Logger.debug(logTag, "", e);
        }
        return internVal;
    }
    
    /**
     * The 16-byte digest becomes 32 hex characters; null is returned when MD5 is unavailable, and
     * data must not be null.
     */
    public static String getMD5(byte[] data)
    {
        String md5String = null;
        try
        {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(data);
            byte[] md5 = md.digest();
            
            md5String = bytesToHexString(md5);
        }
        catch (NoSuchAlgorithmException e)
        {
            Logger.error(logTag, "NoSuchAlgorithmException.");
        }
        return md5String;
    }
    
    /**
     * Each byte is masked with 0xFF so negative bytes give two digits: -1 becomes "ff", not
     * "ffffffff". Values below 16 get a leading zero, so 10 becomes "0a".
     */
    public static String bytesToHexString(byte[] src)
    {
        StringBuffer stringBuilder = new StringBuffer(src.length);
        for (int i = 0; i < src.length; i++)
        {
            String str = Integer.toHexString(src[i] & 0xFF);
            if (str.length() < 2)
            {
                stringBuilder.append(0);
            }
            stringBuilder.append(str.toLowerCase(Locale.getDefault()));
        }
        return stringBuilder.toString();
    }
    
    /**
     * Yields 64 hex characters: "%02X" produces uppercase pairs and the whole string is then
     * lowercased with Locale.US. If digesting throws, the empty buffer is returned; a null strSrc
     * throws and is not caught.
     */
    public static String encryptionSHA256(String strSrc)
    {
        
        MessageDigest md = null;
        StringBuffer byteHexString = new StringBuffer();
        try
        {
            md = MessageDigest.getInstance("SHA-256");
            md.update(strSrc.getBytes("UTF-8"));
            byte[] byteBuffer = md.digest();
            for (byte aByteBuffer : byteBuffer)
            {
                byteHexString.append(String.format("%02X", aByteBuffer));
            }
        }
        catch (NoSuchAlgorithmException e)
        {
            Logger.error(logTag, "", e);
        }
        catch (UnsupportedEncodingException uee)
        {
            Logger.error(logTag, "", uee);
        }
        return byteHexString.toString().toLowerCase(Locale.US);
    }
    
    /**
     * The value is trimmed first, so " ab " and "ab" encode alike; the DEFAULT flag wraps the
     * output into 76-character lines ending in a newline, unlike the other encoders here, which
     * use NO_WRAP.
     */
    public static String encodeBase64(String value)
    {
        if (StringUtils.isEmpty(value))
        {
            Logger.debug(logTag, "base64 source is empty");
            return "";
        }
        String internVal = "";
        try
        {
            byte[] base64len = android.util.Base64.encode(value.trim().getBytes("UTF-8"), android.util.Base64.DEFAULT);
            internVal = Util.byte2String(base64len);
        }
        catch (UnsupportedEncodingException e)
        {
            Logger.debug(logTag, "", e);
        }
        return internVal;
    }
    
    /**
     * The same charset is used for the input bytes and the output text, with no line wrapping; for
     * example "hi" gives "aGk=".
     */
    public static String encodeBase64(String value, Charset charset)
    {
        if (StringUtils.isEmpty(value))
        {
            Logger.debug(logTag, "base64 source is empty");
            return "";
        }
        byte[] base64len = android.util.Base64.encode(value.trim().getBytes(charset), android.util.Base64.NO_WRAP);
        return new String(base64len, charset);
    }
    
    /**
     * Unlike the charset overload, this one does not trim its input; malformed Base64 makes the
     * decoder throw IllegalArgumentException, which is not caught here.
     */
    public static String decodeBase64(String value)
    {
        if (StringUtils.isEmpty(value))
        {
            Logger.debug(logTag, "base64 source is empty");
            return "";
        }
        String internVal = "";
        try
        {
            byte[] base64len = android.util.Base64.decode(value.getBytes("UTF-8"), android.util.Base64.NO_WRAP);
            internVal = Util.byte2String(base64len);
        }
        catch (UnsupportedEncodingException e)
        {
            Logger.debug(logTag, "", e);
        }
        return internVal;
    }
    
    /**
     * The input is trimmed before decoding, and the decoded bytes are read back with the same
     * charset.
     */
    public static String decodeBase64(String value, Charset charset)
    {
        if (StringUtils.isEmpty(value))
        {
            Logger.debug(logTag, "base64 source is empty");
            return "";
        }
        byte[] base64len = android.util.Base64.decode(value.trim().getBytes(charset), android.util.Base64.NO_WRAP);
        return new String(base64len, charset);
    }
    
    /**
     * No emptiness check and no trimming; the raw bytes are encoded without line wrapping.
     */
    public static String encodeBase64(byte[] value)
    {
        return Util.byte2String(android.util.Base64.encode(value, android.util.Base64.NO_WRAP));
        
    }
    
    /**
     * Empty input returns "" without any decryption attempt; otherwise the result of decryptApp is
     * returned, which is also "" on failure.
     */
    public static String decryptAESKey(String encryptedAES)
    {
        if (StringUtils.isEmpty(encryptedAES))
        {
            return "";
        }
        
        return decryptApp(encryptedAES, KEY_AES);
    }
    
    /**
     * There is no empty check here, and null is returned whenever encryptApp fails.
     */
    public static String encryptAESKey(String srcAES)
    {
        return encryptApp(srcAES, KEY_AES);
    }
    
    /**
     * The UTF-8 length of the key must be a valid AES key size (16, 24 or 32 bytes), or
     * InvalidKeyException is logged and null returned; the output is hex, two characters per
     * encrypted byte.
     */
    public static String encryptONT(String plainText, String key)
    {
        
        try
        {
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            int blockSize = cipher.getBlockSize();
            byte[] plaintext = plainText.getBytes("UTF-8");
            int plaintextLength = plaintext.length;
            // Rounds up to the block size: 20 bytes gives 20 + (16 - 4) = 32. A length that is
            // already a multiple, including zero, stays as it is, so no extra block is added.
            if (plaintextLength % blockSize != 0)
            {
                plaintextLength = plaintextLength + (blockSize - plaintextLength % blockSize);
            }
            // A new array is already all zero bytes, so the tail beyond the copied text is the
            // zero fill.
            byte[] plaintextPadded = new byte[plaintextLength];
            System.arraycopy(plaintext, 0, plaintextPadded, 0, plaintext.length);
            Key aesKey = new SecretKeySpec(key.getBytes("UTF-8"), "AES");
            cipher.init(Cipher.ENCRYPT_MODE, aesKey);
            byte[] encryptedBuffer = cipher.doFinal(plaintextPadded);
            
            return new String(Hex.encodeHex(encryptedBuffer));
            
        }
        catch (InvalidKeyException e)
        {
            Logger.error(logTag, "ERROR: InvalidKeyException.");
        }
        catch (NoSuchAlgorithmException e)
        {
            Logger.error(logTag, "ENPT_ERROR: NoSuchAlgorithmException.");
        }
        catch (IllegalBlockSizeException e)
        {
            Logger.error(logTag, "ERROR: NoSuchPaddingException.");
        }
        catch (NoSuchPaddingException e)
        {
            Logger.error(logTag, "ERROR: IllegalBlockSizeException.");
        }
        catch (BadPaddingException e)
        {
            Logger.error(logTag, "ERROR: BadPaddingException.");
        }
        catch (UnsupportedEncodingException uee)
        {
            Logger.error(logTag, "", uee);
        }
        
        return null;
        
    }
    
    /**
     * The hex text must decode to a multiple of 16 bytes, or IllegalBlockSizeException leads to
     * null. The zero fill added by encryptONT is not stripped here.
     */
    public static String decryptONT(String encrypted, String key)
    {
        
        try
        {
            String result;
            
            char[] encryptedBytes = encrypted.toCharArray();
            
            byte[] encryptedBuffer = Hex.decodeHex(encryptedBytes);
            
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            
            Key aesKey = new SecretKeySpec(key.getBytes("UTF-8"), "AES");
            
            cipher.init(Cipher.DECRYPT_MODE, aesKey);
            
            byte[] decryptBuffer = cipher.doFinal(encryptedBuffer);
            
            result = Util.byte2String(decryptBuffer);
            
            return result;
            
        }
        catch (InvalidKeyException e)
        {
            Logger.error(logTag, "ERROR: InvalidKeyException.");
        }
        catch (NoSuchAlgorithmException e)
        {
            Logger.error(logTag, "ERROR: NoSuchAlgorithmException.");
        }
        catch (NoSuchPaddingException e)
        {
            Logger.error(logTag, "ERROR: NoSuchPaddingException.");
        }
        catch (IllegalBlockSizeException e)
        {
            Logger.error(logTag, "ERROR: IllegalBlockSizeException.");
        }
        catch (BadPaddingException e)
        {
            Logger.error(logTag, "ERROR: BadPaddingException.");
        }
        catch (DecoderException e)
        {
            Logger.error(logTag, "ERROR: DecoderException.");
        }
        catch (UnsupportedEncodingException uee)
        {
            Logger.error(logTag, "", uee);
        }
        
        return null;
    }
    
    /**
     * nextInt(1000) gives 0 to 999, padded to four digits and prefixed, so 7 becomes "0x00000007"
     * and 999 becomes "0x00000999"; the result is always 10 characters.
     */
    public static String getSequenceId()
    {
        SecureRandom randomNum = new SecureRandom();
        String sequenceId = "" + randomNum.nextInt(1000);
        int len = sequenceId.length();
        for (int i = len; i < 4; i++)
        {
            sequenceId = "0" + sequenceId;
        }
        sequenceId = "0x0000" + sequenceId;
        return sequenceId;
    }
    
    /**
     * PKCS5 always adds 1 to 16 bytes, so 20 plaintext bytes give 32 and 16 give 32. The
     * ciphertext is Base64 without line wrapping, and null is returned on any failure.
     */
    public static String encryptApp(String plainText, String key)
    {
        
        try
        {
            
            SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes("UTF-8"), "AES");
            // The IV must be 16 bytes, the AES block size, for CBC initialisation to succeed.
            byte[] ivBytes = new byte[16];
            Arrays.fill(ivBytes, (byte)0x00);
            
            byte[] textBytes = plainText.getBytes("UTF8");
            AlgorithmParameterSpec ivSpec = new IvParameterSpec(ivBytes);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, ivSpec);
            return Util.byte2String(android.util.Base64.encode(cipher.doFinal(textBytes), android.util.Base64.NO_WRAP));
            
        }
        catch (InvalidKeyException e)
        {
            Logger.error(logTag, "", e);
        }
        catch (UnsupportedEncodingException | NoSuchAlgorithmException | NoSuchPaddingException | InvalidAlgorithmParameterException
            | IllegalBlockSizeException | BadPaddingException e)
        {
            Logger.debug(logTag, "encryptApp error");
        }
        return null;
        
    }
    
    /**
     * Returns "" on every caught failure, unlike encryptApp, which returns null. A wrong key
     * usually surfaces as BadPaddingException, while malformed Base64 throws
     * IllegalArgumentException, which is not caught.
     */
    public static String decryptApp(String encrypted, String key)
    {
        
        try
        {
            
            SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes("UTF-8"), "AES");
            
            // It must match the 16-byte IV used by encryptApp, or the first decrypted block
            // differs from the original.
            byte[] ivBytes = new byte[16];
            Arrays.fill(ivBytes, (byte)0x00);
            
            AlgorithmParameterSpec ivSpec = new IvParameterSpec(ivBytes);
            byte[] encryptedBytes = android.util.Base64.decode(encrypted.getBytes("UTF-8"), android.util.Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, ivSpec);
            byte[] decrypted = cipher.doFinal(encryptedBytes);
            Logger.debug(logTag, String.valueOf(decrypted));
            return Util.byte2String(decrypted);
            
        }
        catch (InvalidKeyException | NoSuchAlgorithmException | NoSuchPaddingException | InvalidAlgorithmParameterException | IllegalBlockSizeException
            | BadPaddingException e)
        {
            Logger.debug(logTag, "decryptApp error");
        }
        catch (UnsupportedEncodingException uee)
        {
            Logger.debug(logTag, "", uee);
        }
        
        return "";
    }
    
}
