/*
 * Binds the posts of one forum thread into list rows and drives the actions each row offers.
 * getView fills a recycled row holder with the author details, a body built from text and image
 * segments, up to five video links and, on the first row only, an ad banner. It also stores the
 * bound row's tid, fid and pid in fields that the reply, report and rating requests read later, so
 * those requests use whichever row was bound last, while the edit and delete listeners capture
 * their own row's bean. Network actions go through HttpApi with a Handler and a what code: edits
 * report to the handler given by setHandler, deletes to the private handler, and reports and
 * ratings to jubaohandler. An arrow on each row expands or collapses that row's action bar, and
 * curPosition marks the row it acts on.
 */
package com.pridania.bbs.adapter;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.Tools.ToolView.BitmapUtilsHelp;
import com.Tools.UtilTool.ADSUtil;
import com.pridaLio.HttpApi;
import com.pridaLio.XYLog;
import com.pridaLio.imageloader.ImageLoader;
import com.pridania.app.AppApplication;
import com.pridania.appview.RoundImageView;
import com.pridania.bbs.activity.ImageActivity;
import com.pridania.bbs.bean.AvertBean;
import com.pridania.bbs.bean.Bbs_viewthread_bean;
import com.pridania.bbs.info.BbsDeleteViewThread;
import com.pridania.bbs.info.Bbs_miscInfo;
import com.pridania.bbs.info.EditInfo;
import com.pridania.bbs.info.GetForum_musc;
import com.obnomex.convinient.activity.ConvWebViewActivity;
import com.obnomex.usecenter.acty.View_info_login;
import com.obnomex.usecenter.utils.CustomToast;
import com.lidroid.xutils.BitmapUtils;
import com.brivotra.newbbs.acty.DelActivity;
import com.mocuz.daganyu.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as its own click listener only for the reply and report buttons; see onClick.
 */
public class Bbs_viewthread_Adapter extends BaseAdapter implements
		OnClickListener {
	/**
	 * True until the first bind of curPosition has snapped its arrow to the turned (180°) state;
	 * getView and the arrow listener both clear it.
	 */
	private boolean isFrist = true;
	private LayoutInflater inflater;
	/**
	 * Image URLs handed whole to ImageActivity when a body picture is tapped; filled only through
	 * setList and empty until then.
	 */
	private ArrayList<String> list = new ArrayList<String>();
	/**
	 * When false, getView skips all binding and returns the row as inflated or recycled, so a
	 * recycled row keeps its old content; read and written through isFrist() and setFrist().
	 */
	private boolean isFulsh = true;
	private ImageLoader imageLoader;
	private Context context;
	private ArrayList<Bbs_viewthread_bean> arraylist;
	/**
	 * Receives edit results with what 2; null until setHandler is called.
	 */
	private Handler handler2;
	private LruCache<String, Drawable> lruCache;

	private BitmapUtils bitmapUtils;
	private List<AvertBean> listAvert = new ArrayList<AvertBean>();

	private PopupWindow popupWindow;

	/**
	 * Position of the row that getView bound last, exposed through getIfpostion.
	 */
	private int ifpostion = 0;

	private Bbs_miscInfo miscinfo;
	private GetForum_musc muscinfo;
	private String auth;

	/**
	 * Ids of the row most recently bound in getView; the reply, report and rating requests read
	 * these rather than the tapped row's bean.
	 */
	private int tid;
	private int fid;
	private int pid;
	/**
	 * Row whose action bar the arrow controls; it starts at row 0 and changes only when the arrow
	 * of a collapsed, different row is tapped.
	 */
	private int curPosition=0;

	public Bbs_viewthread_Adapter(Context context,
			ArrayList<Bbs_viewthread_bean> arraylist,
			List<AvertBean> listAvert, LruCache<String, Drawable> lruCache) {
		this.context = context;
		// Image helper used to draw the ad banner on row 0.
		bitmapUtils = BitmapUtilsHelp.getImage(context, R.drawable.avert);

		this.listAvert = listAvert;
		this.arraylist = arraylist;
		inflater = LayoutInflater.from(context);
		imageLoader = new ImageLoader();
		AppApplication appApplication = (AppApplication) context
				.getApplicationContext();
		// The auth token is read once here and later overwritten by the delete and rating paths;
		// getUserItem() must be non-null at construction or this call throws.
		auth = appApplication.getUserItem().getAuth();

		this.lruCache = lruCache;
	}

	public ArrayList<String> getList() {
		return list;
	}

	public void setList(ArrayList<String> list) {
		this.list = list;
	}

	/**
	 * Reports isFulsh, the binding gate, not the isFrist arrow flag.
	 */
	public boolean isFrist() {
		return isFulsh;
	}

	public void setFrist(boolean frist) {
		this.isFulsh = frist;
	}

	public void setHandler(Handler handler) {
		this.handler2 = handler;
	}

	@Override
	public int getCount() {
		// Only thread posts count as rows; the ad is drawn inside row 0 rather than as a row of
		// its own.
		return arraylist.size();
	}

	@Override
	public Bbs_viewthread_bean getItem(int position) {
		return arraylist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(final int position, View convertView,
			final ViewGroup parent) {
		final Convertview convertview;
		// View-holder pattern: child views are looked up once per inflated row and kept in its
		// tag, so recycled rows skip findViewById.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_viewthread, null);
			convertview = new Convertview();
			convertview.popicon = (ImageView) convertView
					.findViewById(R.id.popicon);
			convertview.roundImage = (RoundImageView) convertView
					.findViewById(R.id.vt_head_icon);
			convertview.viewthread_author = (TextView) convertView
					.findViewById(R.id.viewthread_author);
			convertview.viewthread_authortitle = (TextView) convertView
					.findViewById(R.id.viewthread_authortitle);
			convertview.viewthread_dateline = (TextView) convertView
					.findViewById(R.id.viewthread_dateline);
			convertview.viewthread_floortitle = (TextView) convertView
					.findViewById(R.id.viewthread_floortitle);
			convertview.viewthread_message = (LinearLayout) convertView
					.findViewById(R.id.viewthread_message);
			convertview.pingfen = (TextView) convertView
					.findViewById(R.id.linear_edtor_pingfen);
			convertview.huifu = (TextView) convertView
					.findViewById(R.id.linear_edtor_huifu);
			convertview.itemview = (LinearLayout) convertView
					.findViewById(R.id.linear_itemview);
			convertview.jubao = (TextView) convertView
					.findViewById(R.id.linear_edtor_jubao);
			convertview.bianji = (TextView) convertView
					.findViewById(R.id.linear_edtor_bianji);
			convertview.shanchu = (TextView) convertView
					.findViewById(R.id.linear_edtor_shanchu);
			convertview.xiangyou = (ImageView) convertView
					.findViewById(R.id.popicons);

			convertview.video1 = (TextView) convertView
					.findViewById(R.id.video1);
			convertview.video2 = (TextView) convertView
					.findViewById(R.id.video2);
			convertview.video3 = (TextView) convertView
					.findViewById(R.id.video3);
			convertview.video4 = (TextView) convertView
					.findViewById(R.id.video4);
			convertview.video5 = (TextView) convertView
					.findViewById(R.id.video5);

			convertview.viewpager_item_image = (ImageView) convertView
					.findViewById(R.id.viewpager_item_image);
			convertview.lin = (LinearLayout) convertView.findViewById(R.id.lin);

			convertView.setTag(convertview);
		} else {
			convertview = (Convertview) convertView.getTag();
		}

		// Nothing below runs while isFulsh is false.
		if (isFulsh) {
			// The banner shows only on row 0 and only when at least one ad exists; every other row
			// hides it, because a recycled view may still be showing it.
			if (position == 0 && listAvert.size() > 0) {
				convertview.lin.setVisibility(View.VISIBLE);
				convertview.viewpager_item_image.setVisibility(View.VISIBLE);
				if (listAvert.size() > 0) {
					bitmapUtils.display(convertview.viewpager_item_image,
							listAvert.get(0).getImage());
				}
				// The click reads listAvert at tap time, so it jumps to the first ad of whatever
				// list setArraylist last installed.
				convertview.viewpager_item_image
						.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								XYLog.i("url", ""
										+ listAvert.get(0).getTypename());
								if (listAvert != null && listAvert.size() > 0) {
									AvertBean avertBean = listAvert.get(0);
									ADSUtil.adsJump(avertBean,context);
								}

							}
						});
			} else {
				convertview.lin.setVisibility(View.GONE);
				convertview.viewpager_item_image.setVisibility(View.GONE);
			}
			final Bbs_viewthread_bean b_bean = this.getItem(position);
			convertview.viewthread_author.setText(b_bean.getAuthor());
			// Prefixes the author title with the label "级别：" (level).
			convertview.viewthread_authortitle.setText("级别："+b_bean.getAuthortitle());
			convertview.viewthread_dateline.setText(b_bean.getDateline());
			convertview.viewthread_floortitle.setText(b_bean.getFloortitle());
			// Body views are rebuilt from scratch on every bind; without this a recycled row would
			// append to the previous post's content.
			convertview.viewthread_message.removeAllViews();
			int index;
			// Each segment map has a "type" key: "1" is an image whose URL is in "text", "0" is
			// text, and any other type adds nothing. A map without "type" throws a
			// NullPointerException.
			for (index = 0; index < b_bean.getListMap().size(); index++) {
				/**
				 * 判断是图片还是文字
				 */
				final int itemIndex = index;
				final HashMap<String, String> map = b_bean.getListMap().get(index);
				if (map.get("type").equals("1")) {

					final ImageView imageView = new ImageView(context);
					imageView.setScaleType(ScaleType.FIT_XY);
					XYLog.i("jsoup", "msg" + map.get("text"));
					// Only .png and .jpg URLs count as content pictures: they span the full width
					// (-1 is MATCH_PARENT) at the pixel height from the "height" key, which must
					// parse as an int or parseInt throws. For example, height "300" gives a
					// full-width picture 300 px tall.
					if (map.get("text").endsWith(".png")
							|| map.get("text").endsWith(".jpg")) {

						imageLoader.DisplayImage(map.get("text"), imageView,
								R.drawable.img_default_happy);
						LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
								-1, Integer.parseInt(map.get("height")));
						lp2.setMargins(20, 10, 20, 10);
						imageView.setLayoutParams(lp2);
						// itemIndex counts every segment of this post, text ones included, so in a
						// post of text, image, text, image the second picture opens with position
						// 3.
						imageView.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent intent = new Intent(context,
										ImageActivity.class);
								Bundle bundle = new Bundle();
								bundle.putStringArrayList("content", list);
								bundle.putInt("position", itemIndex);
								bundle.putString("url", map.get("text"));
								intent.putExtra("bundle", bundle);
								XYLog.i("jsoup", "-------" + list.size());
								context.startActivity(intent);
							}
						});

					} else {
						// Other images, such as emoticons, get a fixed 60 by 60 px box and no
						// click handler.
						imageLoader.DisplayImage(map.get("text"), imageView,
								R.drawable.ploy_expression_default);
						LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
								60, 60);
						lp2.setMargins(20, 10, 20, 10);
						imageView.setLayoutParams(lp2);
					}

					convertview.viewthread_message.addView(imageView);
				} else if (map.get("type").equals("0")) {

					// Text segments drop every "</p>" tag and render in black at size 18, full
					// width with wrap-content height (-2).
					TextView imageView = new TextView(context);
					imageView.setTextColor(context.getResources().getColor(R.color.black));
					String string = map.get("text");

					if (string.contains("</p>")) {
						string = string.replaceAll("</p>", "");

					}
					imageView.setTextSize(18);
					LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
							-1, -2);
					lp2.setMargins(20, 0, 20, 0);
					imageView.setLayoutParams(lp2);
					imageView.setText(string);
					convertview.viewthread_message.addView(imageView);
				}
			}

			// The avatar falls back to the default head image until it loads.
			imageLoader.DisplayImage(b_bean.getAvatar(),
					convertview.roundImage, R.drawable.img_default_head);

			/**
			 * 相关视频
			 */
			convertview.video1.setVisibility(View.GONE);
			convertview.video2.setVisibility(View.GONE);
			convertview.video3.setVisibility(View.GONE);
			convertview.video4.setVisibility(View.GONE);
			convertview.video5.setVisibility(View.GONE);
			// All five link views were hidden first so a recycled row shows none of the previous
			// post's links; link i then fills view i+1, and links past the fifth are dropped.
			for (int i = 0; i < b_bean.getVideos().size(); i++) {

				if (i == 0) {
					String string = b_bean.getVideos().get(i);
					convertview.video1.setText(b_bean.getVideos().get(i));
					convertview.video1.setVisibility(View.VISIBLE);
					// setFlags replaces the whole Paint flag set, so the text keeps only the
					// underline flag.
					convertview.video1.getPaint().setFlags(
							Paint.UNDERLINE_TEXT_FLAG);

				} else if (i == 1) {

					convertview.video2.setText(b_bean.getVideos().get(i));
					convertview.video2.setVisibility(View.VISIBLE);
					convertview.video2.getPaint().setFlags(
							Paint.UNDERLINE_TEXT_FLAG);
				} else if (i == 2) {

					convertview.video3.setText(b_bean.getVideos().get(i));
					convertview.video3.setVisibility(View.VISIBLE);
					convertview.video3.getPaint().setFlags(
							Paint.UNDERLINE_TEXT_FLAG);
				} else if (i == 3) {

					convertview.video4.setText(b_bean.getVideos().get(i));
					convertview.video4.setVisibility(View.VISIBLE);
					convertview.video4.getPaint().setFlags(
							Paint.UNDERLINE_TEXT_FLAG);
				} else if (i == 4) {
					convertview.video5.setText(b_bean.getVideos().get(i));
					convertview.video5.setVisibility(View.VISIBLE);
					convertview.video5.getPaint().setFlags(
							Paint.UNDERLINE_TEXT_FLAG);
				}
			}

			// Each link opens ConvWebViewActivity with its URL, type "0" and the title "外部链接"
			// (external link), reading the bean's list at tap time.
			convertview.video1.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,
							ConvWebViewActivity.class);
					intent.putExtra("URL", b_bean.getVideos().get(0));
					intent.putExtra("type", "0");
					intent.putExtra("title", "外部链接");
					context.startActivity(intent);
				}
			});
			convertview.video2.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,
							ConvWebViewActivity.class);
					intent.putExtra("URL", b_bean.getVideos().get(1));
					intent.putExtra("title", "外部链接");
					intent.putExtra("type", "0");
					context.startActivity(intent);
				}
			});

			convertview.video3.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,
							ConvWebViewActivity.class);
					intent.putExtra("URL", b_bean.getVideos().get(2));
					intent.putExtra("title", "外部链接");
					intent.putExtra("type", "0");
					context.startActivity(intent);
				}
			});

			convertview.video4.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,
							ConvWebViewActivity.class);
					intent.putExtra("URL", b_bean.getVideos().get(3));
					intent.putExtra("title", "外部链接");
					intent.putExtra("type", "0");
					context.startActivity(intent);
				}
			});

			convertview.video5.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,
							ConvWebViewActivity.class);
					intent.putExtra("URL", b_bean.getVideos().get(4));
					intent.putExtra("title", "外部链接");
					intent.putExtra("type", "0");
					context.startActivity(intent);
				}
			});

			/**
			 * 让一些按钮是否显示
			 */

			if (!b_bean.isAllowpostreply()) {
				// The reply, delete, edit and rate buttons follow the post's four permission
				// flags.
				convertview.huifu.setVisibility(View.GONE);
			} else {
				convertview.huifu.setVisibility(View.VISIBLE);
			}

			if (!b_bean.isAllowdelpost()) {
				convertview.shanchu.setVisibility(View.GONE);
			} else {
				convertview.shanchu.setVisibility(View.VISIBLE);
			}

			if (!b_bean.isAlloweditpost()) {
				convertview.bianji.setVisibility(View.GONE);
			} else {
				convertview.bianji.setVisibility(View.VISIBLE);
			}
			if (!b_bean.isAllowpostreview()) {
				convertview.pingfen.setVisibility(View.GONE);
			} else {
				convertview.pingfen.setVisibility(View.VISIBLE);
			}

			// On the current row each bind flips the action bar between VISIBLE and INVISIBLE, and
			// the very first bind also snaps the arrow to 180° with a zero-length animation. Every
			// other row hides an open bar and turns its arrow from 180° to 360°.
			if (position == curPosition) {
				if (isFrist) {

					convertview.xiangyou.setImageResource(R.drawable.class_up_open);
					ObjectAnimator alpha = ObjectAnimator.ofFloat(
							convertview.xiangyou, "rotation", 180f, 180f);
					alpha.setDuration(0).start();
					isFrist = false;
				}

				if (convertview.itemview.getVisibility() == View.VISIBLE) {
					convertview.itemview.setVisibility(View.INVISIBLE);
				} else {
					convertview.itemview.setVisibility(View.VISIBLE);
				}
			} else {

				convertview.xiangyou.setImageResource(R.drawable.class_up_open);
				if (convertview.itemview.getVisibility() == View.VISIBLE) {
					convertview.itemview.setVisibility(View.INVISIBLE);
					ObjectAnimator alpha = ObjectAnimator.ofFloat(
							convertview.xiangyou, "rotation", 180f, 360f);
					alpha.start();

				}

			}
			final int tempIndex = position;
			convertview.pingfen.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			});

			// A view holds one click listener, so the later setOnClickListener calls for edit,
			// delete and rate replace what is set here and above; only reply and report keep the
			// adapter.
			convertview.huifu.setOnClickListener(this);
			convertview.shanchu.setOnClickListener(this);
			convertview.bianji.setOnClickListener(this);
			convertview.jubao.setOnClickListener(this);
			// Final copy so the arrow listener can reach this row's holder.
			final Convertview convertview1 = convertview;
			convertview.xiangyou.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(final View v) {
				
					// Tapping the arrow of an open bar turns it from 180° to 360° in 100 ms and,
					// on the current row, hides the bar.
					if (convertview1.itemview.getVisibility() == View.VISIBLE) {
						ObjectAnimator alpha = ObjectAnimator.ofFloat(v,
								"rotation", 180f, 360f);
						alpha.addListener(new AnimatorListener() {

							@Override
							public void onAnimationStart(Animator animation) {
						
							}

							@Override
							public void onAnimationRepeat(Animator animation) {
							
							}

							@Override
							public void onAnimationEnd(Animator animation) {
						
							}

							@Override
							public void onAnimationCancel(Animator animation) {
						
							}
						});
						alpha.setDuration(100).start();
						if (curPosition == tempIndex) {
							if (convertview1.itemview.getVisibility() == View.VISIBLE) {
								convertview1.itemview.setVisibility(View.INVISIBLE);
							} else {
								convertview1.itemview
										.setVisibility(View.VISIBLE);
							}
						}
						isFrist = false;
					} else {
						if (convertview1.itemview.getVisibility() == View.VISIBLE) {
							ObjectAnimator alpha = ObjectAnimator.ofFloat(v,
									"rotation", 180f, 360f);
							alpha.addListener(new AnimatorListener() {

								@Override
								public void onAnimationStart(Animator animation) {
								
								}

								@Override
								public void onAnimationRepeat(Animator animation) {
								
								}

								@Override
								public void onAnimationEnd(Animator animation) {
								
								}

								@Override
								public void onAnimationCancel(Animator animation) {
								
								}
							});
							alpha.setDuration(100).start();
							if (curPosition == tempIndex) {
								if (convertview1.itemview.getVisibility() == View.VISIBLE) {
									convertview1.itemview
											.setVisibility(View.INVISIBLE);
								} else {
									convertview1.itemview
											.setVisibility(View.VISIBLE);
								}
							}
						} else {
							// A closed bar: the arrow turns from 0° to 180°. On the current row
							// the bar opens at once; on any other row curPosition moves there and
							// the refresh lets getView flip that row open and hide the rest.
							// Example: row 0 open, tap row 2's arrow: curPosition becomes 2,
							// rebinding hides row 0's bar and opens row 2's.
							ObjectAnimator alpha = ObjectAnimator.ofFloat(v,
									"rotation", 0f, 180f);
							alpha.addListener(new AnimatorListener() {

								@Override
								public void onAnimationStart(Animator animation) {
								
								}

								@Override
								public void onAnimationRepeat(Animator animation) {
								
								}

								@Override
								public void onAnimationEnd(Animator animation) {
									
								}

								@Override
								public void onAnimationCancel(Animator animation) {
									
								}
							});
							alpha.setDuration(100).start();
							if (curPosition == tempIndex) {
								convertview1.itemview.setVisibility(View.VISIBLE);
							}
							if (curPosition != tempIndex) {
								curPosition=tempIndex;
								notifyDataSetChanged();
							}
						}
					}

				}
			});
			// Sends an edit built from this row's bean, not the shared ids; auth is set only when
			// non-empty, and the result goes to handler2 with what 2.
			convertview.bianji.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					EditInfo einfo = new EditInfo();
					if (!TextUtils.isEmpty(auth)) {
						einfo.setAuth(auth);
					}
					einfo.setTid("" + b_bean.getTid());
					einfo.setPid("" + b_bean.getPid());
					einfo.setFid("" + b_bean.getFid());
					einfo.setMessage(b_bean.getMessage());
					einfo.setSubject(b_bean.getSubject());
					HttpApi.getInstance().doActionWithMsg(einfo, handler2, 2);
				}
			});
			convertview.shanchu.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The opening post (first == 1) deletes the whole thread and reports with what
					// 0, whose handler also closes the activity; any other post reports with what
					// 1 and also sends getAuthored() as the topic. Both carry the bound position
					// so the handler knows which row to remove.
					if (b_bean.getFirst() == 1) {
						BbsDeleteViewThread deleteViewThread = new BbsDeleteViewThread();
						deleteViewThread.setTid("" + b_bean.getTid());
						if (!TextUtils.isEmpty(auth)) {
							deleteViewThread.setAuth(auth);
						}
						deleteViewThread.setPosition(position);
						deleteViewThread.setFid(b_bean.getFid());
						HttpApi.getInstance().doActionWithMsg(deleteViewThread,
								handler, 0);

					} else {
						BbsDeleteViewThread deleteViewThread = new BbsDeleteViewThread();
						deleteViewThread.setTid("" + b_bean.getTid());
						AppApplication appApplication = (AppApplication) context
								.getApplicationContext();
						// Refreshes the shared auth field from the application before sending.
						auth = appApplication.getUserItem().getAuth();
						if (!TextUtils.isEmpty(auth)) {
							deleteViewThread.setAuth(auth);
						}
						deleteViewThread.setPosition(position);
						deleteViewThread.setFid(b_bean.getFid());
						deleteViewThread.setTopic("" + b_bean.getAuthored());
						HttpApi.getInstance().doActionWithMsg(deleteViewThread,
								handler, 1);
					}

				}
			});
			convertview.pingfen.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The opening post is rated through getforum_musc_Frist, which sends tid and
					// auth only; other posts also send pid.
					if (b_bean.getFirst() == 1) {
						XYLog.i("url", "msg");
						getforum_musc_Frist();
					} else {
						getforum_musc();
					}

				}
			});

			// These run on every bind, so after a scroll they hold the values of the last bound
			// row, not necessarily the tapped one.
			ifpostion = position;
			tid = b_bean.getTid();
			 fid = b_bean.getFid();
			pid = b_bean.getPid();

		}
		return convertView;
	}

	/**
	 * Holder for one row's child views, stored in the row's tag.
	 */
	static final class Convertview {
		ImageView del;
		LinearLayout head;
		ImageView xiangzuo;

		ImageView xiangyou;
		RoundImageView roundImage;
		TextView viewthread_author;
		TextView viewthread_authortitle;
		TextView viewthread_dateline;
		TextView viewthread_floortitle;
		TextView linear_red_pingfen;
		TextView jubao;
		TextView pingfen;
		TextView huifu;
		TextView shanchu;
		TextView bianji;
		LinearLayout itemview;
		LinearLayout viewthread_message;
		private TextView video1;
		private TextView video2;
		private TextView video3;
		private TextView video4;
		private TextView video5;
		ImageView popicon;
		ImageView viewpager_item_image;
		LinearLayout lin;

	}

/**
 * 
 * 点击监听
 */
	@Override
	public void onClick(View v) {
		// Both handled cases need a logged-in user with a non-empty auth; without one, the login
		// screen opens instead.
		switch (v.getId()) {
		case R.id.linear_edtor_pingfen:
			getforum_musc();
			break;
		case R.id.linear_edtor_huifu:// 回复
			if (AppApplication.userItem != null
					&& !TextUtils.isEmpty(AppApplication.userItem.getAuth())) {
				Intent intent = new Intent(context, DelActivity.class);
				// tid here is the field from the last bound row.
				intent.putExtra("tid", tid);
				context.startActivity(intent);

			} else {
				context.startActivity(new Intent(context,
						View_info_login.class));
			}

			break;
		case R.id.linear_edtor_bianji:
			Intent intent = new Intent();
			context.startActivity(intent);
			break;

		case R.id.linear_edtor_jubao:
			if (AppApplication.userItem != null
					&& !TextUtils.isEmpty(AppApplication.userItem.getAuth())) {
				juBao();

			} else {

				context.startActivity(new Intent(context,
						View_info_login.class));
			}

			break;

		}

	}

	/**
	 * popwindows
	 * 
	 * @param parent
	 * @param x
	 * @param y
	 * @param postion
	 */
	public void showPop(View parent, int x, int y, final int postion) {

		// Shows the popup at absolute coordinates with no gravity, then calls update() so the
		// focusable change applies while it is showing.
		popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, x, y);
		popupWindow.setFocusable(true);
		popupWindow.update();
		if (popupWindow.isShowing()) {
			System.out.println("isShowing");
		}
	}

	public LayoutInflater getInflater() {
		return inflater;
	}

	public void setInflater(LayoutInflater inflater) {
		this.inflater = inflater;
	}

	public ArrayList<Bbs_viewthread_bean> getArraylist() {
		return arraylist;
	}

	public void setArraylist(ArrayList<Bbs_viewthread_bean> arraylist,
			List<AvertBean> listAvertBeans) {
		// Replaces both lists without notifying; the caller must call notifyDataSetChanged for the
		// rows to change.
		this.arraylist = arraylist;
		this.listAvert = listAvertBeans;
	}

	public ImageLoader getImageLoader() {
		return imageLoader;
	}

	public void setImageLoader(ImageLoader imageLoader) {
		this.imageLoader = imageLoader;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public int getIfpostion() {
		return ifpostion;
	}

	public void setIfpostion(int ifpostion) {
		this.ifpostion = ifpostion;
	}

	View jubaos_view;
	/**
	 * Bound to the Looper of the thread that builds the adapter. It overrides dispatchMessage, so
	 * messages are handled here directly and a posted Runnable would not run.
	 */
	Handler jubaohandler = new Handler() {
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// what 0 is a report result: it reads miscinfo, the request jb stored, and hides
				// jubaos_view, the sheet juBao inflated, so juBao must have run first.
				int code = miscinfo.code;
				if (code == 0) {
					CustomToast.showToast(AppApplication.getApp()
							.getApplicationContext(), "举报成功");
				} else {
					CustomToast.showToast(AppApplication.getApp()
							.getApplicationContext(), "举报失败"
							+ miscinfo.errmsg);
				}
				jubaos_view.setVisibility(View.GONE);
				break;
			case 1:
				// what 1 is a rating result read from muscinfo; code 0 means success, and any
				// other code shows errmsg after the failure text.
				int errcodes=muscinfo.code;
				if(errcodes==0){
					CustomToast.showToast(AppApplication.getApp()
							.getApplicationContext(), "评分成功");
				}else{
					CustomToast.showToast(AppApplication.getApp()
							.getApplicationContext(), "评分失败"
							+ muscinfo.errmsg);
				}
				break;
			default:
				break;
			}
		}

	};

	/**
	 * Shows a full-width bottom sheet with four report reasons and a cancel button; each reason
	 * dismisses the dialog and calls jb with its text (marketing fraud, pornography, regional
	 * attack, other reasons). The inflated view is kept in jubaos_view for the result handler.
	 */
	private void juBao() {
		final Dialog dog = new Dialog(context, R.style.dialog_2);
		jubaos_view = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.item_inform_pop, null);
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				dm.widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);
		android.view.WindowManager.LayoutParams localLayoutParams = dog
				.getWindow().getAttributes();
		// The gravity is applied through onWindowAttributesChanged before the content is added and
		// the dialog shown.
		localLayoutParams.gravity = Gravity.LEFT | Gravity.BOTTOM;
		dog.onWindowAttributesChanged(localLayoutParams);
		dog.addContentView(jubaos_view, params);
		dog.setCanceledOnTouchOutside(true);
		dog.show();
		Button item_popupwindows_camera1 = (Button) jubaos_view
				.findViewById(R.id.item_popupwindows_camera1);
		Button item_popupwindows_camera2 = (Button) jubaos_view
				.findViewById(R.id.item_popupwindows_camera2);
		Button item_popupwindows_camera3 = (Button) jubaos_view
				.findViewById(R.id.item_popupwindows_camera3);
		Button item_popupwindows_camera4 = (Button) jubaos_view
				.findViewById(R.id.item_popupwindows_camera4);
		Button item_popupwindows_cancel = (Button) jubaos_view
				.findViewById(R.id.item_popupwindows_cancel);

		item_popupwindows_camera1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dog != null) {
					dog.dismiss();
				}
				jb("营销诈骗");
			}
		});
		item_popupwindows_camera2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dog != null) {
					dog.dismiss();
				}
				jb("淫秽色情");
			}
		});
		item_popupwindows_camera3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dog != null) {
					dog.dismiss();
				}
				jb("地域攻击");
			}
		});
		item_popupwindows_camera4.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dog != null) {
					dog.dismiss();
				}
				jb("其他理由");
			}
		});
		item_popupwindows_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dog != null) {
					dog.dismiss();
				}
			}
		});

	}

	/**
	 * Reports the shared tid and fid with the reason text; AppApplication.userItem must be
	 * non-null, which onClick checks before opening the sheet.
	 */
	public void jb(String message) {
		miscinfo = new Bbs_miscInfo(tid, fid, message,
				AppApplication.userItem.getAuth());
		HttpApi.getInstance().doActionWithMsg(miscinfo, jubaohandler, 0);
	}
	
	/**
	 * Guests may rate: a toast says the rating comes from a user who is not logged in, and an
	 * empty auth is sent. The shared auth field is overwritten in both cases.
	 */
	private void getforum_musc(){
		if(AppApplication.userItem != null
				&& !TextUtils.isEmpty(AppApplication.userItem.getAuth())){
			auth = AppApplication.userItem.getAuth();

		}else{
			CustomToast.showToast(AppApplication.getApp()
					.getApplicationContext(), "当前为未登录用户评分");
			auth="";
		}
		muscinfo=new GetForum_musc(tid, pid, auth);
		HttpApi.getInstance().doActionWithMsg(muscinfo, jubaohandler, 1);
	}
	
	
	/**
	 * Same login handling as getforum_musc, but the request carries only tid and auth.
	 */
	private void getforum_musc_Frist(){
		if(AppApplication.userItem != null
				&& !TextUtils.isEmpty(AppApplication.userItem.getAuth())){
			auth = AppApplication.userItem.getAuth();

		}else{
			CustomToast.showToast(AppApplication.getApp()
					.getApplicationContext(), "当前为未登录用户评分");
			auth="";
		}
		XYLog.i("url",  "msg");
		muscinfo = new GetForum_musc();
		muscinfo.setTid(tid);
		muscinfo.setAuth(auth);
		HttpApi.getInstance().doActionWithMsg(muscinfo, jubaohandler, 1);
		
	}

	/**
	 * Delete results: what 0 (the opening post) removes the row and finishes the hosting screen,
	 * so context must be an Activity; what 1 only removes the row. Removal uses the position
	 * captured at bind time, which must still be a valid index of arraylist.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 0:
				BbsDeleteViewThread deleteViewThread = (BbsDeleteViewThread) msg.obj;
				arraylist.remove(deleteViewThread.getPosition());
				notifyDataSetChanged();
				((Activity) context).finish();
				break;
			case 1:
				BbsDeleteViewThread deleteViewThread2 = (BbsDeleteViewThread) msg.obj;
				arraylist.remove(deleteViewThread2.getPosition());
				notifyDataSetChanged();
				break;
			default:
				break;
			}
		}

	};
}
