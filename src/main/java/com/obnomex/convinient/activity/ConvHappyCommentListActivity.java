/*
 * Comment list for one article, paged with pull-to-refresh, with a comment box that can post and
 * share. listInfo pages the comments, and listGetedHandler updates the list after each response.
 * commentInfo posts a comment. commentDoneHandler then either confirms it, raising the participant
 * count in the title and reloading page 1, or reports the failure to the comment view. Leaving by
 * the title back button or the back key returns the count with result code 274.
 */
package com.obnomex.convinient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.pridaLio.HttpApi;
import com.pridania.app.AppApplication;
import com.pridania.view.PullToRefreshView;
import com.obnomex.BaseActy;
import com.obnomex.convinient.Info.ConvHappyComListInfo;
import com.obnomex.convinient.Info.ConvHappyCommentInfo;
import com.obnomex.convinient.adapter.ConvHappyComListAdapter;
import com.obnomex.convinient.util.DialogUtil;
import com.obnomex.game.Listener.CommentCloseListener;
import com.obnomex.game.Listener.CommentSubmitListener;
import com.obnomex.game.view.CommentViewWithShare;
import com.obnomex.usecenter.view.TitleBar;
import com.mocuz.daganyu.R;

/**
 * 快乐公社文章的评论列表，可发表评论、分享；返回时带回参与人数（结果码 274）
 */
public class ConvHappyCommentListActivity extends BaseActy implements PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener, CommentSubmitListener, CommentCloseListener {
	/**
	 * Result code the caller checks; the intent carries the count as an int extra named
	 * "paticipantNum".
	 */
	public final static int UPDATE_PATICIPANT_NUM = 274;
	private TitleBar titleBar;
	private ListView listView;
	private PullToRefreshView pull;
	private CommentViewWithShare commentView;
	private ConvHappyComListInfo listInfo;
	private ConvHappyCommentInfo commentInfo;
	private ConvHappyComListAdapter adapter;
	/**
	 * Participant count received from the caller, raised by one for each successful comment.
	 */
	private int paticipantNum;

	Handler listGetedHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			DialogUtil.getInstance().dismiss();
			pull.onHeaderRefreshComplete();
			pull.onFooterRefreshComplete();
			// Once hasMoreData is false, loading more is turned off and the footer is hidden.
			pull.setEnablePullLoadMoreDataStatus(listInfo.hasMoreData);
			pull.setFooterViewVisable(listInfo.hasMoreData);
			adapter.notifyDataSetChanged();
		}
	};

	Handler commentDoneHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Success needs both a request result of "0" and a server code of 0; anything else
			// counts as failure.
			if ("0".equals(commentInfo.requestResult) && commentInfo.code == 0) {
				commentView.commentSucceed();
				paticipantNum++;
				titleBar.titleTV.setText(paticipantNum + "人参与");
				// Reloads from the first page so the new comment appears in the list.
				loadPage(1);
			} else {
				commentView.commentFailed();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.conv_happy_comment_list);
		String articleID = getIntent().getStringExtra("article_id");
		String content = getIntent().getStringExtra("content");
		// Defaults to 0 when the caller passes no count.
		paticipantNum = getIntent().getIntExtra("paticipantNum", 0);
		listInfo = new ConvHappyComListInfo(articleID, 1);
		// One comment request object is reused; only messageString changes per submission.
		commentInfo = new ConvHappyCommentInfo(articleID, "0", "");
		adapter = new ConvHappyComListAdapter(this, listInfo.commentBeans);

		titleBar = (TitleBar) findViewById(R.id.conv_happy_comlist_title);
		titleBar.setDrawableLeftBack();
		titleBar.titleTV.setText(paticipantNum + "人参与");
		titleBar.backTV.setOnClickListener(this);
		pull = (PullToRefreshView) findViewById(R.id.conv_happy_comlist_pull);
		pull.setOnHeaderRefreshListener(this);
		pull.setOnFooterRefreshListener(this);
		listView = (ListView) findViewById(R.id.conv_happy_comlist_list);
		listView.setAdapter(adapter);
		commentView = (CommentViewWithShare) findViewById(R.id.conv_happy_comlist_comment);
		commentView.setList(AppApplication.getSharedData(this, 7));
		commentView.setCommentListener(this);
		commentView.setCloseListener(this);
		// The "content" extra becomes the text offered when sharing.
		commentView.setShareMessageContent(content);
		loadPage(1);
	}

	private void loadPage(int page) {
		DialogUtil.getInstance().getDialog(this).show();
		listInfo.page = page;
		HttpApi.getInstance().doActionWithMsg(listInfo, listGetedHandler, 0);
	}

	/** 带回参与人数并关闭 */
	private void back() {
		Intent intent = new Intent();
		intent.putExtra("paticipantNum", paticipantNum);
		// The result is set on every exit, even when no comment was posted.
		setResult(UPDATE_PATICIPANT_NUM, intent);
		finish();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tb_tv_back) {
			back();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed so the result is returned the same way as with the title back
		// button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void commentSubmit(String comment) {
		// Only spaces and newlines are removed before the empty check, so " \n " is rejected but a
		// comment made only of tabs is not.
		if (TextUtils.isEmpty(comment.replace(" ", "").replace("\n", ""))) {
			Toast.makeText(this, "评论内容不能为空!", Toast.LENGTH_LONG).show();
			return;
		}
		commentInfo.messageString = comment;
		// Sent with message code 1000 rather than the 0 used for list loads.
		HttpApi.getInstance().doActionWithMsg(commentInfo, commentDoneHandler, 1000);
	}

	/**
	 * Collect and close from the comment view do nothing on this screen.
	 */
	@Override
	public void collect() {
	}

	@Override
	public void close() {
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		loadPage(1);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		loadPage(listInfo.page + 1);
	}
}
