/*
 * Encrypts and decrypts strings with single DES or triple DES, in CBC mode with PKCS5 padding and
 * a fixed IV, and carries the ciphertext as Base64. The four public methods only pick the mode,
 * the algorithm and the key, then pass to run, which builds the key spec and the cipher and
 * applies Base64.
 */
package com.Tools.Encryption;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * 接口加解密：请求体用 DES 加密，服务器返回用 3DES 加密，均为 CBC/PKCS5 加 Base64。
 * 每个方向都有加密与解密，客户端与服务器共用。
 */
public class DES {
	private static final String DES_KEY = "mocuzdes";
	private static final String DES3_KEY = "mocuz3des0daganyu0key024";
	private static final byte[] IV = "01234567".getBytes(StandardCharsets.UTF_8);

	/** 请求参数加密（DES） */
	public static String encryptDesNoIps(String data) {
		return run(data, Cipher.ENCRYPT_MODE, "DES", DES_KEY);
	}

	/** 请求参数解密（DES） */
	public static String decryptDesNoIps(String data) {
		return run(data, Cipher.DECRYPT_MODE, "DES", DES_KEY);
	}

	/** 返回数据加密（3DES），key 为空时用默认密钥 */
	public static String encrypt3DesNOIps(String data, String key) {
		// Triple DES keys go through DESedeKeySpec, which needs at least 24 bytes of UTF-8; a
		// shorter key fails inside run and comes out as IllegalArgumentException.
		return run(data, Cipher.ENCRYPT_MODE, "DESede", key == null || key.length() == 0 ? DES3_KEY : key);
	}

	/** 返回数据解密（3DES），key 为空时用默认密钥 */
	public static String decrypt3DesNOIps(String data, String key) {
		return run(data, Cipher.DECRYPT_MODE, "DESede", key == null || key.length() == 0 ? DES3_KEY : key);
	}

	private static String run(String data, int mode, String algorithm, String key) {
		// Null input gives null in every mode, and the key is never read.
		if (data == null) {
			return null;
		}
		try {
			byte[] k = key.getBytes(StandardCharsets.UTF_8);
			SecretKeyFactory factory = SecretKeyFactory.getInstance(algorithm);
			Cipher cipher = Cipher.getInstance(algorithm + "/CBC/PKCS5Padding");
			// DESKeySpec reads only the first 8 key bytes and DESedeKeySpec only the first 24, so
			// any bytes after those are ignored.
			cipher.init(mode, factory.generateSecret("DES".equals(algorithm) ? new DESKeySpec(k) : new DESedeKeySpec(k)), new IvParameterSpec(IV));
			if (mode == Cipher.ENCRYPT_MODE) {
				// Encryption output uses the basic Base64 encoder, which gives a single line with
				// no breaks.
				return Base64.getEncoder().encodeToString(cipher.doFinal(data.getBytes(StandardCharsets.UTF_8)));
			}
			// Decryption trims the input and uses the MIME decoder, which accepts Base64 split by
			// line breaks; bad padding or a wrong key makes doFinal throw.
			return new String(cipher.doFinal(Base64.getMimeDecoder().decode(data.trim())), StandardCharsets.UTF_8);
		} catch (Exception e) {
			// Every failure, including an unknown algorithm, bad Base64 or a bad key, is rethrown
			// as an unchecked exception that keeps the cause, so callers must catch
			// IllegalArgumentException themselves.
			throw new IllegalArgumentException(algorithm + " 加解密失败", e);
		}
	}
}
