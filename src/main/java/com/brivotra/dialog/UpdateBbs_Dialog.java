/*
 * Prompt with a title, an editable text field and two buttons, used to collect a non-empty entry;
 * its empty-input message asks for a board password. show() in the constructor runs onCreate, so
 * the setters work once the constructor returns. Yes rejects empty input with a toast and keeps
 * the dialog open. Otherwise it dismisses and passes the trimmed text to the callback. No
 * dismisses and passes an empty string.
 */
package com.brivotra.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.brivotra.dialog.info.CallBackDialog;
import com.brivotra.utils.StringUtils;
import com.brivotra.utils.Toast_Dialog_My;
import com.mocuz.daganyu.R;

public class UpdateBbs_Dialog extends Dialog {
	private Context context;// 上下文
	private CallBackDialog callBackDialog;
	private TextView  no_btn,  msg_title;
	private EditText musicName;
	private TextView ye_btn;
	

	public UpdateBbs_Dialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
		show();

	}

	public void setCallBackDialog(CallBackDialog callBackDialog) {
		this.callBackDialog = callBackDialog;
	}

	public void setTwo_btn(String yesText, String noText) {
		ye_btn.setText(yesText);
		no_btn.setText(noText);
	}

	public void setMyTitile(String myTitile) {
		msg_title.setText(myTitile);
	}
	/**
	 * Numbers outside 1 to 3 fall through to default and leave the field's current alignment
	 * unchanged.
	 */
	public void setContentL(int nums) {
		switch (nums) {
		case 1://左对齐
			musicName.setGravity(Gravity.LEFT);
			break;
		case 2://居中
			musicName.setGravity(Gravity.CENTER);
			break;
		case 3://右对齐
			musicName.setGravity(Gravity.RIGHT);
			break;
		default:
			break;
		}
	}

	public void setMyContent(String myContent) {
		if (StringUtils.isEmpty(myContent)) {
			musicName.setText("");
		} else {
			musicName.setText(myContent);
			// Moves the cursor after the prefilled text, e.g. to position 4 for "abcd".
			musicName.setSelection(myContent.length());
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = null;
		view = getLayoutInflater().inflate(R.layout.updatebbs_dialog, null);
		setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		ye_btn = (TextView) view.findViewById(R.id.ye_btn);
		no_btn = (TextView) view.findViewById(R.id.no_btn);
		msg_title = (TextView) view.findViewById(R.id.msg_title);
		musicName = (EditText) view.findViewById(R.id.musicName);
		ye_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				String msg = musicName.getText().toString();
				// The emptiness check runs on the untrimmed text; leading and trailing spaces are
				// stripped only afterwards, before the text reaches yes_btn.
				if (StringUtils.isEmpty(msg)) {
					new Toast_Dialog_My(context).toshow("版块密码不能为空!");
				} else {
					msg = msg.trim();
					dismiss();
					if (callBackDialog != null) {
						callBackDialog.yes_btn(msg);
					}
				}
			}
		});

		no_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				dismiss();
				// The no path always reports an empty string, whatever the field holds.
				if (callBackDialog != null) {
					callBackDialog.no_btn("");
				}
			}
		});

	}

	
}
