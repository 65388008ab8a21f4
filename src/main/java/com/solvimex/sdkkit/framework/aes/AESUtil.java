package com.solvimex.sdkkit.framework.aes;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import android.util.Base64;

/**
 * AES of the platform's replies: the key is the MD5 of the key string (AES-128),
 * AES/ECB/PKCS5Padding, the cipher text travels as Base64.
 */
public class AESUtil {

	private static Cipher cipher(int mode, String key) throws Exception {
		byte[] raw = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(raw, "AES"));
		return cipher;
	}

	/** Returns the plain text; data that does not decrypt with the key throws. */
	public static String s_Decryption(String data, int len, String key) {
		try {
			byte[] plain = cipher(Cipher.DECRYPT_MODE, key).doFinal(
					Base64.decode(data, Base64.DEFAULT));
			return new String(plain, "UTF-8");
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public static String s_Encryption(String data, String key) {
		try {
			return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE, key).doFinal(data.getBytes("UTF-8")),
					Base64.NO_WRAP);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
