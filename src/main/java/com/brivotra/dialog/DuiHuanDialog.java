/*
 * Collects a phone number and an address in a full-width dialog, prefilling both from the "huanan"
 * preferences file and writing them back on submit. The constructor fills the preferences handle
 * and the screen width before calling show(), because show() runs onCreate, which reads both.
 * Submit needs a non-empty phone number that passes Util.checkPhoneNumStrict. It then closes the
 * dialog, commits both values and hands them to the registered callback. The close button only
 * dismisses.
 */
package com.brivotra.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Tools.UtilTool.Util;
import com.brivotra.infoustils.CallBackForDialog;
import com.brivotra.utils.StringUtils;
import com.brivotra.utils.Toast_Dialog_My;
import com.mocuz.daganyu.R;

public class DuiHuanDialog extends Dialog {
	public Context context;// 上下文
	private CallBackForDialog myCallBack;
	public int windowWidth = 0;
	private EditText dh_telnum, dh_adress;
	private TextView dh_submit;
	private LinearLayout dh_close;
	private Toast_Dialog_My toMy;
	private String telNum, adress;
	public SharedPreferences shared; // 存储

	public DuiHuanDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
		toMy = new Toast_Dialog_My(context);
		// 数据保存;
		shared = context.getSharedPreferences("huanan", Context.MODE_PRIVATE);
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Screen width in pixels, used later as the content view width so the dialog spans the
		// display.
		windowWidth = (int) dm.widthPixels;
		// onCreate runs inside show(), so the views and saved values are already in place once the
		// constructor returns.
		show();
	}

	public void setCallBackForDialog(CallBackForDialog myCallBack) {
		this.myCallBack = myCallBack;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = null;
		view = getLayoutInflater().inflate(R.layout.duihuan_dialog, null);
		setContentView(view, new ViewGroup.LayoutParams(windowWidth, ViewGroup.LayoutParams.WRAP_CONTENT));

		dh_submit = (TextView) view.findViewById(R.id.dh_submit);
		dh_close = (LinearLayout) view.findViewById(R.id.dh_close);
		dh_telnum = (EditText) view.findViewById(R.id.dh_telnum);
		dh_adress = (EditText) view.findViewById(R.id.dh_adress);
		telNum = shared.getString("huanan_spdhtelnum", "");
		if (!StringUtils.isEmpty(telNum)) {
			dh_telnum.setText(telNum);
			try {
				// Puts the cursor after the restored number, e.g. at position 11 for an 11-digit
				// number.
				dh_telnum.setSelection(telNum.length());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		adress = shared.getString("huanan_spdhadress", "");
		if (!StringUtils.isEmpty(adress)) {
			dh_adress.setText(adress);
		}

		dh_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				telNum = dh_telnum.getText().toString();
				if (StringUtils.isEmpty(telNum)) {
					toMy.toshow("手机号不能为空");
					return;
				}
				if (!Util.checkPhoneNumStrict(telNum)) {
					toMy.toshow("请输入正确的手机号");
					return;
				}
				// The address is not validated and may be empty.
				adress = dh_adress.getText().toString();
				dismiss();
				SharedPreferences.Editor mShared = shared.edit();
				mShared.putString("huanan_spdhtelnum", telNum);
				mShared.putString("huanan_spdhadress", adress);
				// commit() writes synchronously, so the saved values are stored before the
				// callback runs.
				mShared.commit();

				try {
					// Without a registered callback the values are only saved.
					if (myCallBack != null) {
						myCallBack.yes_click(telNum, adress);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});

		dh_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dismiss();
			}
		});

	}
}
