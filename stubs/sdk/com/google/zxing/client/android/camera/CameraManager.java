// Stand-in for the QR scanner's camera with the ZXing decoder (the ZXing Android client's CameraManager), a device: the
// camera "sees" the code text that a run or test set with CameraManager.setCode(text). After openDriver() and
// startPreview(), requestDecode(handler, what) posts to the handler a Message with that what and the decoded text as obj;
// with no code set nothing is decoded and nothing is posted. No real camera is opened.
package com.google.zxing.client.android.camera;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

/** 二维码扫描的摄像头与解码 */
public final class CameraManager {

	private static String code;
	private boolean open;
	private boolean previewing;

	public CameraManager(Context context) {
	}

	/** 摄像头前的二维码内容 */
	public static synchronized void setCode(String text) {
		code = text;
	}

	/** 摄像头前没有二维码 */
	public static synchronized void clearCode() {
		code = null;
	}

	public void openDriver() {
		open = true;
	}

	public void closeDriver() {
		stopPreview();
		open = false;
	}

	public boolean isOpen() {
		return open;
	}

	public void startPreview() {
		if (open) {
			previewing = true;
		}
	}

	public void stopPreview() {
		previewing = false;
	}

	/** 解码下一帧：识别出二维码时把文本作为 obj 发给 handler */
	public void requestDecode(Handler handler, int what) {
		final String text;
		synchronized (CameraManager.class) {
			text = code;
		}
		if (!previewing || handler == null || text == null) {
			return;
		}
		Message msg = Message.obtain(handler, what, text);
		handler.sendMessage(msg);
	}
}
