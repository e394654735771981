/*
 * Shows another user's profile and lets the viewer act on the relationship: send a message, add
 * the user, accept or reject a friend request, or remove a friend. The launching intent picks a
 * mode in numType. changeShow sets which action bars are visible for that mode and fills the views
 * from ibean through initUser. In mode 3 it first fetches the profile through queryData, then
 * re-enters changeShow as mode 0 or 1, depending on whether the server reports a friendship. Each
 * network call runs on a new thread and posts its result back through mHandler. On success, the
 * accept, remove and reject actions update the static lists in NearActivity and
 * GetNewfriendsActivity, and then finish this screen.
 */
package com.brivotra.near.acty;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnomex.convinient.util.DialogUtil;
import com.brivotra.app.BaseActivity;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.myviews.ErroView;
import com.brivotra.myviews.RoundImageView;
import com.brivotra.myviews.TopBarCommonView;
import com.brivotra.myviews.xmfpubu.utils.images.ImageFetcher;
import com.brivotra.near.bean.GetFriendBean;
import com.brivotra.near.bean.NearPersonListBean;
import com.brivotra.near.chatting.ContactSqlManager;
import com.brivotra.near.chatting.ECContacts;
import com.brivotra.near.info.AddFriend;
import com.brivotra.near.info.ClearNewFriend;
import com.brivotra.near.info.NearPerson_Abst;
import com.brivotra.utils.JsonErroMsg;
import com.brivotra.utils.StringUtils;
import com.brivotra.utils.Toast_Dialog_My;
import com.mocuz.daganyu.R;

import java.util.ArrayList;

public class NearPersonMsg_Acty extends BaseActivity {

	/**
	 * Profile being displayed. It comes from the "ibean" intent extra, or in mode 3 it is replaced
	 * by the server result. Every button handler reads its uid, so it must be non-null before any
	 * action is taken.
	 */
	private NearPersonListBean ibean;

	private RoundImageView pdr_riv_head;

	private FrameLayout yzxx_layout;

	// 如果是1則表示扇选跳进来的。
	// 如果是2则表示新的朋友跳进来的。
	// 如果是3则表示聊天界面跳进来的。
	private int numType;

	private ImageFetcher imgf;

	private View near_publishline;

	private TextView near_username;

	private LinearLayout near_sexbg;

	private TextView near_icon;

	private TextView near_sexage;

	private TextView yzxx_txt;

	private TextView uid_txt;

	private TextView zctime_txt;

	private TextView qgzt_txt;

	private TextView qianming_txt;

	private TextView near_publishdistance;

	private TextView near_publishtime;

	private LinearLayout juli_ly;

	private LinearLayout addPerson_Layout;

	private TextView note;

	private LinearLayout sendMsg_Layout;

	private LinearLayout jsjj_layout;

	private TextView jsjj_jieshou_btn;

	private TextView jsjj_jujue_btn;

	/**
	 * Request object shared by actData and delData. Each callback reads whichever request last
	 * assigned this field.
	 */
	private AddFriend myInfo;

	/**
	 * Request for mode 3. It is sent with user_uid, and after the call it also carries the parsed
	 * profile returned by getMyBean.
	 */
	private NearPerson_Abst myAbst;

	public Toast_Dialog_My toastMy;

	private String noteText;

	private String user_uid = "";

	/**
	 * True when the screen was opened from a chat. In that case, the send-message button just
	 * finishes, which returns to that chat instead of opening a second one.
	 */
	private boolean ischat;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.near_userinfo);
		numType = getIntent().getIntExtra("numType", 0);
		Log.i("ccc", "numType==" + numType);
		ischat = getIntent().getBooleanExtra("ischat", false);
		noteText = getIntent().getStringExtra("noteText");
		imgf = new ImageFetcher(context, 240);
		imgf.setAnim(false);
		imgf.setLoadingImage(R.drawable.img_default_gc_normal);// 图片未下载前的默认图片
		imgf.setExitTasksEarly(false);
		// ibean is read after initAll and before changeShow, because changeShow's branches render
		// from it right away.
		initAll();
		ibean = (NearPersonListBean) getIntent()
				.getSerializableExtra("ibean");
		changeShow();
	}

	@Override
	public void initView() {
		myTopBar = (TopBarCommonView) findViewById(R.id.myTopBar);
		myTopBar.tv_submit.setVisibility(View.GONE);
		near_publishline = findViewById(R.id.near_publishline);
		pdr_riv_head = (RoundImageView) findViewById(R.id.pdr_riv_head);// 用户头像

		near_username = (TextView) findViewById(R.id.near_username);// 用户名

		near_sexbg = (LinearLayout) findViewById(R.id.near_sexbg);// 性别背景

		near_icon = (TextView) findViewById(R.id.near_icon);// 性别图标

		near_sexage = (TextView) findViewById(R.id.near_sexage);// 年龄

		near_publishdistance = (TextView) findViewById(R.id.near_publishdistance);// 距离

		near_publishtime = (TextView) findViewById(R.id.near_publishtime);// 时间

		yzxx_layout = (FrameLayout) findViewById(R.id.yzxx_layout);// 已验证信息背景
		yzxx_txt = (TextView) findViewById(R.id.yzxx_txt);// 已验证信息
		uid_txt = (TextView) findViewById(R.id.uid_txt);// 用户ID
		zctime_txt = (TextView) findViewById(R.id.zctime_txt);// 注册时间
		qgzt_txt = (TextView) findViewById(R.id.qgzt_txt);// 情感状态
		qianming_txt = (TextView) findViewById(R.id.qianming_txt);// 个性签名
		juli_ly = (LinearLayout) findViewById(R.id.juli_ly);// 距离
		addPerson_Layout = (LinearLayout) findViewById(R.id.addPerson_Layout);// 加好友
		note = (TextView) findViewById(R.id.note);// 备注信息
		sendMsg_Layout = (LinearLayout) findViewById(R.id.sendMsg_Layout);// 发送消息
		jsjj_layout = (LinearLayout) findViewById(R.id.jsjj_layout);// 接受拒绝
		jsjj_jieshou_btn = (TextView) findViewById(R.id.jsjj_jieshou_btn);
		jsjj_jujue_btn = (TextView) findViewById(R.id.jsjj_jujue_btn);

		myErroView = (ErroView) findViewById(R.id.myErroView);
	}

	@Override
	public void initViewData() {
	}

	@Override
	public void initData() {
	}

	@Override
	public void initEvent() {
		myTopBar.tv_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				shanXuan();
			}
		});
		addPerson_Layout.setOnClickListener(this);
		sendMsg_Layout.setOnClickListener(this);
		jsjj_jieshou_btn.setOnClickListener(this);
		jsjj_jujue_btn.setOnClickListener(this);
		myErroView.getMyBtn().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				queryData();
			}
		});
	}

	/**
	 * Each mode sets its own action-bar visibility. Modes 0 and 2 hide the distance row and mode 1
	 * leaves it as laid out. Only mode 0 shows the "更多" top-bar button, which opens shanXuan. Any
	 * value outside 0 to 3 leaves the layout untouched and shows no data.
	 */
	public void changeShow() {
		switch (numType) {
		case 0:
			sendMsg_Layout.setVisibility(View.VISIBLE);
			addPerson_Layout.setVisibility(View.GONE);
			jsjj_layout.setVisibility(View.GONE);
			myTopBar.tv_submit.setVisibility(View.VISIBLE);
			myTopBar.tv_submit.setText("更多");
			myTopBar.tv_submit.setTextColor(getResources().getColor(
					R.color.white));
			juli_ly.setVisibility(View.GONE);
			initUser();
			break;
		case 1:
			sendMsg_Layout.setVisibility(View.GONE);
			addPerson_Layout.setVisibility(View.VISIBLE);
			jsjj_layout.setVisibility(View.GONE);
			myTopBar.tv_submit.setVisibility(View.GONE);
			initUser();
			break;
		case 2:
			note.setVisibility(View.VISIBLE);
			sendMsg_Layout.setVisibility(View.GONE);
			addPerson_Layout.setVisibility(View.GONE);
			juli_ly.setVisibility(View.GONE);
			jsjj_layout.setVisibility(View.VISIBLE);
			initUser();
			break;
		case 3:
			// Mode 3 renders nothing here. queryData's callback sets numType to 0 or 1 and calls
			// changeShow again, so this branch runs once per fetch.
			user_uid = getIntent().getStringExtra("user_uid");
			myAbst = new NearPerson_Abst();
			myAbst.setUser_uid(user_uid);
			queryData();
			break;
		default:
			break;
		}
	}

	/**
	 * 初始化用户相关信息
	 */
	private void initUser() {
		// A null ibean leaves every view at its layout default.
		if (ibean != null) {
			String username = ibean.getUsername();
			// An empty username falls back to the uid, so the title is never blank when a uid
			// exists.
			if (StringUtils.isEmpty(username)) {
				username = ibean.getUid();
			}
			near_username.setText(username);
			imgf.loadImage(ibean.getAvatar(), pdr_riv_head);
			// With no distance, both the distance text and its separator line are hidden.
			// Otherwise a value such as "1.2" is shown as "1.2km".
			if (StringUtils.isEmpty(ibean.getDistance())) {
				near_publishline.setVisibility(View.GONE);
				near_publishdistance.setVisibility(View.GONE);
			} else {
				near_publishdistance.setText(ibean.getDistance() + "km");
			}
			near_publishtime.setText(ibean.getDatetime());

			if ("0".equals(ibean.getGender())) {// 未知
				near_sexbg.setBackgroundResource(R.drawable.sex_border_gray);
				near_icon.setBackgroundResource(R.drawable.sex_baomi);
			} else if ("1".equals(ibean.getGender())) {// 男性
				near_sexbg.setBackgroundResource(R.drawable.sex_border_blue);
				near_icon.setBackgroundResource(R.drawable.sex_boy);
			} else {// 女性
				near_sexbg.setBackgroundResource(R.drawable.sex_border_red);
				near_icon.setBackgroundResource(R.drawable.sex_girl);
			}
			if (StringUtils.isEmpty(ibean.getAge())) {
				near_sexage.setVisibility(View.GONE);
			} else {
				near_sexage.setVisibility(View.VISIBLE);
				near_sexage.setText(ibean.getAge());
			}

			uid_txt.setText(ibean.getUid());
			zctime_txt.setText(ibean.getRegdate());
			qgzt_txt.setText(ibean.getAffectivestatus());
			qianming_txt.setText(ibean.getSightml());
			note.setText(noteText);
		}

	}

	/**
	 * Guards bRunning, so at most one queryData request is in flight. A second tap on the retry
	 * button returns early while the first is pending.
	 */
	private Object lock = new Object();

	/**
	 * 请求数据
	 */
	public void queryData() {
		synchronized (lock) {
			// bRunning is a field that this class uses but does not declare. It is only read and
			// written under lock.
			if (bRunning)
				return;
			bRunning = true;
		}

		DialogUtil.getInstance().getDialog(context).show();
		try {
			myErroView.setVisibility(View.GONE);
			// Hides the error view before retrying. If the new request fails, JsonErroMsg is given
			// myErroView so it can show it again.
			myErroView.pauGif();
			new Thread(new Runnable() {

				@Override
				public void run() {
					// The request is added to myAbstList before sending. The main-thread callback
					// removes it when StringUtils.isList returns false for that list.
					myAbstList.add(myAbst);
					HttpConnect.postStringRequest(myAbst);
					mHandler.post(new Runnable() {

						@Override
						public void run() {
							try {
								synchronized (lock) {
									// The flag is cleared as the callback's first step, before
									// parsing, so a later retry is allowed even if handling the
									// result throws.
									bRunning = false;
								}
								DialogUtil.getInstance().dismiss();
								if (!StringUtils.isList(myAbstList)) {
									myAbstList.remove(myAbst);
								}
								JsonErroMsg myJsonErro = new JsonErroMsg(
										context, myErroView);
								if (myJsonErro.checkJson_new(myAbst)) {
									ibean = myAbst.getMyBean();
									// Mode 0 is chosen when isfriends is "1"; any other value
									// gives mode 1. The changeShow that follows then renders the
									// fetched bean.
									if ("1".equals(ibean.getIsfriends())) {
										numType = 0;
									} else {
										numType = 1;
									}
									changeShow();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
				}
			}).start();
		} catch (Exception ex) {
			ex.printStackTrace();
			// Only a failure while starting the thread reaches here, so the flag is reset to let
			// the user try again.
			synchronized (lock) {
				bRunning = false;
			}
		}

	}

	/**
	 * Builds a bottom-left dialog, windowWidth wide, from item_near_pop. Only the first button,
	 * relabelled "解除好友", and the cancel button are left visible; the second button, layout2,
	 * layout3 and two separators are hidden. The first button gets the rounded-bottom background
	 * because it is now the last visible item.
	 */
	private void shanXuan() {
		final Dialog dog = new Dialog(context, R.style.dialog_2);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View jubaos_view = inflater.inflate(R.layout.item_near_pop, null);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(windowWidth,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		WindowManager.LayoutParams localLayoutParams = dog.getWindow()
				.getAttributes();
		localLayoutParams.gravity = Gravity.BOTTOM
				| Gravity.LEFT;
		dog.onWindowAttributesChanged(localLayoutParams);
		dog.addContentView(jubaos_view, params);
		dog.setCanceledOnTouchOutside(true);
		dog.show();
		((TextView) jubaos_view.findViewById(R.id.title)).setText("选择");
		Button item_popupwindows_camera1 = ((Button) jubaos_view
				.findViewById(R.id.item_popupwindows_camera1));
		item_popupwindows_camera1.setText("解除好友");
		Button item_popupwindows_camera2 = ((Button) jubaos_view
				.findViewById(R.id.item_popupwindows_camera2));
		item_popupwindows_camera2.setVisibility(View.GONE);
		jubaos_view.findViewById(R.id.layout2).setVisibility(View.GONE);
		item_popupwindows_camera1
				.setBackgroundResource(R.drawable.btn_white_gray_selector_yuan_bottom);
		jubaos_view.findViewById(R.id.layout3).setVisibility(View.GONE);
		jubaos_view.findViewById(R.id.line2).setVisibility(View.GONE);
		jubaos_view.findViewById(R.id.line3).setVisibility(View.GONE);
		Button item_popupwindows_cancel = (Button) jubaos_view
				.findViewById(R.id.item_popupwindows_cancel);
		item_popupwindows_cancel.setText("取消");
		item_popupwindows_camera1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (dog != null) {
					dog.dismiss();
				}
				// Option 0 is the only case jb handles. It removes the friend shown in ibean.
				jb(0);
			}
		});
		item_popupwindows_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (dog != null) {
					dog.dismiss();
				}
			}
		});
	}

	/**
	 * Any value other than 0 does nothing.
	 */
	public void jb(int nums) {
		switch (nums) {
		case 0:
			delData(null, ibean.getUid());
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.addPerson_Layout:
			Intent intent = new Intent(context, Near_FriendyzActy.class);
			// Opens the verification screen with isyzh "0" and the profile's uid, to send a friend
			// request.
			intent.putExtra("isyzh", "0");
			intent.putExtra("uid", ibean.getUid());
			startActivity(intent);
			break;
		case R.id.sendMsg_Layout:
			if (ischat) {
				finish();
			} else {
				Intent chat_intent = new Intent(context,
						ChatRoomActivity.class);
				// The chat screen gets the username as the contact name, the uid as the recipient,
				// and the whole bean as a serializable extra.
				chat_intent.putExtra("contact_user", ibean.getUsername());
				chat_intent.putExtra("recipients", ibean.getUid());
				Bundle bs = new Bundle();
				bs.putSerializable("ibean", ibean);
				chat_intent.putExtras(bs);
				startActivity(chat_intent);

			}

			break;
		case R.id.jsjj_jieshou_btn:
			Log.i("ccc", ibean.getUid());
			// Accepting passes a null message. The empty-string concatenation only turns the uid
			// into a String, and a null uid becomes "null".
			actData(null, ibean.getUid() + "");
			break;
		case R.id.jsjj_jujue_btn:
			gotoClear(ibean.getUid());
			break;
		default:
			break;
		}
	}

	/**
	 * Sends an AddFriend request with action "add". On error code 0, it stores the user in the
	 * local contact table with isfrend "0" and appends a GetFriendBean to NearActivity.names. It
	 * then marks the matching request in GetNewfriendsActivity.names as a friend and closes the
	 * screen. Any other code shows errMsg, or a generic message when errMsg is empty.
	 */
	public void actData(final String msg, final String uid) {
		DialogUtil.getInstance().getDialog(context).show();
		try {
			new Thread(new Runnable() {

				@Override
				public void run() {
					toastMy = new Toast_Dialog_My(NearPersonMsg_Acty.this);
					myInfo = new AddFriend(uid, msg, "add");
					HttpConnect.postStringRequest(myInfo);
					mHandler.post(new Runnable() {

						@Override
						public void run() {
							DialogUtil.getInstance().dismiss();
							try {
								if (myInfo.erroCode == 0) {
									toastMy.toshow("添加成功");
									ArrayList<ECContacts> objects = new ArrayList<ECContacts>();
									ECContacts contacts = new ECContacts();
									contacts.setContactid(ibean.getUid());
									// The avatar URL is stored in the contact's remark field;
									// delData stores it the same way.
									contacts.setRemark(ibean.getAvatar());
									contacts.setNickname(ibean.getUsername());
									contacts.setAffectivestatus(ibean
											.getAffectivestatus());
									contacts.setSightml(ibean.getSightml());
									contacts.setAge(ibean.getAge());
									contacts.setRegdate(ibean.getRegdate());
									contacts.setGender(ibean.getGender());
									contacts.setIsfrend("0");
									objects.add(contacts);
									ContactSqlManager.insertContacts(objects);
									GetFriendBean bean = new GetFriendBean();
									bean.setAvatar(ibean.getAvatar());
									bean.setUsername(ibean.getUsername());
									bean.setUid(ibean.getUid());
									if (NearActivity.names != null) NearActivity.names.add(bean);// 好友表没有加载时（从推送进来）不加，打开好友表时从服务器加载
									// Setting i to the list size after the first match ends the
									// loop, so only one request entry is marked. needfresh tells
									// the new-friends screen that its list changed.
									for (int i = 0; i < GetNewfriendsActivity.names
											.size(); i++) {
										if (GetNewfriendsActivity.names.get(i)
												.getFuid()
												.equals(ibean.getUid())) {
											GetNewfriendsActivity.names.get(i)
													.setIsFriend("1");
											GetNewfriendsActivity.needfresh = true;
											i = GetNewfriendsActivity.names
													.size();
										}
									}
									finish();
								} else {
									toastMy.toshow(StringUtils
											.isEmpty(myInfo.errMsg) ? "亲！请求出错！"
											: myInfo.errMsg);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
				}
			}).start();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Sends an AddFriend request with action "ignore" and no message. On error code 0, it removes
	 * the first entry for this uid from each static list and rewrites the local contact as a
	 * stranger. Failure shows errMsg, or the generic message when errMsg is empty.
	 */
	public void delData(final String msg, final String uid) {
		DialogUtil.getInstance().getDialog(context).show();
		try {
			new Thread(new Runnable() {

				@Override
				public void run() {
					toastMy = new Toast_Dialog_My(NearPersonMsg_Acty.this);
					myInfo = new AddFriend(uid, null, "ignore");
					HttpConnect.postStringRequest(myInfo);
					mHandler.post(new Runnable() {

						@Override
						public void run() {
							DialogUtil.getInstance().dismiss();
							try {
								if (myInfo.erroCode == 0) {
									int i;
									// Each loop runs only when StringUtils.isList returns false
									// for its list. After a removal, i is set to the new size,
									// which stops the loop before the shifted index is read.
									if (!StringUtils.isList(NearActivity.names)) {
										for (i = 0; i < NearActivity.names
												.size(); i++) {
											String cuid = NearActivity.names
													.get(i).getUid();
											if (cuid.equals(uid)) {
												NearActivity.names.remove(i);
												i = NearActivity.names.size();
											}
										}
									}
									if (!StringUtils.isList(GetNewfriendsActivity.names)) {
										for (i = 0; i < GetNewfriendsActivity.names
												.size(); i++) {
											if (GetNewfriendsActivity.names
													.get(i).getFuid()
													.equals(ibean.getUid())) {
												GetNewfriendsActivity.names
														.remove(i);
												GetNewfriendsActivity.needfresh = true;
												i = GetNewfriendsActivity.names
														.size();
											}
										}
									}
									ArrayList<ECContacts> objects = new ArrayList<ECContacts>();
									ECContacts contacts = new ECContacts();
									contacts.setContactid(ibean.getUid());
									contacts.setRemark(ibean.getAvatar());
									// A removed friend is stored under the name uid plus " (陌生人)",
									// for example "1024 (陌生人)", with isfrend "1". actData stores
									// isfrend "0" for a new friend.
									contacts.setNickname(ibean.getUid()
											+ " (陌生人)");
									contacts.setAffectivestatus(ibean
											.getAffectivestatus());
									contacts.setSightml(ibean.getSightml());
									contacts.setAge(ibean.getAge());
									contacts.setRegdate(ibean.getRegdate());
									contacts.setGender(ibean.getGender());
									contacts.setIsfrend("1");
									objects.add(contacts);
									ContactSqlManager.insertContacts(objects);
									toastMy.toshow("好友已删除");
									finish();// 回到已打开的页面
								} else {
									toastMy.toshow(StringUtils
											.isEmpty(myInfo.errMsg) ? "亲！请求出错！"
											: myInfo.errMsg);
								}

							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
				}
			}).start();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Created when the activity is constructed, so the posted callbacks run on the main thread,
	 * where views, dialogs and the shared lists are touched.
	 */
	public Handler mHandler = new Handler();

	/**
	 * 拒绝验证
	 */
	protected void gotoClear(final String uid) {
		DialogUtil.getInstance().getDialog(context).show();
		try {
			new Thread(new Runnable() {

				@Override
				public void run() {
					toastMy = new Toast_Dialog_My(NearPersonMsg_Acty.this);
					final ClearNewFriend clearInfo = new ClearNewFriend(uid);
					HttpConnect.postStringRequest(clearInfo);
					mHandler.post(new Runnable() {

						@Override
						public void run() {

							DialogUtil.getInstance().dismiss();
							try {
								if (clearInfo.erroCode == 0) {
									// The entry is matched on ibean's uid, not on the uid
									// parameter. Both are the same value when the request starts
									// from the reject button.
									for (int i = 0; i < GetNewfriendsActivity.names
											.size(); i++) {
										if (GetNewfriendsActivity.names.get(i)
												.getFuid()
												.equals(ibean.getUid())) {
											GetNewfriendsActivity.names
													.remove(i);
											GetNewfriendsActivity.needfresh = true;
											i = GetNewfriendsActivity.names
													.size();
										}

									}
									finish();
								} else {
									// The failure path keeps the screen open and shows the
									// server's message, or the generic message when errMsg is
									// empty.
									toastMy.toshow(StringUtils
											.isEmpty(clearInfo.errMsg) ? "亲！请求出错！"
											: clearInfo.errMsg);
								}

							} catch (Exception e) {
								e.printStackTrace();
							}

						}
					});
				}
			}).start();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
