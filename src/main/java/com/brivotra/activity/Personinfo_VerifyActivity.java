/*
 * Binds a phone number in two steps, requesting an SMS code and then submitting the code with the
 * number, using the two request objects made in initData. queryData runs one request at a time on
 * a worker thread behind a progress dialog. It then tells on the UI thread which request finished
 * by comparing references. While the 60-second MyCount timer runs, the code button stays disabled,
 * and a failed code request cancels the timer early. A successful bind returns result 400 with the
 * number and closes the screen.
 */
package com.brivotra.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.Tools.UtilTool.Util;
import com.pridania.app.AppApplication;
import com.obnomex.convinient.util.DialogUtil;
import com.obnomex.usecenter.utils.CustomToast;
import com.brivotra.app.BaseActivity;
import com.brivotra.info.BindPhone_Abst;
import com.brivotra.info.GetVerifyCode_Abst;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.myviews.TopBarCommonView;
import com.mocuz.daganyu.R;

public class Personinfo_VerifyActivity extends BaseActivity {

	private TopBarCommonView titlebar;
	private EditText edit_phone, edit_verify;
	private Button verifycode, bindbtn;

	private GetVerifyCode_Abst getcodeAbst;
	private BindPhone_Abst bindphoneAbst;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personinfo_bindphone);
		initAll();
	}

	@SuppressLint("CutPasteId")
	@Override
	public void initView() {
		edit_phone = (EditText) findViewById(R.id.edit_phone);
		edit_verify = (EditText) findViewById(R.id.edit_verify);

		verifycode = (Button) findViewById(R.id.verifycode);
		bindbtn = (Button) findViewById(R.id.bindbtn);
		titlebar = (TopBarCommonView) findViewById(R.id.titlebar);

	}

	@Override
	public void initData() {
		getcodeAbst = new GetVerifyCode_Abst();
		bindphoneAbst = new BindPhone_Abst();
		titlebar.top_title.setText("绑定手机号");
	}

	@Override
	public void initViewData() {

	}

	@Override
	public void initEvent() {
		verifycode.setOnClickListener(this);
		bindbtn.setOnClickListener(this);
		titlebar.tv_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_back:
			finish();
			break;
		case R.id.verifycode:
			// The number must pass Util.checkPhoneNum before any request is sent; otherwise a
			// toast is shown and nothing else happens.
			if (!Util.checkPhoneNum(edit_phone.getText().toString())) {
				CustomToast.showToast(AppApplication.getMyContext(),
						"请输入正确的手机号哦~");
				return;
			}
			getcodeAbst.setMobile(edit_phone.getText().toString().trim());
			getcodeAbst.setType(4);
			queryData(getcodeAbst);

			// Counts 60000 ms in 1000 ms steps, so the button label runs down from about 59
			// seconds.
			mc = new MyCount(60000, 1000, verifycode);
			mc.start();
			break;
		case R.id.bindbtn:
			// Only emptiness is checked here; the code's correctness is left to the server's
			// reply.
			if (TextUtils.isEmpty(edit_verify.getText().toString())) {
				CustomToast.showToast(AppApplication.getMyContext(), "验证码不能为空哦~");
				return;
			}
			bindphoneAbst.setCode(edit_verify.getText().toString().trim());
			bindphoneAbst.setMobile(edit_phone.getText().toString().trim());
			queryData(bindphoneAbst);
			break;
		}
	}

	private void pdShow() {
		DialogUtil.getInstance().getDialog(this).show();
	}

	/**
	 * Clears the busy flag under the same lock queryData uses, so the next request may start once
	 * this reply has been handled.
	 */
	private void pdClose() {
		synchronized (lock) {
			bRunning = false;
		}
		DialogUtil.getInstance().dismiss();
	}

	/**
	 * Holds the running timer so a failed code request can cancel it and restore the button.
	 */
	private MyCount mc;

	public void queryData(final MyHttpAbst Abst) {

		// bRunning is checked and set inside one lock, so two quick taps cannot both start a
		// request; the second simply returns.
		synchronized (lock) {
			// 防止用资源的时候重复请求
			if (bRunning) {

				return;
			}

			bRunning = true;
		}
		try {
			pdShow();

			// 开启异步线程，进行用户操作过程
			new Thread(new Runnable() {
				@Override
				public void run() {
					HttpConnect.postStringRequest(Abst);
					// 刷新界面，回调调用UI线程
					mHandler.post(new Runnable() {
						@Override
						public void run() {

							pdClose();

							// Requests are told apart by reference. A code request with erroCode 0
							// shows nothing, while any other code shows errMsg and calls onFinish
							// directly, because cancel() alone does not restore the button.
							if (getcodeAbst == Abst) {
								if (Abst.erroCode == 0) {

								} else {
									toastMy.toshow(Abst.errMsg);
									mc.cancel();
									mc.onFinish();
								}
							} else if (bindphoneAbst == Abst) {
								// The bind reply's message is always shown; only erroCode 0
								// returns the trimmed number as "bindphone" with result code 400.
								toastMy.toshow(Abst.errMsg);
								if (Abst.erroCode == 0) {
									Intent intent = new Intent(
											Personinfo_VerifyActivity.this,
											PersonInfo_PersonalActivity.class);
									intent.putExtra("bindphone", edit_phone
											.getText().toString().trim());
									setResult(400, intent);
									finish();
								}
							}
						}

					});
				}
			}).start();
		} catch (Exception ex) {
			ex.printStackTrace();
			// Resets the busy flag when starting the request throws, so later taps are not
			// blocked.
			synchronized (lock) {
				bRunning = false;
			}
		}
	}

	class MyCount extends CountDownTimer {
		private View view;

		public MyCount(long millisInFuture, long countDownInterval,
				View mButton) {
			super(millisInFuture, countDownInterval);
			this.view = mButton;
		}

		@SuppressLint("ResourceAsColor")
		@Override
		public void onTick(long millisUntilFinished) {
			view.setEnabled(false);
			((TextView) view).setTextColor(R.color.gray);
			((TextView) view).setText(millisUntilFinished / 1000 + "秒后可重发");

		}

		@SuppressLint("ResourceAsColor")
		@Override
		public void onFinish() {
			// Runs at the natural end or when called directly after a failed request, re-enabling
			// the button and restoring its label.
			view.setEnabled(true);
			((TextView) view).setTextColor(R.color.title_color);
			((TextView) view).setText(R.string.register_get_verify);
		}
	}
}
