/*
 * Shows the camera preview and turns a decoded QR code into either a web page or text on screen.
 * onResume opens the camera, starts the preview and asks CameraManager to post the result to
 * decodeHandler with what set to DECODE_OK; onPause closes the camera, so the two calls must stay
 * paired. The handler passes the decoded string to handleDecode, which opens ClearWebViewActivity
 * and finishes for http or https links, or stops the preview and shows any other text.
 */
package com.Tools.QRCode;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.TextView;

import com.google.zxing.client.android.camera.CameraManager;
import com.obnomex.BaseActy;
import com.obnomex.usecenter.view.TitleBar;
import com.brivotra.activity.ClearWebViewActivity;
import com.mocuz.daganyu.R;

/**
 * 二维码扫描：扫出网址时在浏览页打开，否则显示扫出的文字
 */
public class CaptureActivity extends BaseActy {
	/**
	 * Used both in requestDecode and in the handler check, so the two must match.
	 */
	private static final int DECODE_OK = 31;
	private CameraManager cameraManager;
	private TextView resultTV;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qr_capture);
		TitleBar titleBar = (TitleBar) findViewById(R.id.capture_title);
		titleBar.setDrawableLeftBack();
		titleBar.setTitleText("扫一扫");
		// The back label's clicks go to this activity's own onClick.
		titleBar.backTV.setOnClickListener(this);
		resultTV = (TextView) findViewById(R.id.capture_result);
		resultTV.setText("将二维码放入框内，即可自动扫描");
		cameraManager = new CameraManager(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		cameraManager.openDriver();
		cameraManager.startPreview();
		// A decode is requested only here, so once plain text is shown no new scan starts until
		// the activity resumes again.
		cameraManager.requestDecode(decodeHandler, DECODE_OK);
	}

	@Override
	protected void onPause() {
		cameraManager.closeDriver();
		super.onPause();
	}

	private Handler decodeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == DECODE_OK) {
				// msg.obj is cast to String, so any message with what set to DECODE_OK must carry
				// the decoded text or null.
				handleDecode((String) msg.obj);
			}
		}
	};

	/** 处理扫描结果 */
	public void handleDecode(String text) {
		if (TextUtils.isEmpty(text)) {
			toastMy.toshow("扫描失败!");
			return;
		}
		if (text.startsWith("http://") || text.startsWith("https://")) {
			Intent intent = new Intent(this, ClearWebViewActivity.class);
			intent.putExtra("URL", text);
			intent.putExtra("title", "扫描结果");
			intent.putExtra("type", 0);
			intent.putExtra("show", true);
			startActivity(intent);
			// Finishing takes the scanner off the back stack, so leaving the page does not return
			// to scanning.
			finish();
		} else {
			cameraManager.stopPreview();
			resultTV.setText(text);
		}
	}
}
