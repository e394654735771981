// Stand-in for the Yuntongxun IM SDK (com.yuntongxun.ecsdk.platformtools.ByteEncoder): the MD5 hex of some bytes.
package com.yuntongxun.ecsdk.platformtools;

import java.security.MessageDigest;

/** 字节摘要 */
public class ByteEncoder {
	public static String encode(byte[] data) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (Exception e) {
			return "";
		}
	}
}
