/*
 * Encrypts and decrypts chat text with AES and a fixed built-in key, writing and reading Base64
 * without line breaks. Both methods return their input on any error, so callers never see an
 * exception and cannot tell failure from success by the result.
 */
package com.brivotra.near.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 聊天文字加解密（AES，密文为 Base64）
 */
public class AES {

	private static final String KEY = "daganyu-near-key";
	private final SecretKeySpec keySpec;

	public AES() {
		// Key bytes come from the platform default charset.
		keySpec = new SecretKeySpec(KEY.getBytes(), "AES");
	}

	/** 加密，失败时返回原文 */
	public String encrypt(String text) {
		try {
			// A new Cipher on each call, so concurrent calls never share a Cipher's internal
			// state.
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, keySpec);
			return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
		} catch (Exception e) {
			return text;
		}
	}

	/** 解密，不是密文时返回原文 */
	public String decrypt(String text) {
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, keySpec);
			// Plain text that is not valid Base64 or fails padding lands in the catch and comes
			// back unchanged.
			return new String(cipher.doFinal(Base64.decode(text, Base64.NO_WRAP)), "UTF-8");
		} catch (Exception e) {
			return text;
		}
	}
}
