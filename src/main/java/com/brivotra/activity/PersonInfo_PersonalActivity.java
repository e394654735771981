/*
 * Shows and edits the signed-in user's profile, and lists their threads, replies, messages or
 * favorites below it. The profile comes from ProfileInfo through HttpApi into handler, which fills
 * the views and copies the editable fields into editItem. The pickers change only editItem until
 * save sends it through PersonInfoEdit_Abst. List, save and delete requests all go through
 * queryData, which posts on a worker thread and hands the request object back to onResult on the
 * main thread, where it is dispatched by reference or type. mode and page are shared state:
 * showList resets them and loadPage reads them, and avatar changes go camera or album, then crop,
 * then upload.
 */
package com.brivotra.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.Tools.UtilTool.Util;
import com.pridaLio.HttpApi;
import com.pridania.app.AppApplication;
import com.pridania.appview.Baseformat;
import com.pridania.db.DBUtil;
import com.pridania.tool.BaseTools;
import com.obnomex.usecenter.acty.ChangePsdActy;
import com.obnomex.usecenter.acty.MessageDetailsActy;
import com.obnomex.usecenter.acty.MyOrderActy;
import com.obnomex.usecenter.acty.MyPostsActy;
import com.obnomex.usecenter.info.AvatarInfo;
import com.obnomex.usecenter.info.ProfileInfo;
import com.obnomex.usecenter.item.UserItem;
import com.obnomex.usecenter.utils.CustomToast;
import com.obnomex.usecenter.utils.FileCache;
import com.obnomex.usecenter.view.BottomDialog;
import com.brivotra.adapter.MyMsgAdapter;
import com.brivotra.adapter.MyPostsAdapter;
import com.brivotra.adapter.MyReplyAdapter;
import com.brivotra.app.BaseActivity;
import com.brivotra.entity.MyCollectPostsBean;
import com.brivotra.entity.MyMsgBean;
import com.brivotra.info.PersonInfoArtDel_Abst;
import com.brivotra.info.PersonInfoColleArt_Abst;
import com.brivotra.info.PersonInfoEdit_Abst;
import com.brivotra.info.PersonInfoMsgDel_Abst;
import com.brivotra.info.PersonInfoMsgs_Abst;
import com.brivotra.info.PersonInfoPosts_Abst;
import com.brivotra.info.PersonInfoReply_Abst;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.myviews.TopBarCommonView;
import com.mocuz.daganyu.R;

import java.util.ArrayList;

/**
 * 个人中心：资料（头像、性别、情感状态、生日、签名、手机）、我的主题、我的回复、我的消息、我的收藏
 */
public class PersonInfo_PersonalActivity extends BaseActivity {

	/**
	 * what codes handed to HttpApi.doActionWithMsg and switched on in handler.
	 */
	private final int GET_USER_INFO_OK = 21;
	private final int UPDATA_AVATAR_OK = 22;
	/**
	 * Request codes for startActivityForResult; onActivityResult tells its five flows apart only
	 * by these values, so they must stay distinct.
	 */
	private final int CODE_CAMERA = 18;// 启动相机
	private final int CODE_ALBUM = 19;// 进入相册
	private final int CODE_CROP = 20;// 裁剪
	private final int CODE_SIGNATURE = 23;
	private final int CODE_BINDPHONE = 24;

	private ImageView avatarIV, sexIV;
	private TextView nameTV, creditsTV, threadsTV, postsTV, groupTV, emailTV, phoneTV, sexTV, statusTV, birthTV, signTV, moreTV;
	private ListView listView;
	private BottomDialog popupWindow;
	/**
	 * File the camera writes to; created once in initData and reused as the crop source after
	 * CODE_CAMERA returns.
	 */
	private Uri imageUriFromCamera;

	private ProfileInfo profileInfo;
	private AvatarInfo avatarInfo;
	/**
	 * Pending profile edits: seeded from the global user item in bindViews, changed by the pickers
	 * and the signature screen, and sent on save. They are copied back into the global user item
	 * only when the save succeeds.
	 */
	private UserItem editItem = new UserItem();
	/**
	 * Kept so onResult can recognize the save response by reference; each save replaces it.
	 */
	private PersonInfoEdit_Abst editAbst;

	/** 列表：1 我的主题，2 我的回复，3 我的消息，4 我的收藏 */
	private int mode = 1;
	/**
	 * Page of the current list, starting at 1; showList resets it and the more button increments
	 * it.
	 */
	private int page = 1;
	/**
	 * One request object per list; each holds its own item list, which the matching adapter shows.
	 */
	private PersonInfoPosts_Abst postsAbst = new PersonInfoPosts_Abst();
	private PersonInfoReply_Abst replyAbst = new PersonInfoReply_Abst();
	private PersonInfoMsgs_Abst msgsAbst = new PersonInfoMsgs_Abst();
	private PersonInfoColleArt_Abst colleAbst = new PersonInfoColleArt_Abst();
	private MyPostsAdapter postsAdapter;
	private MyReplyAdapter replyAdapter;
	private MyMsgAdapter msgAdapter;
	private ArrayAdapter<String> colleAdapter;
	/**
	 * Titles shown for favorites; rebuilt from colleAbst's list after each load, so index i
	 * matches favorite i.
	 */
	private ArrayList<String> colleTitles = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personinfo_personal);
		initAll();
	}

	@Override
	public void initView() {
		myTopBar = (TopBarCommonView) findViewById(R.id.personal_titlebar);
		avatarIV = (ImageView) findViewById(R.id.personal_avatar);
		sexIV = (ImageView) findViewById(R.id.personal_sex);
		nameTV = (TextView) findViewById(R.id.personal_name);
		creditsTV = (TextView) findViewById(R.id.personal_credits);
		threadsTV = (TextView) findViewById(R.id.personal_threads);
		postsTV = (TextView) findViewById(R.id.personal_posts);
		groupTV = (TextView) findViewById(R.id.personal_group);
		emailTV = (TextView) findViewById(R.id.personal_email);
		phoneTV = (TextView) findViewById(R.id.personal_phone);
		sexTV = (TextView) findViewById(R.id.personal_tv_sex);
		statusTV = (TextView) findViewById(R.id.personal_tv_status);
		birthTV = (TextView) findViewById(R.id.personal_tv_birth);
		signTV = (TextView) findViewById(R.id.personal_tv_sign);
		moreTV = (TextView) findViewById(R.id.personal_more);
		listView = (ListView) findViewById(R.id.personal_list);
	}

	@Override
	public void initData() {
		myTopBar.top_title.setText("个人中心");
		profileInfo = new ProfileInfo(this);
		// Created once here so the same file Uri is given to the camera and later read back for
		// cropping.
		imageUriFromCamera = Util.createImagePathUri(this);
		postsAdapter = new MyPostsAdapter(this, postsAbst.getList());
		replyAdapter = new MyReplyAdapter(this, replyAbst.getList());
		msgAdapter = new MyMsgAdapter(this, msgsAbst.getList());
		colleAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, colleTitles);
	}

	@Override
	public void initViewData() {
		// Asks for the editable profile; the reply arrives in handler as GET_USER_INFO_OK.
		profileInfo.setEditmode("yes");
		HttpApi.getInstance().doActionWithMsg(profileInfo, handler, GET_USER_INFO_OK);
		// Loads the first page of my threads, matching the default mode.
		showList(1);
	}

	@Override
	public void initEvent() {
		myTopBar.tv_back.setOnClickListener(this);
		avatarIV.setOnClickListener(this);
		// All these rows route to onClick; the avatar dialog buttons are wired separately in
		// showGetImageDlg because they live in the popup layout.
		int[] ids = { R.id.personal_ll_sex, R.id.personal_ll_status, R.id.personal_ll_birth, R.id.personal_ll_sign,
				R.id.personal_ll_phone, R.id.personal_ll_psd, R.id.personal_ll_set, R.id.personal_ll_myposts, R.id.personal_ll_myorder, R.id.personal_save, R.id.personal_more };
		for (int id : ids) {
			findViewById(id).setOnClickListener(this);
		}
		((RadioGroup) findViewById(R.id.personal_rg)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.personal_rb_threads) {
					showList(1);
				} else if (checkedId == R.id.personal_rb_reply) {
					showList(2);
				} else if (checkedId == R.id.personal_rb_msg) {
					showList(3);
				} else if (checkedId == R.id.personal_rb_fav) {
					showList(4);
				}
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only messages open a detail screen; taps in the other lists do nothing.
				if (mode == 3) {// 私信对话
					Intent intent = new Intent(context, MessageDetailsActy.class);
					intent.putExtra("item", msgsAbst.getList().get(position));
					startActivity(intent);
				}
			}
		});
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
				// Returning false leaves the long press unconsumed for threads and replies; only
				// messages and favorites can be deleted.
				if (mode != 3 && mode != 4) {
					return false;
				}
				new AlertDialog.Builder(context).setMessage(mode == 3 ? "确定删除这条消息吗？" : "确定取消这个收藏吗？")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								delete(position);
							}
						}).setNegativeButton("取消", null).show();
				return true;
			}
		});
	}

	/** 显示资料 */
	private void bindViews() {
		// Returns without touching any view when no user is stored, so the screen keeps its layout
		// defaults.
		UserItem userItem = AppApplication.getUserItem();
		if (userItem == null) {
			return;
		}
		// Copies the four editable fields so that edits start from the stored values and unedited
		// fields are sent back unchanged on save.
		editItem.setGender(userItem.getGender());
		editItem.setAffectivestatus(userItem.getAffectivestatus());
		editItem.setBirth(userItem.getBirth());
		editItem.setSightml(userItem.getSightml());
		imageLoader.DisplayImage(userItem.getAvatar(), avatarIV, R.drawable.default_round_head);
		// Gender "1" and "2" pick an icon; any other value, including null, hides it.
		if ("1".equals(userItem.getGender())) {
			sexIV.setVisibility(View.VISIBLE);
			sexIV.setImageResource(R.drawable.img_sex_boy);
		} else if ("2".equals(userItem.getGender())) {
			sexIV.setVisibility(View.VISIBLE);
			sexIV.setImageResource(R.drawable.img_sex_girl);
		} else {
			sexIV.setVisibility(View.GONE);
		}
		nameTV.setText(userItem.getUsername());
		// An empty or null credits value shows as 0.
		creditsTV.setText("积分  " + (TextUtils.isEmpty(userItem.getCredits()) ? "0" : userItem.getCredits()));
		threadsTV.setText(userItem.getThreads() + "");
		postsTV.setText(userItem.getPosts() + "");
		groupTV.setText("用户组：" + (userItem.getGrouptitle() == null ? "" : userItem.getGrouptitle()));
		emailTV.setText(TextUtils.isEmpty(userItem.getEmail()) ? "未验证" : userItem.getEmail());
		phoneTV.setText(TextUtils.isEmpty(userItem.getMobile()) ? "未绑定" : userItem.getMobile());
		bindEditViews();
	}

	private void bindEditViews() {
		// Gender is stored as an index into personal_sex, and the sex dialog stores the chosen
		// item index, so the two must stay in the same order.
		String[] sexs = getResources().getStringArray(R.array.personal_sex);
		int sex = 0;
		// A null or non-numeric gender falls back to index 0; with a three-item array, "2" shows
		// sexs[2] and "" shows sexs[0].
		try {
			sex = Integer.parseInt(editItem.getGender());
		} catch (Exception e) {
			sex = 0;
		}
		// An index past the end of the array also falls back to 0.
		sexTV.setText(sexs[sex < sexs.length ? sex : 0]);
		statusTV.setText(editItem.getAffectivestatus());
		birthTV.setText(editItem.getBirth());
		signTV.setText(editItem.getSightml());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
			finish();
			break;
		case R.id.personal_avatar:
			showGetImageDlg();
			break;
		// The camera writes its output to imageUriFromCamera instead of returning a thumbnail;
		// onActivityResult crops that file.
		case R.id.dpc_btn_camera:
			Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			camera.putExtra(MediaStore.EXTRA_OUTPUT, imageUriFromCamera);
			startActivityForResult(camera, CODE_CAMERA);
			popupWindow.dismiss();
			break;
		case R.id.dpc_btn_album:
			startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), CODE_ALBUM);
			popupWindow.dismiss();
			break;
		case R.id.dpc_btn_cancel:
			popupWindow.dismiss();
			break;
		case R.id.personal_ll_sex:
			new AlertDialog.Builder(this).setTitle("性别").setItems(R.array.personal_sex, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// which is the item index, saved as text so bindEditViews can index
					// personal_sex with it.
					editItem.setGender(which + "");
					bindEditViews();
				}
			}).show();
			break;
		case R.id.personal_ll_status:
			// Unlike gender, this stores the item's text rather than its index.
			final String[] status = getResources().getStringArray(R.array.personal_status);
			new AlertDialog.Builder(this).setTitle("情感状态").setItems(status, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					editItem.setAffectivestatus(status[which]);
					bindEditViews();
				}
			}).show();
			break;
		case R.id.personal_ll_birth:
			// The defaults apply when birth is missing or malformed; parsing stops at the first
			// failure, so "1995" gives 1995-1-1.
			int y = 1990, m = 1, d = 1;
			try {
				String[] b = editItem.getBirth().split("-");
				y = Integer.parseInt(b[0]);
				m = Integer.parseInt(b[1]);
				d = Integer.parseInt(b[2]);
			} catch (Exception e) {
				// 没有生日时从 1990-1-1 选起
			}
			// The stored month is 1-based, so m - 1 is passed; "1995-7-20" opens the picker at
			// month index 6.
			new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int year, int month, int day) {
					// onDateSet gets a 0-based month, so 1 is added back; the stored text has no
					// zero padding, e.g. 1995-7-5.
					editItem.setBirth(year + "-" + (month + 1) + "-" + day);
					bindEditViews();
				}
			}, y, m - 1, d).show();
			break;
		case R.id.personal_ll_sign:
			Intent sign = new Intent(this, PersonInfo_SignatureActivity.class);
			sign.putExtra("sightml", editItem.getSightml());
			// The signature screen returns its text as extra "signature" with result code 200,
			// which is handled in onActivityResult.
			startActivityForResult(sign, CODE_SIGNATURE);
			break;
		case R.id.personal_ll_phone:
			// Opens verification only when no phone is bound; with a bound phone this row does
			// nothing.
			if (TextUtils.isEmpty(AppApplication.getUserItem().getMobile())) {
				startActivityForResult(new Intent(this, Personinfo_VerifyActivity.class), CODE_BINDPHONE);
			}
			break;
		case R.id.personal_ll_psd:
			startActivity(new Intent(this, ChangePsdActy.class));
			break;
		case R.id.personal_ll_set:
			startActivity(new Intent(this, PersonInfo_SetActivity.class));
			break;
		case R.id.personal_ll_myposts:// 我的帖子（含新闻评论）
			startActivity(new Intent(this, MyPostsActy.class));
			break;
		case R.id.personal_ll_myorder:// 我的订单（团购）
			startActivity(new Intent(this, MyOrderActy.class));
			break;
		case R.id.personal_save:
			// An empty birth is sent as "0-0-0", so the request always carries a date string.
			if (TextUtils.isEmpty(editItem.getBirth())) {
				editItem.setBirth("0-0-0");
			}
			// A new object each time, so onResult's identity check matches only the latest save.
			editAbst = new PersonInfoEdit_Abst(editItem);
			queryData(editAbst);
			break;
		case R.id.personal_more:
			// Loads the next page of the current list; onResult shows more again only if this page
			// added items.
			page++;
			loadPage();
			break;
		}
	}

	/** 切换列表 */
	private void showList(int m) {
		// Resets page and every list, not just the new one, so switching modes never shows
		// leftovers; onResult handles only the list that listAbst() currently returns.
		mode = m;
		page = 1;
		postsAbst.clearList();
		replyAbst.getList().clear();
		msgsAbst.clearList();
		colleAbst.clearList();
		colleTitles.clear();
		// Picks the adapter for the mode; mode 4 and any other value use the favorites adapter.
		listView.setAdapter(mode == 1 ? postsAdapter : mode == 2 ? replyAdapter : mode == 3 ? msgAdapter : colleAdapter);
		// Stays hidden until a load shows that the list grew.
		moreTV.setVisibility(View.GONE);
		loadPage();
	}

	/**
	 * Same mode mapping as showList: 1 threads, 2 replies, 3 messages, anything else favorites.
	 */
	private MyHttpAbst listAbst() {
		return mode == 1 ? postsAbst : mode == 2 ? replyAbst : mode == 3 ? msgsAbst : colleAbst;
	}

	private int listSize() {
		return mode == 1 ? postsAbst.getList().size() : mode == 2 ? replyAbst.getList().size()
				: mode == 3 ? msgsAbst.getList().size() : colleAbst.getList().size();
	}

	private void loadPage() {
		// All four get the page, so whichever object listAbst() returns is up to date.
		postsAbst.setPage(page);
		replyAbst.setPage(page);
		msgsAbst.setPage(page);
		colleAbst.setPage(page);
		queryData(listAbst());
	}

	/** 删除消息或收藏 */
	private void delete(int position) {
		// Builds the delete request from the item at position; the message request carries one
		// recipient uid and one message id.
		if (mode == 3) {
			MyMsgBean bean = msgsAbst.getList().get(position);
			PersonInfoMsgDel_Abst del = new PersonInfoMsgDel_Abst();
			del.setDeletepm_deluid(new String[] { bean.getMsgtoid() + "" });
			del.setDeletepm_pmid(new String[] { bean.getPmid() + "" });
			queryData(del);
		} else {
			PersonInfoArtDel_Abst del = new PersonInfoArtDel_Abst();
			del.setFavid(colleAbst.getList().get(position).getFavid());
			queryData(del);
		}
		// Remembers the item itself so onResult can find it again with indexOf, since position may
		// no longer point to it when the reply arrives.
		deletePosition = position;
		deleteItem = mode == 3 ? msgsAbst.getList().get(position) : colleAbst.getList().get(position);
	}

	private int deletePosition;
	private Object deleteItem;

	/** 子线程发送请求，回到主线程处理结果 */
	private void queryData(final MyHttpAbst abst) {
		// List size before the request; onResult compares it with the size afterwards to decide
		// whether more is shown.
		final int oldSize = listSize();
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Runs the network call off the main thread; the request object holds the outcome
				// in erroCode, errMsg and its parsed data.
				HttpConnect.postStringRequest(abst);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// Drops the result when the screen is closing, so views are not touched
						// after finish.
						if (isFinishing()) {
							return;
						}
						onResult(abst, oldSize);
					}
				});
			}
		}).start();
	}

	private void onResult(MyHttpAbst abst, int oldSize) {
		// Dispatch order matters: the save is matched by reference, then deletes by type, then the
		// current list by reference. A list response for a mode no longer shown matches none of
		// these and is dropped.
		if (abst == editAbst) {
			if (abst.erroCode == 0) {
				// Copies the saved fields to the global user item and the local account row so
				// other screens see them; values are quoted with sqlEscapeString, and s() turns
				// null into an empty string first.
				UserItem userItem = AppApplication.getUserItem();
				userItem.setGender(editItem.getGender());
				userItem.setAffectivestatus(editItem.getAffectivestatus());
				userItem.setBirth(editItem.getBirth());
				userItem.setSightml(editItem.getSightml());
				AppApplication.setUserItem(userItem);
				DBUtil.getInstance(context).updateData("update account set gender=" + DatabaseUtils.sqlEscapeString(s(editItem.getGender()))
						+ ", affectivestatus=" + DatabaseUtils.sqlEscapeString(s(editItem.getAffectivestatus()))
						+ ", birth=" + DatabaseUtils.sqlEscapeString(s(editItem.getBirth()))
						+ ", sightml=" + DatabaseUtils.sqlEscapeString(s(editItem.getSightml()))
						+ " where uid=" + DatabaseUtils.sqlEscapeString(userItem.getUid()));
				// The server message wins when present; otherwise a default text is shown.
				toastMy.toshow(TextUtils.isEmpty(abst.errMsg) ? "保存成功" : abst.errMsg);
			} else {
				toastMy.toshow(TextUtils.isEmpty(abst.errMsg) ? "保存失败" : abst.errMsg);
			}
		} else if (abst instanceof PersonInfoMsgDel_Abst || abst instanceof PersonInfoArtDel_Abst) {
			toastMy.toshow(abst.errMsg);
			if (abst.erroCode == 0) {
				if (abst instanceof PersonInfoMsgDel_Abst) {
					// The position is recomputed by identity; -1 means the item is no longer in
					// the list, e.g. after a reload, and nothing is removed.
					deletePosition = msgsAbst.getList().indexOf(deleteItem);
					if (deletePosition >= 0) {
						msgsAbst.getList().remove(deletePosition);
						msgAdapter.setData(msgsAbst.getList());
					}
				} else {
					deletePosition = colleAbst.getList().indexOf(deleteItem);
					if (deletePosition >= 0) {
						colleAbst.getList().remove(deletePosition);
						// Titles are built in list order, so removing the same index keeps the two
						// lists aligned.
						colleTitles.remove(deletePosition);
						colleAdapter.notifyDataSetChanged();
					}
				}
			}
		} else if (abst == listAbst()) {
			// On failure the adapters keep their previous data; the toast is skipped when there is
			// no message.
			if (abst.erroCode != 0) {
				if (!TextUtils.isEmpty(abst.errMsg)) {
					toastMy.toshow(abst.errMsg);
				}
				return;
			}
			if (mode == 1) {
				postsAdapter.setData(postsAbst.getList());
			} else if (mode == 2) {
				replyAdapter.setData(replyAbst.getList());
			} else if (mode == 3) {
				msgAdapter.setData(msgsAbst.getList());
			} else {
				// Favorites show titles only, so the title list is rebuilt from the beans and the
				// plain ArrayAdapter is refreshed.
				colleTitles.clear();
				for (MyCollectPostsBean bean : colleAbst.getList()) {
					colleTitles.add(bean.getTitle());
				}
				colleAdapter.notifyDataSetChanged();
			}
			// 这一页有内容才可能有下一页
			moreTV.setVisibility(listSize() > oldSize ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * Null-to-empty helper, so sqlEscapeString always receives a string.
	 */
	private static String s(String str) {
		return str == null ? "" : str;
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case GET_USER_INFO_OK:
				// A requestResult of "0" shows the profile; any other result toasts its message.
				if ("0".equals(profileInfo.requestResult())) {
					bindViews();
				} else {
					CustomToast.showToast(context, profileInfo.getMessage());
				}
				break;
			case UPDATA_AVATAR_OK:
				// On success the new avatar path goes to the global user item and the account row,
				// and a broad_update_head broadcast lets other screens refresh the head image; the
				// message is shown either way.
				if ("0".equals(avatarInfo.requestResult())) {
					UserItem userItem = AppApplication.getUserItem();
					userItem.setAvatar(avatarInfo.getFilePath());
					AppApplication.setUserItem(userItem);
					DBUtil.getInstance(context).updateData("update account set avatar=" + DatabaseUtils.sqlEscapeString(s(avatarInfo.getFilePath()))
							+ " where uid=" + DatabaseUtils.sqlEscapeString(userItem.getUid()));
					Intent broadIntent = new Intent();
					broadIntent.setAction("broad_update_head");
					AppApplication.getMyContext().sendBroadcast(broadIntent);
				}
				CustomToast.showToast(context, avatarInfo.getMessage());
				break;
			}
		}
	};

	private void showGetImageDlg() {
		// Built once and reused; its three buttons call this activity's onClick, where the dpc_btn
		// cases handle them.
		if (popupWindow == null) {
			View view = getLayoutInflater().inflate(R.layout.dlg_pop_choose, null);
			view.findViewById(R.id.dpc_btn_camera).setOnClickListener(this);
			view.findViewById(R.id.dpc_btn_album).setOnClickListener(this);
			view.findViewById(R.id.dpc_btn_cancel).setOnClickListener(this);
			popupWindow = new BottomDialog(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			popupWindow.setAnimationStyle(R.style.popup_in_out);
		}
		popupWindow.showAtLocation(avatarIV, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Signature and phone results use their own codes, 200 and 400, so they are checked before
		// the RESULT_OK guard that ends the remaining cases.
		if (requestCode == CODE_SIGNATURE && resultCode == 200) {
			editItem.setSightml(data.getStringExtra("signature"));
			bindEditViews();
		} else if (requestCode == CODE_BINDPHONE && resultCode == 400) {
			// Phone binding bypasses save: it updates the global user item, the account row and
			// the phone text at once.
			String phone = data.getStringExtra("bindphone");
			UserItem userItem = AppApplication.getUserItem();
			userItem.setMobile(phone);
			AppApplication.setUserItem(userItem);
			DBUtil.getInstance(context).updateData("update account set phone=" + DatabaseUtils.sqlEscapeString(phone)
					+ " where uid=" + DatabaseUtils.sqlEscapeString(userItem.getUid()));
			phoneTV.setText(phone);
		} else if (resultCode != RESULT_OK) {
			return;
		} else if (requestCode == CODE_CAMERA) {
			crop(imageUriFromCamera);
		} else if (requestCode == CODE_ALBUM && data != null && data.getData() != null) {
			crop(data.getData());
		} else if (requestCode == CODE_CROP) {
			// Reads the cropped image from Util.cropImageUri, caches it to storage, shows it at
			// once and uploads it base64-encoded; the reply reaches handler as UPDATA_AVATAR_OK. A
			// null decode does nothing.
			Bitmap bitmap = Util.decodeUriAsBitmap(Util.cropImageUri, this);
			if (bitmap != null) {
				String filePath = FileCache.getInstance(this).addBitmapToSdCard(bitmap);
				avatarIV.setImageBitmap(bitmap);
				avatarInfo = new AvatarInfo();
				avatarInfo.setFilePath(Baseformat.endcodeBase64File(filePath));
				HttpApi.getInstance().doActionWithMsg(avatarInfo, handler, UPDATA_AVATAR_OK);
			}
		}
	}

	/**
	 * Crops to a 1:1 square as wide as the window, e.g. 1080x1080 on a 1080-pixel-wide screen, and
	 * returns as CODE_CROP.
	 */
	private void crop(Uri uri) {
		int w = BaseTools.getWindowsWidth(this);
		Util.cropImageUriReturnUri(1, 1, w, w, CODE_CROP, this, uri);
	}
}
