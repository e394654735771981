// Stand-in for the Yuntongxun IM SDK's native library (com.yuntongxun.ecsdk.core.jni.NativeInterface). No file server is
// rebuilt: an upload is refused with code 171139 (network error), as when the file server can't be reached.
package com.yuntongxun.ecsdk.core.jni;

/** 本地接口 */
public class NativeInterface {
	public static String uploadFile(String perSecret, String userData, String userName, String userPass, String pathName,
			String displayName, String filePath, int obsType, int reserved, int from) {
		return "{\"code\":171139}";
	}
}
