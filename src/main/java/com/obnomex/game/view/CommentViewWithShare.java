/*
 * Inflates a bottom bar with a comment box, a send button and a share icon, and routes both taps
 * through one onClick. Sending passes the raw text to the comment listener, and the host answers
 * with commentSucceed or commentFailed. The share icon opens a four-column grid built from the
 * list given to setList. A tapped entry reaches shareTo, which either hands the collect entry to
 * the listener or fills a ShareUtils with the title, text, link and image set earlier.
 */
package com.obnomex.game.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.brivotra.dialog.adapter.SharedAdapter;
import com.brivotra.entity.SharedBean;
import com.brivotra.utils.ShareUtils;
import com.mocuz.daganyu.R;
import com.obnomex.game.Listener.CommentCloseListener;
import com.obnomex.game.Listener.CommentSubmitListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部评论栏：输入评论发送，分享按钮弹出分享列表（友盟分享标题、内容、链接、图片）
 */
public class CommentViewWithShare extends LinearLayout implements View.OnClickListener {

	/** 分享列表里“收藏”的 id */
	private static final int ID_COLLECT = 6;

	private EditText commentET;
	private List<SharedBean> list = new ArrayList<SharedBean>();
	private CommentSubmitListener commentListener;
	private CommentCloseListener closeListener;
	/**
	 * Share dialog that shareTo closes; set by showShareDialog or by callers through setDialog.
	 */
	private Dialog dialog;

	private String content;// 分享标题
	private String url;// 分享链接
	private String imageUrl;// 分享图片
	private String shareMessageContent;// 分享内容

	public CommentViewWithShare(Context context) {
		super(context);
		init(context);
	}

	public CommentViewWithShare(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		// With attachToRoot true, the layout's children sit directly under this view, which is why
		// the findViewById calls below find them.
		LayoutInflater.from(context).inflate(R.layout.comment_view_with_share, this, true);
		commentET = (EditText) findViewById(R.id.cvws_et_comment);
		Button submitBtn = (Button) findViewById(R.id.cvws_btn_submit);
		ImageView shareIV = (ImageView) findViewById(R.id.cvws_iv_share);
		submitBtn.setOnClickListener(this);
		shareIV.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.cvws_btn_submit) {
			if (commentListener != null) {
				// The text is sent unchecked, even when empty; the box is cleared only when
				// commentSucceed is called.
				commentListener.commentSubmit(commentET.getText().toString());
			}
		} else if (v.getId() == R.id.cvws_iv_share) {
			showShareDialog();
		}
	}

	/** 弹出分享列表 */
	private void showShareDialog() {
		// Snapshot of the share entries, so a setList call while the grid is open cannot change
		// what each position maps to.
		final ArrayList<SharedBean> data = new ArrayList<SharedBean>(list);
		GridView grid = new GridView(getContext());
		grid.setNumColumns(4);
		grid.setAdapter(new SharedAdapter(getContext(), data));
		final Dialog shareDialog = new Dialog(getContext());
		shareDialog.setTitle("分享到");
		shareDialog.setContentView(grid);
		shareDialog.setCanceledOnTouchOutside(true);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Closed before sharing, so the isShowing check in shareTo sees it hidden and
				// skips a second dismiss.
				shareDialog.dismiss();
				shareTo(data.get(position));
			}
		});
		setDialog(shareDialog);
		shareDialog.show();
	}

	/** 分享到 bean 所指的平台（收藏交给评论回调），并关闭分享列表 */
	public void shareTo(SharedBean bean) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		// The collect entry never reaches ShareUtils; with no listener, the tap only closes the
		// dialog.
		if (bean.getId() == ID_COLLECT) {
			if (commentListener != null) {
				commentListener.collect();
			}
			return;
		}
		ShareUtils shareUtils = new ShareUtils(getContext());
		// Only values that were set replace ShareUtils' own fields, and an empty image address is
		// skipped as well.
		if (content != null) {
			shareUtils.shareTitile = content;
		}
		if (shareMessageContent != null) {
			shareUtils.shareNeiRong = shareMessageContent;
		}
		if (url != null) {
			shareUtils.shareLink = url;
		}
		if (!TextUtils.isEmpty(imageUrl)) {
			shareUtils.setUMImage(imageUrl);
		}
		shareUtils.myClick(bean.getId());
	}

	/** 评论成功：清空输入、收起键盘 */
	public void commentSucceed() {
		commentET.setText("");
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// getSystemService may return null, hence the check before hiding the keyboard.
		if (imm != null) {
			imm.hideSoftInputFromWindow(commentET.getWindowToken(), 0);
		}
		Toast.makeText(getContext(), "评论成功", Toast.LENGTH_SHORT).show();
		if (closeListener != null) {
			closeListener.close();
		}
	}

	/** 评论失败：保留输入 */
	public void commentFailed() {
		Toast.makeText(getContext(), "评论失败，请重试", Toast.LENGTH_SHORT).show();
	}

	public void setList(List<SharedBean> list) {
		// Null becomes an empty list, so showShareDialog can always copy it.
		this.list = list == null ? new ArrayList<SharedBean>() : list;
	}

	public void setCommentListener(CommentSubmitListener commentListener) {
		this.commentListener = commentListener;
	}

	public void setCloseListener(CommentCloseListener closeListener) {
		this.closeListener = closeListener;
	}

	/** 外面弹出的分享列表，分享后关闭 */
	public void setDialog(Dialog dialog) {
		this.dialog = dialog;
	}

	/** 分享标题 */
	public void setContent(String content) {
		this.content = content;
	}

	/** 分享链接 */
	public void setUrl(String url) {
		this.url = url;
	}

	/** 分享图片地址 */
	public void setURL(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	/** 分享内容 */
	public void setShareMessageContent(String shareMessageContent) {
		this.shareMessageContent = shareMessageContent;
	}
}
