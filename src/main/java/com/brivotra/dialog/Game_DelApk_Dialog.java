/*
 * Confirmation dialog with yes and no buttons, a settable title and content, and a tappable
 * checkbox row. show() in the constructor runs onCreate, so the setters can be called once
 * construction returns. The checkbox starts unchecked because the constructor clears selectFlag
 * before show(). Yes reports the checkbox as "1" or "0" through the callback and no reports an
 * empty string. Both buttons dismiss before calling back.
 */
package com.brivotra.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivotra.dialog.info.CallBackDialog;
import com.brivotra.utils.StringUtils;
import com.mocuz.daganyu.R;

public class Game_DelApk_Dialog extends Dialog {
	public Context context;// 上下文
	private CallBackDialog callBackDialog;
	private TextView ye_btn, no_btn, msg_title, msg_img, msg_neirong;
	private LinearLayout msg_select;
	/**
	 * Checkbox state; this true initializer is overwritten with false in the constructor.
	 */
	private boolean selectFlag = true;

	public Game_DelApk_Dialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
		selectFlag = false;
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

	public void setMyContent(String myContent) {
		// Content that StringUtils.isEmpty treats as empty clears the text.
		if (StringUtils.isEmpty(myContent)) {
			msg_neirong.setText("");
		} else {
			msg_neirong.setText(myContent);
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = null;
		view = getLayoutInflater().inflate(R.layout.delapk_dialog, null);
		setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		ye_btn = (TextView) view.findViewById(R.id.ye_btn);
		no_btn = (TextView) view.findViewById(R.id.no_btn);
		msg_img = (TextView) view.findViewById(R.id.msg_img);
		msg_title = (TextView) view.findViewById(R.id.msg_title);
		msg_select = (LinearLayout) view.findViewById(R.id.msg_select);
		msg_neirong = (TextView) view.findViewById(R.id.msg_neirong);
		
		msg_select.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// Each tap flips the flag and swaps the icon: game_select when it becomes true,
				// game_select_no when it becomes false.
				if(selectFlag){
					selectFlag = false;
					msg_img.setBackgroundResource(R.drawable.game_select_no);
				}else{
					selectFlag = true;
					msg_img.setBackgroundResource(R.drawable.game_select);
				}
			}
		});
		ye_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				dismiss();
				if (callBackDialog != null) {
					callBackDialog.yes_btn(selectFlag?"1":"0");
				}
			}
		});
		no_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				dismiss();
				if (callBackDialog != null) {
					callBackDialog.no_btn("");
				}
			}
		});

	}

	/**
	 * Returns the checkbox row that onCreate looked up.
	 */
	public LinearLayout getMsg_select() {
		return msg_select;
	}
	
	
}
