/*
 * Drives a list of posts in which each row shows the author and avatar, the message with smiley
 * spans, a relative publish time, a line of praise names, up to six reply rows, and either one
 * image or a grid of thumbnails. The parallel lists fcbs, imgs, reps and replies are all indexed
 * by the same row position. Replying runs initPre, then the send button's onClick, then Submit,
 * and the result comes back through reployhand. Praise toggling runs on a background thread and
 * posts its result back through myHandler. The fields reposition, reid, ressize and resView are
 * set when a reply or detail view starts and are read when a reply result arrives, so only one
 * reply is tracked at a time. A broadcast receiver redraws the rows, and it is registered and
 * unregistered alongside data set observers.
 */
package com.brivotra.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Tools.UtilTool.Util;
import com.pridaLio.HttpApi;
import com.pridaLio.XYLog;
import com.pridania.app.AppApplication;
import com.pridania.appview.RoundImageView;
import com.pridania.bbs.adapter.SimleAdapter;
import com.pridania.bbs.bean.SmileyBean;
import com.obnomex.usecenter.acty.View_info_login;
import com.obnomex.usecenter.utils.CustomToast;
import com.obnomex.usecenter.view.BottomDialog;
import com.brivotra.activity.ViewPagerActivity;
import com.brivotra.activity.WfxinfoActivity;
import com.brivotra.dialog.Share_Dialog;
import com.brivotra.entity.ReplayBean;
import com.brivotra.entity.ResView;
import com.brivotra.entity.WfxImgsBean;
import com.brivotra.entity.WfxReplyInfo;
import com.brivotra.entity.WfxlistBean;
import com.brivotra.myviews.NoScrollGridView;
import com.brivotra.myviews.NoScrollGridView.OnTouchInvalidPositionListener;
import com.brivotra.near.chatting.DensityUtil;
import com.brivotra.utils.HttpConnect;
import com.brivotra.utils.LogTools;
import com.brivotra.utils.SmileyParser;
import com.brivotra.utils.StringUtils;
import com.mocuz.daganyu.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class MyWFXadapter extends BaseAdapter implements OnClickListener {
	/**
	 * Row data: getCount uses its size, so imgs, reps and replies must have at least as many
	 * entries.
	 */
	private List<WfxlistBean> fcbs;
	/**
	 * Images per row, at the same index as fcbs. getView calls size() on each entry, so no entry
	 * may be null.
	 */
	private List<List<WfxImgsBean>> imgs;
	/**
	 * Reply items per row. An entry may be null or empty, which StringUtils.isList checks, and
	 * reployhand replaces a null entry with a new list before appending to it.
	 */
	private List<List<ReplayBean>> reps;
	LayoutInflater inflater;
	/**
	 * Filled from the clicked row when share is tapped, then read by shareMoreDialog together with
	 * shareLink and shareIcon.
	 */
	private String shareText = "";
	private String shareLink = "";
	/**
	 * Created with no looper argument, so it posts to the looper of the thread that built the
	 * adapter. praise() uses it to move list changes and notifyDataSetChanged off its worker
	 * thread.
	 */
	private Handler myHandler = new Handler();
	private GridView detail_gird;
	/**
	 * Non-null tells reployhand to append the new reply locally. It is created when the target row
	 * had fewer than six reply items when the reply or detail view started.
	 */
	private ResView resView;
	/**
	 * Reply item count of the row being answered. reployhand increments it once per successful
	 * reply and, above six, only redraws instead of appending.
	 */
	private int ressize = 0;
	private View commentView;
	private BottomDialog popupWindow;
	/**
	 * Shared holder reassigned on every getView call. Listeners built in getView capture the
	 * position, not this field.
	 */
	private ViewHolder vHolder = null;
	/**
	 * Filled once by viewgif in the constructor and handed to a new SimleAdapter each time the
	 * smiley panel opens.
	 */
	private ArrayList<SmileyBean> smileyArray = new ArrayList<SmileyBean>();
	private EditText commentTV;
	private LayoutInflater mLayoutInflater;
	private ImageLoader imageLoader;
	/**
	 * Post id of the reply being answered, set by initPre and read by Submit. A null value means
	 * the reply targets the thread itself.
	 */
	private String pid;
	private int pagesize;
	/**
	 * Row index of the pending reply; reployhand updates replies and reps at this index.
	 */
	private int reposition;
	private int reid;
	private SimleAdapter simleAdapter;
	private int praiseleng = 0;
	private WfxReplyInfo reployinfo;
	private ImageView mimageView;
	private ProgressDialog pd;
	/**
	 * Name quoted in a locally added reply. initPre keeps it only when a pid is given, that is,
	 * when answering a specific reply.
	 */
	private String resto;
	/**
	 * Set per getView call from the row's praise list and read later in the same call to decide
	 * whether praise_view shows.
	 */
	private boolean isViewshow;
	/**
	 * Text of the last submitted reply, used as the message of the locally appended ReplayBean.
	 */
	private String resContent;
	/**
	 * Total reply count per row as a decimal string, where an empty string counts as zero. It can
	 * exceed the number of loaded items in reps.
	 */
	private List<String> replies;
	/**
	 * Reads nothing from the intent and only asks the list to redraw its rows.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			notifyDataSetChanged();
		}
	};
	private Share_Dialog shareDialog;
	private TextView praiseText;
	private String shareIcon;
	private Handler praiseHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	private Context context;
	/**
	 * Time the keyboard was last raised. The layout listener in initPre ignores layout passes
	 * within 400 ms of it.
	 */
	private long lasttime;
	/**
	 * View id of the most recently bound row. Listeners read this field when clicked, not when
	 * bound.
	 */
	private int id;
	private boolean iskeyboardShow = false;
	/**
	 * Handles the outcome of a reply. Submit passes 0 as the message code, and a 0 message is
	 * judged by reployinfo.errcode. A 1 message counts as success and takes its text from the
	 * "prmsg" bundle key.
	 */
	Handler reployhand = new Handler() {

		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// pd was shown by pdShow right after Submit, so it is closed before either outcome
				// is reported.
				pd.cancel();
				int errcode = reployinfo.errcode;
				switch (errcode) {
				case 0:
					popupWindow.dismiss();
					CustomToast.showToast(AppApplication.getApp()
							.getApplicationContext(), "回复成功");
					// Bumps the row's total count. For example, "3" becomes 4 and an empty string
					// becomes 1. A non-numeric string would make parseInt throw.
					int replie = (StringUtils.isEmpty(replies.get(reposition)) ? 0
							: Integer.parseInt(replies.get(reposition))) + 1;
					Log.i("ccc", "replie==" + replie);
					replies.set(reposition, Integer.toString(replie));
					if (resView != null) {
						ressize++;
						// For example, a ressize of 5 becomes 6 and the reply is appended, while 6
						// becomes 7 and only a redraw happens. Past six, rows show six items plus
						// the more link.
						if (ressize > 6) {
							notifyDataSetChanged();
						} else {
							ReplayBean addbean = new ReplayBean();
							addbean.setAuthor(AppApplication.getUserItem()
									.getUsername());
							addbean.setMessage(resContent);
							addbean.setAuthorid(AppApplication.getUserItem()
									.getUid());
							// With requtename set, getView renders the row in the "name reply
							// quoted: text" form with two colored spans.
							if (!StringUtils.isEmpty(resto)) {
								addbean.setRequtename(resto);
							}
							// A row with no replies yet may hold null here.
							if (reps.get(reposition) == null) {
								reps.set(reposition, new ArrayList<ReplayBean>());
							}
							reps.get(reposition).add(addbean);
							notifyDataSetChanged();
						}
					}
					break;
				default:
					CustomToast.showToast(
							AppApplication.getApp().getApplicationContext(), ""
									+ reployinfo.errmsg);
					break;
				}
				break;
			// This path sets no requtename and neither cancels pd nor dismisses the dialog.
			case 1:
				CustomToast.showToast(
						AppApplication.getApp().getApplicationContext(), "回复成功");
				int replie = (StringUtils.isEmpty(replies.get(reposition)) ? 0
						: Integer.parseInt(replies.get(reposition))) + 1;
				Log.i("ccc", "replie==" + replie);
				replies.set(reposition, Integer.toString(replie));
				if (resView != null) {
					ressize++;
					if (ressize > 6) {
						notifyDataSetChanged();
					} else {
						ReplayBean addbean = new ReplayBean();
						addbean.setAuthor(AppApplication.getUserItem()
								.getUsername());
						resContent = msg.getData().getString("prmsg");
						addbean.setMessage(resContent);
						addbean.setAuthorid(AppApplication.getUserItem()
								.getUid());
						if (reps.get(reposition) == null) {
							reps.set(reposition, new ArrayList<ReplayBean>());
						}
						reps.get(reposition).add(addbean);
						notifyDataSetChanged();
					}
				}
				break;

			default:
				break;
			}
		}

	};
	private SmileyParser parser;
	/**
	 * Tracks receiver registration so that register and unregister calls stay paired.
	 */
	private boolean isReceiver;

	public List<WfxlistBean> getFcbs() {
		return fcbs;
	}

	public void setFcbs(List<WfxlistBean> fcbs) {
		this.fcbs = fcbs;
	}

	public List<List<ReplayBean>> getReps() {
		return reps;
	}

	public void setReps(List<List<ReplayBean>> reps) {
		this.reps = reps;
	}

	/**
	 * context is assigned before viewgif runs because viewgif reads the assets through
	 * this.context. pagesize is only stored.
	 */
	public MyWFXadapter(Context context, List<WfxlistBean> fcbs,
			List<List<WfxImgsBean>> imgs, List<List<ReplayBean>> reps,
			int pagesize, List<String> replies) {
		super();
		this.context = context;
		this.fcbs = fcbs;
		this.imgs = imgs;
		this.reps = reps;
		this.replies = replies;
		viewgif();
		SmileyParser.init(context);
		parser =  SmileyParser.getInstance();
		try {
			// False on a fresh instance. This uses the same guard as registerDataSetObserver, so
			// the receiver is registered at most once.
			if (!isReceiver) {
				IntentFilter filter = new IntentFilter();
				filter.addAction("android.intent.action.MY_BROADCAST");
				if (context != null) {
					context.registerReceiver(receiver, filter);
					isReceiver = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		mLayoutInflater = LayoutInflater.from(context);
		this.pagesize = pagesize;
		// Throws if any of the three lists is null.
		Log.i("cxy", "" + fcbs.size() + "," + imgs.size() + "," + reps.size());
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		super.registerDataSetObserver(observer);
		// Registers the receiver again after unregisterDataSetObserver has cleared it.
		if (!isReceiver && context != null) {
			context.registerReceiver(receiver, new IntentFilter("android.intent.action.MY_BROADCAST"));
			isReceiver = true;
		}
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		super.unregisterDataSetObserver(observer);
		// Removing any one observer unregisters the receiver. The flag prevents a second
		// unregisterReceiver call, which would throw IllegalArgumentException.
		if (isReceiver) {
			context.unregisterReceiver(receiver);
			isReceiver = false;
		}
	}

	@Override
	public int getCount() {
		return fcbs.size();
	}

	@Override
	public WfxlistBean getItem(int position) {
		return fcbs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Inflates and looks up the child views only for a new row. Recycled rows reuse the holder
		// stored as the view's tag.
		if (null == convertView) {
			vHolder = new ViewHolder();
			convertView = mLayoutInflater.inflate(
					R.layout.wfx_listview_adapter, parent, false);
			vHolder.userPhoto = (RoundImageView) convertView
					.findViewById(R.id.userPhoto);
			vHolder.userName = (TextView) convertView
					.findViewById(R.id.userName);
			vHolder.type = (TextView) convertView.findViewById(R.id.type);
			vHolder.mPublishDate = (TextView) convertView
					.findViewById(R.id.publishDate);
			vHolder.mUserMsg = (TextView) convertView.findViewById(R.id.userMsg);
			vHolder.mGv = (NoScrollGridView) convertView
					.findViewById(R.id.myGridView);
			vHolder.photo = (ImageView) convertView.findViewById(R.id.photo);
			vHolder.resGridView = (NoScrollGridView) convertView
					.findViewById(R.id.resGridView);
			vHolder.share = (ImageView) convertView.findViewById(R.id.share);
			vHolder.praise = (ImageView) convertView.findViewById(R.id.praise);
			vHolder.comments = (ImageView) convertView
					.findViewById(R.id.comments);
			vHolder.praise_ly = (LinearLayout) convertView
					.findViewById(R.id.praise_ly);
			vHolder.ly = (LinearLayout) convertView.findViewById(R.id.ly);
			vHolder.ly1 = (LinearLayout) convertView.findViewById(R.id.ly1);
			vHolder.ly2 = (LinearLayout) convertView.findViewById(R.id.ly2);
			vHolder.ly3 = (LinearLayout) convertView.findViewById(R.id.ly3);
			vHolder.ly4 = (LinearLayout) convertView.findViewById(R.id.ly4);
			vHolder.ly5 = (LinearLayout) convertView.findViewById(R.id.ly5);
			vHolder.checkmore = (RelativeLayout) convertView
					.findViewById(R.id.checkmore);
			vHolder.praise_list = (TextView) convertView
					.findViewById(R.id.praise_list);
			vHolder.praise_name = (TextView) convertView
					.findViewById(R.id.praise_name);
			vHolder.praise_text = (TextView) convertView
					.findViewById(R.id.praise_text);
			vHolder.praise_name1 = (TextView) convertView
					.findViewById(R.id.praise_name1);
			vHolder.praise_name2 = (TextView) convertView
					.findViewById(R.id.praise_name2);
			vHolder.praise_name3 = (TextView) convertView
					.findViewById(R.id.praise_name3);
			vHolder.praise_name4 = (TextView) convertView
					.findViewById(R.id.praise_name4);
			vHolder.praise_name5 = (TextView) convertView
					.findViewById(R.id.praise_name5);
			vHolder.huifu = (TextView) convertView.findViewById(R.id.huifu);
			vHolder.requtename = (TextView) convertView
					.findViewById(R.id.requtename);
			vHolder.praise_view = convertView.findViewById(R.id.praise_view);
			convertView.setTag(vHolder);
		} else {
			vHolder = (ViewHolder) convertView.getTag();
		}
		Log.i("ccc", "convertView.getId()===" + convertView.getId());
		// Records the row view's id on the bean. The same value goes into the id field below.
		fcbs.get(position).setId(convertView.getId());
		vHolder.userName.setText(fcbs.get(position).getAuthor());

		vHolder.mUserMsg.setText(parser.addSmileySpans(fcbs
				.get(position).getMessage()));
		// Dateline holds epoch seconds as a string. For example, 7,200 seconds ago gives 120
		// minutes and "2 hours". Exactly 60 minutes falls into the first branch, and 1,500 minutes
		// gives 1500/60/24 = 1 day.
		int mintue = (int) (System.currentTimeMillis() / 1000 - Long
				.parseLong(fcbs.get(position).getDateline())) / 60;
		String time = "";
		if (mintue <= 60) {
			time = mintue + "分钟之前";
		} else if (60 <= mintue && mintue <= 60 * 24) {
			time = mintue / 60 + "小时之前";
		} else {
			time = mintue / 60 / 24 + "天之前";
		}
		String newTime = fcbs.get(position).getShowtime();
		// A server-supplied display time, when not empty, takes precedence over the computed one.
		if (StringUtils.isEmpty(newTime)) {
			vHolder.mPublishDate.setText(time);
		} else {
			vHolder.mPublishDate.setText(newTime);
		}
		vHolder.type.setText(fcbs.get(position).getTypehtml());
		/*
		 * 点赞列表开始
		 */
		if (!StringUtils.isList(fcbs.get(position).getPraiselist())) {
			vHolder.praise_ly.setVisibility(View.VISIBLE);
			isViewshow = true;
			vHolder.praise_view.setVisibility(View.VISIBLE);
			String praises = "";
			int praiseSize = fcbs.get(position).getPraiselist().size();
			if (praiseSize > 10) {
				praiseSize = 10;
			}
			for (int i = 0; i < fcbs.get(position).getPraiselist().size(); i++) {
				// Until a non-blank name is met, each entry replaces praises rather than being
				// appended. For example, [null, "a", "b"] yields "a、b" with no leading separator.
				if (null != praises && praises.trim().length() > 0) {
					praises += "、"
							+ (String) fcbs.get(position).getPraiselist().get(i);
				} else {

					praises = ((String) fcbs.get(position).getPraiselist()
							.get(i));
					if (praises == null
							&& fcbs.get(position).getPraiselist().size() == 1) {
						vHolder.praise_ly.setVisibility(View.GONE);
						vHolder.praise_view.setVisibility(View.GONE);
						isViewshow = false;
					}

				}
			}
			if (praiseSize > 10) {
				praises += "等" + praiseSize + "人点赞";
			}
			vHolder.praise_list.setText(praises);
		} else {
			vHolder.praise_ly.setVisibility(View.GONE);
			vHolder.praise_view.setVisibility(View.GONE);
			isViewshow = false;
		}
		/*
		 * 点赞列表结束
		 */
		final TextView[] praise_names = new TextView[6];
		praise_names[0] = vHolder.praise_name;
		praise_names[1] = vHolder.praise_name1;
		praise_names[2] = vHolder.praise_name2;
		praise_names[3] = vHolder.praise_name3;
		praise_names[4] = vHolder.praise_name4;
		praise_names[5] = vHolder.praise_name5;

		final LinearLayout[] praise_lys = new LinearLayout[6];
		praise_lys[0] = vHolder.ly;
		praise_lys[1] = vHolder.ly1;
		praise_lys[2] = vHolder.ly2;
		praise_lys[3] = vHolder.ly3;
		praise_lys[4] = vHolder.ly4;
		praise_lys[5] = vHolder.ly5;

		id = convertView.getId();
		for (int i = 0; i < praise_lys.length; i++) {
			final int nums = i;
			// Tapping a reply row starts a reply to that reply. The tag holds
			// "pid,author,authorid", and a tap on the user's own reply (uid equals the third
			// field) does nothing.
			praise_lys[i].setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (AppApplication.userItem != null
							&& !TextUtils.isEmpty(AppApplication.userItem
									.getAuth())) {
						String tag = null;
						try {
							// A row that was never given a tag has no reply behind it, so the
							// click is dropped.
							tag = v.getTag().toString();
						} catch (Exception e2) {
							e2.printStackTrace();
							return;
						}
						if (!AppApplication.getUserItem().getUid()
								.equals(tag.split(",")[2])) {
							if (!StringUtils.isList(reps.get(position))) {
								ressize = reps.get(position).size();
							}
							if (ressize < 6) {
								resView = new ResView();
							}
							reposition = position;
							reid = id;
							// Passes the author as resto and the pid as the reply target, and uses
							// the bean's author for the hint.
							initPre(fcbs.get(position).getTid(), tag
									.split(",")[1], tag.split(",")[0],
									((ReplayBean) (reps.get(position))
											.get(nums)).getAuthor());
						}
					} else {
						// No user or an empty auth means the user is not logged in, so the login
						// screen opens instead.
						context.startActivity(new Intent(context,
								View_info_login.class));
					}
				}
			});
		}

		// Recycled views keep the visibility of their previous row, so all six reply rows are
		// hidden before refilling.
		for (int i = 0; i < praise_lys.length; i++) {
			praise_lys[i].setVisibility(View.GONE);
		}
		vHolder.checkmore.setVisibility(View.GONE);
		if (!StringUtils.isList(reps.get(position))) {
			int size = reps.get(position).size();
			int resize = 0;
			if (!StringUtils.isEmpty(replies.get(position))) {
				resize = Integer.parseInt(replies.get(position));
			}
			Log.i("ccc", "size==" + resize);
			// For example, replies "9" with six loaded items caps the count at 6 and shows the
			// more link.
			if (resize > 6 && reps.get(position).size() >= 6) {
				size = 6;
				vHolder.checkmore.setVisibility(View.VISIBLE);
			} 
			if (size > 0 && isViewshow == true) {
				vHolder.praise_view.setVisibility(View.VISIBLE);
			}
			for (int i = 0; i < reps.get(position).size(); i++) {
				String name = reps.get(position).get(i).getAuthor();
				String text = reps.get(position).get(i).getMessage();
				String requt = reps.get(position).get(i).getRequtename();
				if (!StringUtils.isEmpty(requt)) {
					SpannableString replyString = new SpannableString(name
							+ " 回复" + requt + ": " + text);
					replyString.setSpan(new ForegroundColorSpan(context
							.getResources().getColor(R.color.wfx_blue)), 0,
							name.length(),
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					replyString
							.setSpan(
									new ForegroundColorSpan(context
											.getResources().getColor(
													R.color.wfx_blue)),
									name.length() + 3, name.length() + 3
											+ requt.length() + 1,
									Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					
					praise_names[i].setText(parser.addSmileySpans(replyString));
				} else {
					// The single span covers the name and its colon, so "Al: hi" colors [0,3).
					SpannableString replyString = new SpannableString(name
							+ ": " + text);
					replyString.setSpan(new ForegroundColorSpan(context
							.getResources().getColor(R.color.wfx_blue)), 0,
							name.length() + 1,
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					praise_names[i].setText(parser.addSmileySpans(replyString));
				}
				// This tag is split on commas by the reply row listener above.
				praise_lys[i].setTag(reps.get(position).get(i).getPid() + ","
						+ reps.get(position).get(i).getAuthor() + ","
						+ reps.get(position).get(i).getAuthorid());
				praise_lys[i].setVisibility(View.VISIBLE);
			}
		} else {
			// Clears the reply rows left over from whatever row this view showed before.
			vHolder.checkmore.setVisibility(View.GONE);
			if (isViewshow == true) {
				vHolder.praise_view.setVisibility(View.GONE);
			}
			for (int i = 0; i < 6; i++) {
				praise_lys[i].setVisibility(View.GONE);
			}
		}

		int Attachsize = imgs.get(position).size();

		if (Attachsize > 0) {
			int width = DensityUtil.dip2px(context, 90);// 每一个图像的宽度
			int dividerWidth = DensityUtil.dip2px(context, 2);// 小图像之间的宽度
			ViewGroup.LayoutParams layoutParams;

			// One image goes in the large photo view. Tapping it opens the pager at index 0 with
			// the row's full list, cast to Serializable for the intent.
			if (Attachsize == 1) {
				vHolder.mGv.setVisibility(View.GONE);
				vHolder.photo.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(
						imgs.get(position).get(0).getThumb(), vHolder.photo);

				vHolder.photo.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent;
						intent = new Intent(context, ViewPagerActivity.class);
						intent.putExtra("select", 0);
						intent.putExtra("ibs", (Serializable) imgs
								.get(position));// 往图片浏览传递参数
						context.startActivity(intent);

					}
				});
			} else {
				// Four images use two columns: 90dp × 2 + 2dp = 182dp wide. Any other count above
				// one uses three columns at 90dp × 3 + 2dp × 2 = 274dp. The cast in this branch
				// requires the grid's parent to be a RelativeLayout.
				if (Attachsize == 4) {
					vHolder.mGv.setVisibility(View.VISIBLE);
					vHolder.photo.setVisibility(View.GONE);
					vHolder.mGv.setNumColumns(2);
					layoutParams = vHolder.mGv.getLayoutParams();
					RelativeLayout.LayoutParams pam = (RelativeLayout.LayoutParams) layoutParams;
					pam.width = width * 2 + dividerWidth;
					pam.height = ViewGroup.LayoutParams.WRAP_CONTENT;
					vHolder.mGv.setLayoutParams(pam);
				} else {
					vHolder.mGv.setVisibility(View.VISIBLE);
					vHolder.photo.setVisibility(View.GONE);
					vHolder.mGv.setNumColumns(3);
					layoutParams = vHolder.mGv.getLayoutParams();
					layoutParams.width = width * 3 + dividerWidth * 2;
					layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
					vHolder.mGv.setLayoutParams(layoutParams);
				}
			}
			// A fresh thumbnail adapter is built on every bind and receives the row's image list.
			WFXPhotoAdapter fccaAdapter = new WFXPhotoAdapter(imgs
					.get(position), mLayoutInflater, context);

			vHolder.mGv.setAdapter(fccaAdapter);

			vHolder.mGv.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int selectIndex, long id) {
					Intent intent;
					intent = new Intent(context, ViewPagerActivity.class);
					intent.putExtra("select", selectIndex);
					intent
							.putExtra("ibs",
									(Serializable) imgs.get(position));// 往图片浏览传递参数
					context.startActivity(intent);
				}
			});
		}
		// A touch on grid space outside any cell opens the detail screen, just as a row click
		// does, and primes the reply-tracking fields the same way.
		vHolder.mGv.setOnTouchInvalidPositionListener(new OnTouchInvalidPositionListener() {
			@Override
			public boolean onTouchInvalidPosition(int motionEvent) {
				Intent intent = new Intent(context, WfxinfoActivity.class);
				intent.putExtra("name", "详情");
				intent.putExtra("praid", fcbs.get(position).getPraid());
				intent.putExtra("tid", fcbs.get(position).getTid());
				intent.putExtra("url", fcbs.get(position).getDetailurl());
				intent.putExtra("position", position);
				if (!StringUtils.isList(reps.get(position))) {
					ressize = reps.get(position).size();
				}
				if (ressize < 6) {
					resView = new ResView();
				}
				reposition = position;
				reid = id;
				context.startActivity(intent);
				return false;
			}
		});
		vHolder.share.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				shareText = fcbs.get(position).getSharetext();
				shareLink = fcbs.get(position).getWeiurl();
				// Cleared first so a previous row's icon does not carry over. A row with an empty
				// image list throws on get(0), which is caught, leaving no icon.
				shareIcon = null;
				if (!StringUtils.isList(imgs)) {
					try {
						shareIcon = imgs.get(position).get(0).getThumb();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				shareMoreDialog();

			}
		});
		// A non-empty praid means the current user has already praised this post, so the pressed
		// drawable is shown.
		if (!StringUtils.isEmpty(fcbs.get(position).getPraid())) {
			vHolder.praise.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.wfx_praise_press));
		} else {
			vHolder.praise.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.wfx_praise));
		}
		vHolder.praise.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (AppApplication.userItem != null
						&& !TextUtils.isEmpty(AppApplication.userItem.getAuth())) {
					praise(fcbs.get(position).getTid(), fcbs.get(position)
							.getPraid(), position, id);
				} else {
					context.startActivity(new Intent(context,
							View_info_login.class));
				}
			}
		});

		vHolder.comments.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (AppApplication.userItem != null
						&& !TextUtils.isEmpty(AppApplication.userItem.getAuth())) {
					if (!StringUtils.isList(reps.get(position))) {
						ressize = reps.get(position).size();
					}
					if (ressize < 6) {
						resView = new ResView();
					}
					reposition = position;
					reid = id;
					// With pid null, initPre discards the "楼主" resto, so a reply to the thread
					// gets no quoted name.
					initPre(fcbs.get(position).getTid(), "楼主", null, fcbs
							.get(position).getAuthor());
				} else {
					context.startActivity(new Intent(context,
							View_info_login.class));
				}
			}
		});
		ImageView image = vHolder.userPhoto;
		String url = fcbs.get(position).getAvatar();
		Log.i("cxy", "url=====" + url);
		if (!StringUtils.isEmpty(url)) {
			ImageLoader.getInstance().displayImage(url, image);
		}

		// Opens the detail screen with praid, tid, url and position, and sets the reply-tracking
		// fields like the reply buttons do.
		convertView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, WfxinfoActivity.class);
				intent.putExtra("name", "详情");
				intent.putExtra("praid", fcbs.get(position).getPraid());
				intent.putExtra("tid", fcbs.get(position).getTid());
				intent.putExtra("url", fcbs.get(position).getDetailurl());
				intent.putExtra("position", position);
				if (!StringUtils.isList(reps.get(position))) {
					ressize = reps.get(position).size();
				}
				if (ressize < 6) {
					resView = new ResView();
				}
				reposition = position;
				reid = id;
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	/**
	 * Toggles the praise on a new thread. It sends type "delete" with the praid when the post is
	 * already praised, and type "click" otherwise. The reply is parsed on the worker thread, while
	 * list changes and toasts run through myHandler.
	 */
	private void praise(final String tid, final String praid, final int position, int id) {
		try {
			new Thread(new Runnable() {
				@Override
				public void run() {
					JSONObject map = new JSONObject();

					try {
						map.put("auth", AppApplication.userItem.getAuth());
						map.put("tid", tid);
						if (!StringUtils.isEmpty(praid)) {
							map.put("praid", praid);
							map.put("type", "delete");
						} else {
							map.put("type", "click");
						}

						// Replaces the body with the object that Util.getStatisticalData returns.
						map = Util.getStatisticalData(map);
					} catch (JSONException e2) {
						e2.printStackTrace();
					}

					String restult = HttpConnect
							.postStringRequest(
									"https://forum.example/bbs/index.php?mod=praisethread", map);
					// Stays null when the response is not valid JSON; StringUtils.JSONOK then
					// decides whether anything is handled.
					JSONObject jss = null;
					try {
						jss = new JSONObject(restult);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					final JSONObject js = jss;

					myHandler.post(new Runnable() {
						@Override
						public void run() {
							if (StringUtils.JSONOK(js)) {
								LogTools.printLog("--onResponse--"
										+ js.toString());
								try {
									String erro = js.getString("errmsg");
									int errcode = js.getInt("errcode");
									// An errcode of -1 only shows errmsg, 0 applies the change,
									// and any other code is ignored.
									switch (errcode) {
									case -1:
										CustomToast.showToast(AppApplication.getApp().getApplicationContext(),
														"" + erro);
										break;
									case 0:
										CustomToast.showToast(AppApplication.getApp().getApplicationContext(), erro);
										String praid = null;
										try {
											// A praid in the response means the praise was added.
											// No praid means it was removed.
											praid = js.getString("praid");
										} catch (Exception e) {
											e.printStackTrace();
										}

										try {
											if (!StringUtils.isEmpty(praid)) {
												// Adds the user's name, creating the list when the
												// post had no praises.
												fcbs.get(position).setPraid(praid);
												if (StringUtils.isList(fcbs.get(position).getPraiselist())) {
													List<String> list = new ArrayList<String>();
													list.add(AppApplication.getUserItem().getUsername());
													fcbs.get(position).setPraiselist(list);
												} else {
													fcbs.get(position).getPraiselist().add(AppApplication.getUserItem().getUsername());
												}
											} else {
												fcbs.get(position).setPraid(null);

												// Removal: a single-name list becomes null, and
												// otherwise the first entry equal to the user's name
												// is removed. For example, ["a","me","b"] becomes
												// ["a","b"].
												if (fcbs.get(position).getPraiselist().size() == 1) {
													fcbs.get(position).setPraiselist(null);
												} else {
													List<String> list = new ArrayList<String>();

													for (int i = 0; i < fcbs.get(position).getPraiselist().size(); i++) {
														String praised = fcbs.get(position).getPraiselist().get(i);
														String myName = AppApplication.getUserItem().getUsername();
														if (praised != null && praised.equals(myName)) {
															fcbs.get(position).getPraiselist().remove(i);
															break;
														}

													}
												}
											}
										} catch (Exception e) {
											e.printStackTrace();
										}
										// Redraws so getView picks up the new praid icon and
										// praise names.
										notifyDataSetChanged();
										break;
									}

								} catch (JSONException e) {
									e.printStackTrace();
								}

							}
						}
					});
				}
			}).start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public int getPagesize() {
		return pagesize;
	}

	public void setPagesize(int pagesize) {
		this.pagesize = pagesize;
	}

	/*
	 * 回复 开始
	 */
	private void initPre(String tid, String resto, String pid, String name) {
		// Builds a new input panel and bottom dialog on each call. The tid rides as the EditText's
		// tag and is read back when send is tapped.
		commentView = mLayoutInflater.inflate(R.layout.wfx_huifu, null);
		// Once the keyboard has been up for more than 400 ms, the next layout pass is treated as
		// the keyboard closing and dismisses the dialog. For example, a pass at 100 ms is ignored
		// but one at 500 ms closes it.
		commentView
				.getViewTreeObserver()
				.addOnGlobalLayoutListener(
						new ViewTreeObserver.OnGlobalLayoutListener() {
							@Override
							public void onGlobalLayout() {
								// 输入法隐藏/显示
								if (iskeyboardShow
										&& System.currentTimeMillis()
												- lasttime > 400) {
									// 消失
									iskeyboardShow = false;
									if (popupWindow.isShowing()) {
										popupWindow.dismiss();
									}
								}

							}
						});
		final LinearLayout im_face_layout = (LinearLayout) commentView
				.findViewById(R.id.im_face_layout);
		final ImageView biaoqing = (ImageView) commentView
				.findViewById(R.id.biaoqing);
		final TextView huifubtn = (TextView) commentView
				.findViewById(R.id.huifubtn);
		detail_gird = (GridView) commentView.findViewById(R.id.detail_gird);
		if (!StringUtils.isEmpty(pid)) {
			this.resto = resto;
		} else {
			this.resto = null;
		}
		this.pid = pid;

		Log.i("ccc", "pid==" + pid);
		commentTV = (EditText) commentView.findViewById(R.id.huifuEd);
		commentTV.setHint("回复" + name);
		// Tapping the input closes the smiley panel and restarts the 400 ms window.
		commentTV.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (im_face_layout.getVisibility() == View.VISIBLE) {
					im_face_layout.setVisibility(View.GONE);
				}
				iskeyboardShow = true;
				lasttime = System.currentTimeMillis();
			}
		});
		commentTV.setTag(tid);
		// Routes the send button to the adapter's own onClick and its huifubtn case.
		huifubtn.setOnClickListener(this);

		biaoqing.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// hidKeyBoard clears iskeyboardShow first, so the layout change caused by hiding
				// the keyboard does not dismiss the dialog.
				hidKeyBoard(commentTV);
				// 表情
				if (im_face_layout.getVisibility() == View.GONE) {
					// The smiley adapter writes the chosen smiley into commentTV.
					simleAdapter = new SimleAdapter(smileyArray, context);
					simleAdapter.setTextView(commentTV);
					detail_gird.setAdapter(simleAdapter);
					InputMethodManager imm = (InputMethodManager) context
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					// Requires context to be an Activity with a focused view, otherwise
					// getCurrentFocus returns null and this throws.
					imm
							.hideSoftInputFromWindow(((Activity) context)
									.getCurrentFocus().getWindowToken(),
									InputMethodManager.HIDE_NOT_ALWAYS);
					im_face_layout.setVisibility(View.VISIBLE);
				} else {
					im_face_layout.setVisibility(View.GONE);
				}

			}
		});

		popupWindow = new BottomDialog(commentView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// A touch outside the panel cancels the dialog, which then runs the dismiss listener
		// below.
		popupWindow.setCanceledOnTouchOutside(true);
		popupWindow.setBackgroundDrawable(null);
		popupWindow.setAnimationStyle(R.style.popup_in_out);
		// 设置popup消失事件
		popupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// Hides the keyboard through the activity's focused view, which requires context
				// to be an Activity.
				InputMethodManager inputMethodManager = (InputMethodManager) context
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputMethodManager.hideSoftInputFromWindow(((Activity) context)
						.getCurrentFocus().getWindowToken(), 0);
			}
		});
		popupWindow.show();
		// popkeyBoard sets iskeyboardShow and lasttime, which arms the 400 ms dismissal window.
		popkeyBoard(commentTV);

	}

	private void hidKeyBoard(View view) {
		// The flag is cleared before hiding so the layout listener does not treat this as closing
		// the dialog.
		iskeyboardShow = false;
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	private void popkeyBoard(View view) {
		InputMethodManager imm = (InputMethodManager) view
				.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Forces the keyboard up, then focuses the field so input goes to it.
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
				InputMethodManager.HIDE_IMPLICIT_ONLY);
		view.requestFocus();
		iskeyboardShow = true;
		lasttime = System.currentTimeMillis();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.huifubtn:
			InputMethodManager imm = (InputMethodManager) context
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			XYLog.i("MainActivity", "msg" + commentTV.getText() + "----");
			imm.hideSoftInputFromWindow(commentTV.getWindowToken(), 0);
			// Blank text only shows a toast, and no request is sent.
			if (StringUtils.isEmpty(commentTV.getText().toString())) {
				CustomToast
						.showToast(AppApplication.getApp()
								.getApplicationContext(), "亲！发表内容不能为空哦!");
				return;
			} else {
				// Sends the text with the tid stored as the EditText's tag. The progress dialog
				// opens afterward and is closed by reployhand.
				Submit(commentTV.getText().toString(), commentTV.getTag()
						.toString());
				pdShow();
			}
			break;
		case R.id.comment_close_im:
			InputMethodManager immClose = (InputMethodManager) context
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			XYLog.i("MainActivity", "msg" + commentTV.getText() + "----");
			// Hides the keyboard before dismissing the dialog.
			immClose.hideSoftInputFromWindow(commentTV.getWindowToken(), 0);
			popupWindow.dismiss();
			break;

		default:
			break;
		}
	}

	private void pdShow() {
		pd = new ProgressDialog(context);
		pd.setMessage("回复提交中...");
		// The dialog cannot be dismissed by the user, so it stays up until reployhand cancels it.
		pd.setCancelable(false); // 设置progressdialog不可退出
		pd.show();
	}

	/**
	 * Parses assets/smiley.xml with SAX. Each entry becomes a SmileyBean whose drawable id comes
	 * from the name minus its last four characters, so "abc.png" looks up "abc". getIdentifier
	 * returns 0 when no drawable matches. Any exception ends the loop and keeps the entries added
	 * so far.
	 */
	private void viewgif() {
		try {
			InputStream is = this.context.getAssets().open("smiley.xml");
			SAXParserFactory factory = SAXParserFactory.newInstance();
			SAXParser parser = factory.newSAXParser();
			com.pridania.bbs.bean.SmileyParser handler = new com.pridania.bbs.bean.SmileyParser();
			parser.parse(is, handler);

			for (int i = 0; i < handler.getBooks().size(); i++) {
				SmileyBean smi = new SmileyBean();
				smi.setName(handler.getBooks().get(i).getName());
				smi.setStr(handler.getBooks().get(i).getStr());
				String name = handler.getBooks().get(i).getName();
				XYLog.i("url", name.substring(0, name.length() - 4));
				int id = this.context.getResources().getIdentifier(
						name.substring(0, name.length() - 4), "drawable",
						this.context.getPackageName());
				smi.setId(id);
				smileyArray.add(smi);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void Submit(String text, String tid) {
		String auth = AppApplication.userItem.getAuth();
		// pid comes from the last initPre call. resContent keeps the text for the local append in
		// reployhand.
		reployinfo = new WfxReplyInfo(tid, pid, text, auth);
		resContent = text;
		// Passes reployhand and code 0, which reployhand's first case handles.
		HttpApi.getInstance().doActionWithMsg(reployinfo, reployhand, 0);
	}

	/**
	 * Caches a row's child views so recycled rows skip the findViewById calls.
	 */
	class ViewHolder {
		RoundImageView userPhoto;
		TextView userName;
		TextView type;
		TextView mPublishDate;
		TextView mUserMsg;
		NoScrollGridView mGv;
		ImageView photo;
		TextView requtename;
		TextView requtename1;
		TextView requtename2;
		TextView requtename3;
		TextView requtename4;
		TextView requtename5;
		NoScrollGridView resGridView;
		ImageView share;
		ImageView praise;
		ImageView comments;
		TextView praise_text;
		TextView praise_text1;
		TextView praise_text2;
		TextView praise_text3;
		TextView praise_text4;
		TextView praise_text5;
		TextView praise_name;
		TextView praise_name1;
		TextView praise_name2;
		TextView praise_name3;
		TextView praise_name4;
		TextView praise_name5;
		LinearLayout praise_ly;
		LinearLayout ly;
		LinearLayout ly1;
		LinearLayout ly2;
		LinearLayout ly3;
		LinearLayout ly4;
		LinearLayout ly5;
		RelativeLayout checkmore;
		TextView praise_list;
		View praise_view;
		TextView huifu;
		TextView huifu1;
		TextView huifu2;
		TextView huifu3;
		TextView huifu4;
		TextView huifu5;
	}

	/**
	 * 分享对话框
	 */
	private void shareMoreDialog() {
		// The dialog is reused only when one exists and an icon is present. Otherwise a new one is
		// built, so an icon set on an earlier share does not carry over to a share without one.
		if (shareDialog == null || StringUtils.isEmpty(shareIcon)) {
			shareDialog = new Share_Dialog(context, R.style.dialog_2);
			shareDialog.setOtherData();
			shareDialog.shareUtils.setBackSon(null);
		}
		if (!StringUtils.isEmpty(shareIcon)) {
			shareDialog.shareUtils.setUMImage(shareIcon);
		}
		shareDialog.shareUtils.shareTitile = shareText;
		// The content line is a fixed prompt, while the title and link come from the row.
		shareDialog.shareUtils.shareNeiRong = "点击查看详情";
		shareDialog.shareUtils.shareLink = shareLink;
		shareDialog.show();
	}

}
