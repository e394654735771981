/*
 * Sends one game comment. onClick checks for text and a login, then hands the shared
 * GCSendCommentInfo to HttpApi with mHandler and SEND, and the handler reports the result. The
 * sending flag blocks repeat taps while a request is out and makes the handler drop messages that
 * arrive when no send is pending.
 */
package com.brivotra.games.acty;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.brivotra.games.fragment.Game_PinLun_Fragment;
import com.brivotra.utils.ContentData;
import com.brivotra.utils.StringUtils;
import com.brivotra.utils.Toast_Dialog_My;
import com.mocuz.daganyu.R;
import com.obnomex.game.info.GCSendCommentInfo;
import com.obnomex.game.item.AppDetailsItem;
import com.obnomex.usecenter.acty.View_info_login;
import com.pridaLio.HttpApi;

/**
 * 发表游戏评论（extra pid），成功后评论列表在返回时重新加载
 */
public class GamePinlunSendActivity extends Activity implements View.OnClickListener {
	private static final int SEND = 1;
	private EditText pl_send_et;
	private Toast_Dialog_My toastMy;
	private GCSendCommentInfo info;
	private boolean sending = false;

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what != SEND || !sending) {
				return;
			}
			sending = false;
			// Success needs all three checks: requestResult "0", code 0 and a non-null
			// responseString. Otherwise a failure toast shows and the screen stays open for
			// another try.
			if ("0".equals(info.requestResult()) && info.code == 0 && info.responseString != null) {
				toastMy.toshow("评论成功");
				Game_PinLun_Fragment.updateFlag = true;
				finish();
			} else {
				toastMy.toshow("评论失败，请稍后再试");
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_pinlun_send_acty);
		toastMy = new Toast_Dialog_My(this);
		AppDetailsItem item = new AppDetailsItem();
		// A missing pid extra leaves the item's pid null; the request object is still built from
		// it.
		item.setPid(getIntent().getStringExtra("pid"));
		info = new GCSendCommentInfo(item);
		pl_send_et = (EditText) findViewById(R.id.pl_send_et);
		findViewById(R.id.pl_send_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() != R.id.pl_send_btn || sending) {
			return;
		}
		// Trimmed, so input of only whitespace counts as empty.
		String text = pl_send_et.getText().toString().trim();
		if (StringUtils.isEmpty(text)) {
			toastMy.toshow("请输入评论内容");
			return;
		}
		// Users who are not logged in go to the login screen and nothing is sent; the text check
		// runs first.
		if (!ContentData.isLogin()) {
			toastMy.toshow("请先登录");
			startActivity(new Intent(this, View_info_login.class));
			return;
		}
		// Set before the request starts, so a second tap during the request returns early at the
		// check above.
		sending = true;
		info.commentTX = text;
		HttpApi.getInstance().doActionWithMsg(info, mHandler, SEND);
	}
}
