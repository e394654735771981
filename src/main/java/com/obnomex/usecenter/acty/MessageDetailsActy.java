/*
 * Conversation screen with one other user, taken from the intent extra "item", that loads history
 * page by page and sends new messages. requestData asks GetMessageDetailsInfo for a page, and each
 * pull on the header calls it again for the next older page. Results are inserted at the top of
 * the adapter. The fields page, pageest and curPage drive the paging. For example, if the first
 * reply is page 3, then pageest becomes 3 and curPage moves to 2. The next pulls request 2 and
 * then 1, and after page 1 has arrived a pull only stops the spinner. A sent message is built
 * locally and shown only after the server returns "0".
 */
package com.obnomex.usecenter.acty;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.Tools.UtilTool.Util;
import com.pridaLio.HttpApi;
import com.pridania.app.AppApplication;
import com.pridania.view.PullToRefreshView;
import com.obnomex.BaseActy;
import com.obnomex.usecenter.info.GetMessageDetailsInfo;
import com.obnomex.usecenter.info.SendMessageInfo;
import com.obnomex.usecenter.item.ChatMsgItem;
import com.obnomex.usecenter.utils.CustomToast;
import com.obnomex.usecenter.view.TitleBar;
import com.brivotra.entity.MyMsgBean;
import com.mocuz.daganyu.R;
import com.mp.adapter.ItemAdapter;

import java.util.List;

/**
 * <br/>描述：消息详情的界面
 * <br/>包名：com.obnomex.usecenter.acty
 */
public class MessageDetailsActy extends BaseActy implements PullToRefreshView.OnHeaderRefreshListener{
	private TitleBar titleBar;
	private MyMsgBean messageItem;
	private PullToRefreshView plv;
	private ListView listView;
	private ItemAdapter itemAdapter;
	private Button sendBtn;
	private EditText contentET;
	private GetMessageDetailsInfo getMessageDetailsInfo = new GetMessageDetailsInfo();
	private final int GET_DIALOG_OK = 18;
	/**
	 * page is the page number of the last reply, pageest is the page of the first reply, and
	 * curPage is the page to request next; all three start at 0.
	 */
	private int page,pageest,curPage;
	private SendMessageInfo sendMessageInfo = new SendMessageInfo();
	private final int SEND_MSG_OK = 19;

	private int perPage = 10;
	/**
	 * Stays true until the first successful list reply; while it is true no curPage is set, so the
	 * server picks the starting page.
	 */
	private boolean isFirstRequest = true;
	
	/**
	 * Built before the send request and appended to the list only when the send succeeds.
	 */
	private ChatMsgItem chatMsgItem;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acty_message_details);
		
		messageItem = (MyMsgBean)getIntent().getSerializableExtra("item");
		
		findViews();
		requestData();
	}
	
	private void requestData(){
		// A page of 1 means the oldest page is already shown, so no request is made and the
		// spinner is simply stopped.
		if(page == 1){
			plv.onHeaderRefreshComplete();
		} else{
			if (messageItem != null) {
				getMessageDetailsInfo.setTouid(messageItem.getMsgtoid());
				// The first request leaves curPage unset; later requests ask for the page held in
				// curPage.
				if (!isFirstRequest)
					getMessageDetailsInfo.setCurPage(curPage);
				HttpApi.getInstance().doActionWithMsg(getMessageDetailsInfo, mHandler, GET_DIALOG_OK);
			}
		}
	}
	
	private void findViews(){
		titleBar = (TitleBar)findViewById(R.id.amd_tb_titleBar);
		titleBar.setTitleText("消息");
		titleBar.setDrawableLeftBack();
		titleBar.backTV.setOnClickListener(this);
		contentET = (EditText)findViewById(R.id.amd_et_chatMsg);
		sendBtn = (Button)findViewById(R.id.amd_btn_send);
		sendBtn.setOnClickListener(this);
		plv = (PullToRefreshView)findViewById(R.id.amd_prv_pull);
		plv.setOnHeaderRefreshListener(this);
		// The footer and load-more are disabled, so only a header pull can load more history.
		plv.setFooterViewVisable(false);
		plv.setEnablePullLoadMoreDataStatus(false);
		itemAdapter = new ItemAdapter(this);
		listView = (ListView)findViewById(R.id.amd_lv_listView);
		listView.setAdapter(itemAdapter);
		
		// Tapping the root layout hides the soft keyboard if it is showing.
		findViewById(R.id.amd_rl_all).setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		
		switch (v.getId()) {
		case R.id.amd_rl_all:
			if(Util.isInputShow(this))
				Util.closeInput(this);
			break;
			
		case R.id.amd_btn_send://发送消息
			if(TextUtils.isEmpty(contentET.getText().toString().trim())){
				CustomToast.showToast(this, "发送消息不能为空...");
				return;
			}
			sendMessageInfo.setTouid(messageItem.getMsgtoid());
			// The emptiness check trims the text, but the message is sent untrimmed.
			sendMessageInfo.setMessage(contentET.getText().toString());
			chatMsgItem = new ChatMsgItem();
			chatMsgItem.setAvatar(AppApplication.getUserItem().getAvatar());
			chatMsgItem.setMsgfromid(AppApplication.getUserItem().getUid());
			chatMsgItem.setMsgtoid(messageItem.getMsgtoid());
			chatMsgItem.setMessage(contentET.getText().toString());
			// The timestamp comes from the device, not from the server.
			chatMsgItem.setDateline(Util.getCurTime());
			HttpApi.getInstance().doActionWithMsg(sendMessageInfo, mHandler, SEND_MSG_OK);
			break;

		default:
			break;
		}
	}
	
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case GET_DIALOG_OK://对话列表
				if("0".equals(getMessageDetailsInfo.requestResult())){
					List<ChatMsgItem> list = getMessageDetailsInfo.getList();
					page = getMessageDetailsInfo.getPage();
					plv.onHeaderRefreshComplete();

					if(page == 1)
						plv.onHeaderRefreshComplete();
					// pageest is fixed by the first reply and used later to tell the first page
					// from older ones.
					if(isFirstRequest) pageest = page;
					curPage = page;

					if (list != null && list.size() > 0) {
						// Older messages go in at index 0, so they appear above what is already
						// shown.
						itemAdapter.addItems(0, list);
						itemAdapter.notifyDataSetChanged();
						listView.setSelection(itemAdapter.getCount() + 1);
						plv.setVisibility(View.VISIBLE);

						if(list.size() < perPage)
							plv.onHeaderRefreshComplete();

						// For an older page, the list is positioned just past the newly inserted
						// rows, keeping the previously first message in view.
						if(page < pageest)
							listView.setSelection(list.size());
					} else {
						// An empty first page hides the whole list, while an empty older page
						// leaves it visible.
						if(page == pageest)
							plv.setVisibility(View.GONE);
						else
							plv.setVisibility(View.VISIBLE);
						plv.onHeaderRefreshComplete();
					}
					
					isFirstRequest = false;					
					// Moves curPage to the previous page so the next pull requests older messages.
					curPage --;
				} else {
					CustomToast.showToast(AppApplication.getMyContext(), getMessageDetailsInfo.getMessage());
					// On a failed load the list is hidden.
					plv.setVisibility(View.GONE);
					plv.onHeaderRefreshComplete();
				}
				break;

			case SEND_MSG_OK:
				if("0".equals(sendMessageInfo.requestResult())){
					contentET.setText("");
					// The message is added at the end and the list scrolls to it, only after the
					// server has confirmed the send.
					itemAdapter.add(chatMsgItem);
					itemAdapter.notifyDataSetChanged();
					listView.setSelection(itemAdapter.getCount() + 1);
					//关闭软键盘
					Util.closeInput(MessageDetailsActy.this);
				} else
					CustomToast.showToast(AppApplication.getMyContext(), sendMessageInfo.getMessage());
				break;
				
			default:
				break;
			}
		};
	};

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		requestData();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
