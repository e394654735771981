/*
 * Lists incoming friend requests, one row per GetNewFriendBean with name, note, avatar and an
 * accept button whose image follows the isFriend flag. Tapping the button calls queryData, which
 * sends an "add" request on a worker thread and handles the reply on the main thread through
 * mHandler. On success the row is marked "1" and redrawn, the person is written to the local
 * contacts through ContactSqlManager.insertContacts, and a GetFriendBean is appended to
 * NearActivity.names when that list exists. names is the caller's list and is changed in place.
 */
package com.brivotra.near.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridaLio.imageloader.ImageLoader;
import com.pridania.appview.RoundImageView;
import com.obnomex.convinient.util.DialogUtil;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.near.acty.NearActivity;
import com.brivotra.near.bean.GetFriendBean;
import com.brivotra.near.bean.GetNewFriendBean;
import com.brivotra.near.chatting.ContactSqlManager;
import com.brivotra.near.chatting.ECContacts;
import com.brivotra.near.info.AddFriend;
import com.brivotra.utils.StringUtils;
import com.brivotra.utils.Toast_Dialog_My;
import com.mocuz.daganyu.R;

import java.util.ArrayList;
import java.util.List;

public class AddNewfriendsAdapter extends BaseAdapter {
	
	private LayoutInflater inflater;
	/**
	 * Holds the holder of the row most recently bound in getView; it is reassigned on every call.
	 */
	private ViewHolder vHolder = null;
	private List<GetNewFriendBean> names;
	private AddFriend myInfo;
	private Object lock = new Object();
	public Handler mHandler = new Handler();
	public Toast_Dialog_My toastMy;

	private ImageLoader imageLoader;

	private Context context;

	public AddNewfriendsAdapter(Context context,
			List<GetNewFriendBean> names) {
		inflater = LayoutInflater.from(context);
		this.names = names;
		this.context=context;
		imageLoader = new ImageLoader();
	}

	@Override
	public int getCount() {
		return names.size();
	}

	@Override
	public GetNewFriendBean getItem(int position) {
		return names.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated only when no recycled view is passed in, and its children are
		// cached in a ViewHolder kept as the view's tag so later binds skip findViewById.
		if (convertView == null) {
			vHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.get_newfriends, parent, false);
			vHolder.userPhoto = (RoundImageView) convertView.findViewById(R.id.userPhoto);
			vHolder.userName = (TextView) convertView.findViewById(R.id.userName);
			vHolder.userMsg = (TextView) convertView.findViewById(R.id.userMsg);
			vHolder.addfriend = (ImageView) convertView.findViewById(R.id.addfriend);
			convertView.setTag(vHolder);
		} else {
			vHolder = (ViewHolder) convertView.getTag();
		}
		vHolder.userName.setText(names.get(position).getUsername());
		// Only the text after the marker is shown: "hello附言：hi" splits into ["hello", "hi"] and
		// shows "hi", and "a附言：b附言：c" shows "b". The -1 limit keeps a trailing empty piece, so
		// "x附言：" shows "".
		if (names.get(position).getNote().contains("附言：")) {
			vHolder.userMsg.setText(names.get(position).getNote().split("附言：", -1)[1]);
		} else {
			vHolder.userMsg.setText(names.get(position).getNote());
		}
		vHolder.addfriend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				queryData(vHolder.addfriend,names.get(position).getFuid(), position);
			}
		});
		// "1" marks an existing friend: the button is made non-clickable and shows the added icon,
		// while any other value shows the add icon.
		if("1".equals(names.get(position).getIsFriend())){
			vHolder.addfriend.setClickable(false);
			vHolder.addfriend.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.isadd_icon));
		}else{
			vHolder.addfriend.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.gotoadd_icon));
		}
		RoundImageView image = vHolder.userPhoto;
		String url = names.get(position).getAvatar();
		// An empty avatar URL skips loading, so the view keeps whatever image it already has.
		if (!StringUtils.isEmpty(url)) {
			imageLoader.DisplayImage(url, image, R.drawable.person_btn);
		}
		return convertView;
	}

	public void queryData(final ImageView addView,final String uid,final int position) {
		DialogUtil.getInstance().getDialog(context).show();
		try {
			new Thread(new Runnable() {
				@Override
				public void run() {
					toastMy = new Toast_Dialog_My(context);
					// Accepting a request sends no message, so null is passed as the note.
					myInfo = new AddFriend(uid, null, "add");
					HttpConnect.postStringRequest(myInfo);
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							DialogUtil.getInstance().dismiss();
							try {
								if (myInfo.erroCode != 0) {
									toastMy.toshow(StringUtils.isEmpty(myInfo.errMsg) ? "亲！请求出错！" : myInfo.errMsg);
								}else{
									// Setting the flag and notifying the adapter redraws the row,
									// so the button switches to the added icon and becomes
									// non-clickable.
									names.get(position).setIsFriend("1");
									AddNewfriendsAdapter.this.notifyDataSetChanged();
									List<ECContacts> cons = new ArrayList<ECContacts>();
									ECContacts econ = new ECContacts();
									econ.setContactid(names.get(position).getFuid());
									// The avatar URL is stored in the contact's remark field.
									econ.setRemark(names.get(position).getAvatar());
									econ.setNickname(names.get(position).getUsername());
									econ.setAffectivestatus(names.get(position).getAffectivestatus());
									econ.setSightml(names.get(position).getSightml());
									econ.setAge(names.get(position).getAge());
									econ.setRegdate(names.get(position).getRegdate());
									econ.setGender(names.get(position).getGender());
									econ.setIsfrend("0");
									cons.add(econ);
									ContactSqlManager.insertContacts(cons);
									GetFriendBean mbean=new GetFriendBean();
									mbean.setAvatar(names.get(position).getAvatar());
									mbean.setUsername(names.get(position).getUsername());
									mbean.setUid(names.get(position).getFuid());
									if (NearActivity.names != null) NearActivity.names.add(mbean);// 好友表没有加载时（从推送进来）不加，打开好友表时从服务器加载
									toastMy.toshow("接受好友添加请求。");
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
				}
			}).start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	class ViewHolder {
		RoundImageView userPhoto;
		TextView userName;
		TextView userMsg;
		ImageView addfriend;
	}
}
