/*
 * Composes a forum thread, either new or an edit of an existing one, with optional category
 * choices, smileys and up to maxPicNum attached images. onCreate reads intent extras, parses the
 * smiley list from assets and starts queryData, which fetches three category lists on a background
 * thread. Images come from the camera or SelectImgActivity; cutPic compresses each one to a file
 * and keeps drrList (file paths) and bmpList (thumbnails) aligned by index. Submitting passes the
 * paths through Baseformat.endcodeBase64File and sends either a new-post or an edit request
 * through HttpApi, whose reply lands in postHandler. The shared bRunning flag, guarded by lock,
 * lets only one query, image job or post run at a time.
 */
package com.brivotra.newbbs.acty;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;
import com.pridaLio.HttpApi;
import com.pridaLio.XYLog;
import com.pridaLio.imageloader.Bimp;
import com.pridaLio.imageloader.FileUtils;
import com.pridania.app.AppApplication;
import com.pridania.appview.Baseformat;
import com.pridania.bbs.adapter.SimleAdapter;
import com.pridania.bbs.bean.Post_classification;
import com.pridania.bbs.bean.SmileyBean;
import com.pridania.bbs.bean.SmileyParser;
import com.pridania.bbs.info.EditInfo;
import com.pridania.bbs.info.Post_postInfo_Huaian;
import com.pridania.bbs.info.PostclassificationInfo;
import com.obnomex.BaseActy;
import com.obnomex.convinient.util.DialogUtil;
import com.obnomex.usecenter.acty.View_info_login;
import com.obnomex.usecenter.item.UserItem;
import com.obnomex.usecenter.utils.CustomToast;
import com.brivotra.activity.piclist.SelectImgActivity;
import com.brivotra.entity.SendType;
import com.brivotra.info.Bbs_Type_Abst;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.utils.BitmapMyFacctory;
import com.brivotra.utils.ContentData;
import com.brivotra.utils.ImageUtil;
import com.brivotra.utils.StringUtils;
import com.mocuz.daganyu.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import net.simonvt.numberpicker.NumberPicker;

/**
 * lock, bRunning, toastMy and mHandler are used but not declared here, so they come from BaseActy.
 */
public class Bbs_newthread_YangGuang extends BaseActy implements
		OnItemClickListener, OnClickListener {
	private GridAdapter adapter;
	private String auth;
	private TextView ivu_tv_right;
	/**
	 * Stays 0 unless the intent carries a non-zero "tid"; it is only sent with the edit request.
	 */
	private int tid;
	private int fid;
	private String pid;// 编辑帖子是需要的参数
	private EditText newsthread_title;
	private EditText newsthread_content;
	private LinearLayout left_btn;
	/**
	 * Cap on attached images: the grid always shows this many cells, and the picker is told how
	 * many remain, e.g. 4 - 1 attached = 3.
	 */
	private int maxPicNum = 4;
	private GridView myhorlist;
	private static final int TAKE_PICTURE = 0;
	private static final int CUT_PHOTO_REQUEST_CODE = 2;
	private static final int MULTI_RESULT_LOAD_IMAGE = 4;
	/**
	 * bmpList and drrList are parallel: thumbnail i belongs to file path i, so every add and
	 * remove must touch both lists at the same index.
	 */
	public List<Bitmap> bmpList = new ArrayList<Bitmap>();
	public List<String> drrList = new ArrayList<String>();
	private ProgressDialog pd;
	/**
	 * Set by photo() before the camera starts and read back when the TAKE_PICTURE result arrives,
	 * because the camera writes to this path rather than returning data.
	 */
	private String paiZhaoFile = "";

	private PostclassificationInfo infopost;
	private Post_postInfo_Huaian post_inf;
	/**
	 * Non-empty only when the intent has "newsthread_content"; a non-empty value makes submit take
	 * the edit branch instead of posting a new thread.
	 */
	private String content;
	private LinearLayout title;
	/**
	 * When this extra equals "0", init() hides the title bar.
	 */
	private String frist = "";
	private EditInfo editInfo;
	private ArrayList<String> paths = new ArrayList<String>();
	Post_classification classfi = new Post_classification();
	/**
	 * 表情相关
	 */
	private GridView detail_gird;
	private SimleAdapter simleAdapter;
	private LinearLayout im_face_layout;
	private LinearLayout input_expression; // 表情
	private ArrayList<SmileyBean> smileyArray = new ArrayList<SmileyBean>();
	private float dp;
	/**
	 * Set from the "typeid" extra or by the first picker; it must be above 0 when the forum
	 * reports required == 1.
	 */
	private int typeid; // 模板id
	/**
	 * Receives replies from HttpApi: what 0 is the new-post reply, which is checked for success,
	 * and what 2 is the edit reply.
	 */
	Handler postHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			/**
			 * 发表帖子
			 */
			case 0:
				// Releases the flag that postdata() set, so the user can submit again after a
				// failure.
				synchronized (lock) {
					bRunning = false;
				}

				// Code 0 means success: the server's errmsg is shown if present, otherwise the
				// default success string, and the screen closes. Any other code shows errmsg and
				// keeps the form open.
				int code = getPost_inf().code;
				if (code == 0) {

					if (StringUtils.isEmpty(getPost_inf().errmsg)) {
						CustomToast.showToast(AppApplication.getApp()
								.getApplicationContext(),
								R.string.success_bbs);
					} else {
						CustomToast.showToast(AppApplication.getApp()
								.getApplicationContext(),
								getPost_inf().errmsg);
					}

					overridePendingTransition(R.anim.slide_in_right,
							R.anim.slide_out_left);
					finish();
				} else {
					CustomToast.showToast(AppApplication.getApp()
							.getApplicationContext(), getPost_inf().errmsg);
				}
				DialogUtil.getInstance().dismiss();
				break;
			// The edit reply is not inspected: result code 1 is returned to the caller and the
			// screen closes.
			case 2:
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
				setResult(1);
				finish();
				DialogUtil.getInstance().dismiss();
				break;
			default:
				break;
			}

		}

	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newbbs_send_yangguan);
		viewgif();
		if (getIntent().hasExtra("frist")) {
			frist = getIntent().getExtras().getString("frist");
		}
		init();
		classfi.setId(0);
		classfi.setName("选择分类");
		fid = getIntent().getIntExtra("fid", 0);
		// tid is only overwritten by a non-zero extra; otherwise it keeps its default of 0.
		if (getIntent().getIntExtra("tid", 0) != 0) {
			tid = getIntent().getIntExtra("tid", 0);
		}
		if (getIntent().hasExtra("typeid")) {
			typeid = getIntent().getExtras().getInt("typeid");
			XYLog.i("url", typeid + "----");
		}
		if (getIntent().hasExtra("subject")) {
			newsthread_title.setText(getIntent().getStringExtra("subject"));
		}
		if (getIntent().hasExtra("newsthread_content")) {
			content = getIntent().getStringExtra("newsthread_content");
			newsthread_content.setText(getIntent().getStringExtra(
					"newsthread_content"));
		}
		if (getIntent().hasExtra("pid")) {
			pid = getIntent().getStringExtra("pid");
		}
		UserItem item = AppApplication.getUserItem();
		// auth stays null for a logged-out user; the edit request then goes out without it.
		if (item != null && !TextUtils.isEmpty(item.getAuth())) {
			auth = item.getAuth();
		}
		initView();
		queryData();
		getGridViewImg();

		// 设置键盘监听
		newsthread_content.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				im_face_layout.setVisibility(View.GONE);
				new Handler().post(new Runnable() {

					@Override
					public void run() {
						sc_ly.fullScroll(ScrollView.FOCUS_DOWN);
					}
				});

			}
		});
		newsthread_content
				.setOnFocusChangeListener(new OnFocusChangeListener() {

					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						// Focus on the content box shows biaoqing_ly; focus on the title hides it
						// again.
						if (hasFocus) {
							im_face_layout.setVisibility(View.GONE);
							biaoqing_ly.setVisibility(View.VISIBLE);
						}
					}
				});
		// 设置键盘监听结束
	}

	/**
	 * Parses assets/smiley.xml with SmileyParser and builds one SmileyBean per entry. The drawable
	 * id is looked up from the entry name minus its last four characters, e.g. "smile.gif" gives
	 * "smile"; getIdentifier returns 0 when no such drawable exists. Any exception, including a
	 * name shorter than four characters, ends loading and keeps the entries added so far.
	 */
	private void viewgif() {
		try {
			InputStream is = getAssets().open("smiley.xml");
			SAXParserFactory factory = SAXParserFactory.newInstance();
			SAXParser parser = factory.newSAXParser();
			SmileyParser handler = new SmileyParser();
			parser.parse(is, handler);
			for (int i = 0; i < handler.getBooks().size(); i++) {
				SmileyBean smi = new SmileyBean();
				smi.setName(handler.getBooks().get(i).getName());
				smi.setStr(handler.getBooks().get(i).getStr());
				String name = handler.getBooks().get(i).getName();
				XYLog.i("url",
						name.substring(0, name.length() - 4) + "");
				int id = this.getResources().getIdentifier(
						name.substring(0, name.length() - 4), "drawable",
						getPackageName());

				smi.setId(id);
				smileyArray.add(smi);
			}
		} catch (Exception e) {

			e.printStackTrace();
		}

	}

	/**
	 * 初始化控件
	 */
	private void getGridViewImg() {
		myhorlist = (GridView) findViewById(R.id.myhorlist);
		// A transparent selector removes the default press highlight on grid cells.
		myhorlist.setSelector(new ColorDrawable((0))); // 点击时触发的高亮
		gridviewInit();

	}

	/**
	 * 初始化图片
	 */
	public void gridviewInit() {

		adapter = new GridAdapter(this);
		adapter.setSelectedPosition(0);
		myhorlist.setAdapter(adapter);
		myhorlist.setOnItemClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case TAKE_PICTURE:
			// Runs only when the camera returned RESULT_OK and drrList holds fewer than maxPicNum
			// + 1 paths.
			if (drrList.size() < maxPicNum + 1 && resultCode == RESULT_OK) {
				if (pd == null) {
					pd = new ProgressDialog(context);
					pd.setMessage("亲,图片处理中,请稍后...");
					pd.setCancelable(true);
				}
				pd.show();
				// Claims the shared flag; if another job already holds it, this result is dropped.
				synchronized (lock) {
					if (bRunning) {
						break;
					}
					bRunning = true;
				}
				// cutPic decodes and compresses off the main thread. The dialog, the flag and the
				// grid are then updated back on the UI thread.
				new Thread(new Runnable() {

					@Override
					public void run() {
						cutPic(paiZhaoFile);
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								if (pd != null) {
									pd.cancel();
								}
								synchronized (lock) {
									bRunning = false;
								}
								gridviewInit();

							}
						});
					}
				}).start();
			}
			break;
		case CUT_PHOTO_REQUEST_CODE:
			// Appends paiZhaoFile and a 480x480 framed thumbnail whose border is 1.6 dp, keeping
			// both lists at the same index.
			if (resultCode == RESULT_OK && data != null) {

				drrList.add(paiZhaoFile);
				Bitmap bitmap = Bimp.getLoacalBitmap(drrList
						.get(drrList.size() - 1));
				bitmap = Bimp.createFramedPhoto(480, 480, bitmap,
						(int) (1.6f * dp));

				bmpList.add(bitmap);
				gridviewInit();
			}
			break;
		// 多图上传
		case MULTI_RESULT_LOAD_IMAGE:
			// SelectImgActivity.listf is a static list filled by the picker. Each file that still
			// exists is processed in order and adds one entry to both lists.
			if (!StringUtils.isList(SelectImgActivity.listf)) {
				if (pd == null) {
					pd = new ProgressDialog(context);
					pd.setMessage("亲,图片处理中,请稍后...");
					pd.setCancelable(true);
				}
				pd.show();
				synchronized (lock) {
					if (bRunning) {
						break;
					}
					bRunning = true;
				}
				new Thread(new Runnable() {

					@Override
					public void run() {
						for (File ibean : SelectImgActivity.listf) {
							if (ibean != null && ibean.exists()) {
								cutPic(ibean.getAbsolutePath());
							}
						}
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								if (pd != null) {
									pd.cancel();
								}
								synchronized (lock) {
									bRunning = false;
								}
								gridviewInit();

							}
						});
					}
				}).start();
			}
			break;
		default:
			break;
		}
	}

	private void cutPic(String picPath) {
		// The output name is a timestamp plus the current drrList size, e.g. "..._2.jpg" when two
		// images are already attached. Because the size grows with each add, several images
		// processed within the same second still get distinct names. The pattern uses hh, which is
		// a 12-hour clock.
		try {
			SimpleDateFormat sDateFormat = new SimpleDateFormat(
					"yyyyMMddhhmmss");
			String address = sDateFormat.format(new java.util.Date());
			if (FileUtils.isFileExist("") == false) {
				FileUtils.createSDDir("");
			}
			String fileName = ContentData.BASE_CUT_PICS + "/" + address + "_"
					+ drrList.size() + ".jpg";
			Bitmap pic = null;
			try {
				// Reads the EXIF rotation, scales the image within 640x820 and rotates it upright
				// before writing.
				int degree = ImageUtil.readPhotoDegree(picPath);
				pic = ImageUtil.compressBitmap(picPath, 640f, 820f);
				pic = ImageUtil.rotateBitmap(degree, pic);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			File f = new File(fileName);
			ImageUtil.writeToSdcard(pic, f);
			// The path and thumbnail are added only if the file was written. A failed thumbnail
			// decode still adds null, so the indexes stay aligned.
			if (f.exists()) {
				drrList.add(fileName);
				Bitmap bitmap = null;
				try {
					bitmap = BitmapMyFacctory.getBitmapFromFile(f, 480, 480);
				} catch (Exception e) {
					e.printStackTrace();
				}
				bmpList.add(bitmap);
			}
		} catch (IOException e) {

			e.printStackTrace();
		}

	}

	/**
	 * 保存图片
	 */
	public void saveBtimpat(String fileName, Bitmap bmp) {
		File f = new File(fileName);
		FileOutputStream fOut = null;
		try {
			fOut = new FileOutputStream(f);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		bmp.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
		try {
			fOut.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			fOut.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (f.exists()) {
			drrList.add(fileName);
		}
	}

	@Override
	protected void onDestroy() {
		FileUtils.deleteDir(FileUtils.SDPATH);
		try {
			if (!StringUtils.isList(bmpList)) {
				for (int i = 0; i < bmpList.size(); i++) {
					if (bmpList.get(i) != null) {
						bmpList.get(i).recycle();
					}
				}
				bmpList.clear();
			}
			if (!StringUtils.isList(drrList)) {
				drrList.clear();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	/**
	 * 初始化控件
	 */
	private void init() {
		// initMyNew() runs first, so the category views are bound before any intent data is
		// applied.
		title = (LinearLayout) findViewById(R.id.title);
		if (!TextUtils.isEmpty(frist) && frist.equals("0")) {
			title.setVisibility(View.GONE);
		}
		initMyNew();

		detail_gird = (GridView) findViewById(R.id.detail_gird);
		im_face_layout = (LinearLayout) findViewById(R.id.im_face_layout);
		// Pixel size of R.dimen.dp, used as the unit for the thumbnail frame width.
		dp = getResources().getDimension(R.dimen.dp);
		input_expression = (LinearLayout) findViewById(R.id.input_expression);
		input_expression.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Opening the smiley panel builds a new SimleAdapter bound to the content box, so
				// a chosen smiley goes into that box. It also hides the keyboard using the token
				// of the focused view. A second tap closes the panel.
				if (im_face_layout.getVisibility() == View.GONE) {
					simleAdapter = new SimleAdapter(smileyArray, context);
					simleAdapter.setTextView(newsthread_content);
					detail_gird.setAdapter(simleAdapter);
					im_face_layout.setVisibility(View.VISIBLE);
					new Handler().post(new Runnable() {

						@Override
						public void run() {
							sc_ly.fullScroll(ScrollView.FOCUS_DOWN);
						}
					});
					// 隐藏键盘
					InputMethodManager imm = (InputMethodManager) context
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(((Activity) context)
							.getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
				} else {
					im_face_layout.setVisibility(View.GONE);
				}
			}
		});

		/** 内容和标题控件 */
		newsthread_content = (EditText) findViewById(R.id.newsthread_content);
		newsthread_title = (EditText) findViewById(R.id.newsthread_title);

		newsthread_title
				.setOnFocusChangeListener(new OnFocusChangeListener() {

					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if (hasFocus) {
							im_face_layout.setVisibility(View.GONE);
							biaoqing_ly.setVisibility(View.GONE);
						}
					}
				});
		newsthread_title.setOnEditorActionListener(new OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Returning true consumes Enter key events in the title, so the editor's default
				// Enter action does not run.
				if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
					return true;
				}
				return false;
			}
		});
		// 返回按钮
		left_btn = (LinearLayout) findViewById(R.id.bsbs_close);
		left_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();

			}
		});
		ivu_tv_right = (TextView) findViewById(R.id.ivu_tv_right);
		// Submit requires a logged-in user with a non-empty auth; otherwise it opens the login
		// screen.
		ivu_tv_right.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
				// 已登录才能提交
				if (AppApplication.userItem != null
						&& !TextUtils.isEmpty(AppApplication.userItem.getAuth())) {
					// paths is rebuilt from drrList in order, so entry i always matches drrList
					// entry i.
					if (StringUtils.isList(paths)) {
						paths = new ArrayList<String>();
					}
					paths.clear();
					for (int i = 0; i < drrList.size(); i++) {
						paths.add(Baseformat.endcodeBase64File(drrList.get(i)));
					}
					// Empty content means a new thread. The edit branch below skips the category
					// checks and sends no images.
					if (TextUtils.isEmpty(content)) {
						/**
						 * 如果页面上有分类， 板块的required为 1-需要必选
						 */
						if (1 == required) {
							if (typeid <= 0) {
								toastMy.toDialog("亲！主题分类您还没有选择哦！");
								return;
							}
							if (type1 <= 0) {
								toastMy.toDialog("亲！类别您还没有选择哦！");
								return;
							}
							if (type2 <= 0) {
								toastMy.toDialog("亲！单位您还没有选择哦！");
								return;
							}
						}
						if (StringUtils.isEmpty(newsthread_title.getText()
								.toString())) {
							Toast.makeText(Bbs_newthread_YangGuang.this,
									R.string.enter_title, Toast.LENGTH_SHORT)
									.show();
							return;
						}
						if (StringUtils.isEmpty(newsthread_content.getText()
								.toString())) {

							Toast.makeText(Bbs_newthread_YangGuang.this,
									R.string.enter_message, Toast.LENGTH_SHORT)
									.show();
							return;
						}
						DialogUtil.getInstance()
								.getDialog(Bbs_newthread_YangGuang.this).show();
						postdata();

					}

					else {
						if (StringUtils.isEmpty(newsthread_title.getText()
								.toString())) {
							Toast.makeText(Bbs_newthread_YangGuang.this,
									R.string.enter_title, Toast.LENGTH_SHORT)
									.show();
							return;
						}
						if (StringUtils.isEmpty(newsthread_content.getText()
								.toString())) {

							Toast.makeText(Bbs_newthread_YangGuang.this,
									R.string.enter_message, Toast.LENGTH_SHORT)
									.show();
							return;
						}
						DialogUtil.getInstance()
								.getDialog(Bbs_newthread_YangGuang.this).show();
						// The edit request carries tid, pid, fid, the subject, the message and
						// editsubmit "yes"; its reply arrives as what 2.
						editInfo = new EditInfo();
						if (!TextUtils.isEmpty(auth)) {
							editInfo.setAuth(auth);
						}
						editInfo.setTid(tid + "");
						editInfo.setPid(pid);
						editInfo.setFid(fid + "");
						editInfo.setEditsubmit("yes");
						editInfo.setSubject(newsthread_title.getText()
								.toString());
						editInfo.setMessage(newsthread_content.getText()
								.toString());

						HttpApi.getInstance().doActionWithMsg(editInfo,
								postHandler, 2);
					}

				} else {
					// 转到登录界面
					startActivity(new Intent(Bbs_newthread_YangGuang.this,
							View_info_login.class));
				}
			}
		});
	}

	/**
	 * The bRunning guard keeps a double tap from sending twice; postHandler case 0 clears it. The
	 * request bundles fid, title, content, auth, the three category ids and the encoded paths.
	 */
	private void postdata() {
		synchronized (lock) {
			if (bRunning) {
				return;
			}
			bRunning = true;
		}
		DialogUtil.getInstance().getDialog(this).show();
		post_inf = new Post_postInfo_Huaian(fid, newsthread_title.getText()
				.toString(), newsthread_content.getText().toString(),
				AppApplication.userItem.getAuth(), typeid, type1, type2, paths);
		HttpApi.getInstance().doActionWithMsg(post_inf, postHandler, 0);
	}

	public PostclassificationInfo getInfopost() {
		return infopost;
	}

	public void setInfopost(PostclassificationInfo infopost) {
		this.infopost = infopost;
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	private Uri photoUri;

	public void photo() {
		try {
			Intent openCameraIntent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			SimpleDateFormat sDateFormat = new SimpleDateFormat(
					"yyyyMMddhhmmss");
			String address = sDateFormat.format(new java.util.Date());
			String fileName = ContentData.BASE_CUT_PICS + "/" + address + "_"
					+ drrList.size() + ".imgz";
			paiZhaoFile = fileName;
			File file = new File(fileName);
			if (file != null) {
				photoUri = Uri.parse("file:///" + fileName);
				openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
				startActivityForResult(openCameraIntent, TAKE_PICTURE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Always reports maxPicNum cells. Cell i shows bmpList[i] with a delete button when that image
	 * exists, otherwise the commit_photo placeholder.
	 */
	@SuppressLint("HandlerLeak")
	public class GridAdapter extends BaseAdapter {
		private LayoutInflater listContainer; // 视图容器
		private int selectedPosition = -1;// 选中的位置
		private boolean shape;

		public boolean isShape() {
			return shape;
		}

		public void setShape(boolean shape) {
			this.shape = shape;
		}

		@SuppressLint("InflateParams")
		public GridAdapter(Context context) {
			listContainer = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return maxPicNum;
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		public void setSelectedPosition(int position) {
			selectedPosition = position;
		}

		public int getSelectedPosition() {
			return selectedPosition;
		}

		/**
		 * ListView Item设置
		 */
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Copies the position into a final local so the delete listener removes the index that
			// was drawn.
			final int sign = position;
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = listContainer.inflate(
						R.layout.item_published_grida, null);
				holder.image = (ImageView) convertView
						.findViewById(R.id.item_grida_image);
				holder.bt = (Button) convertView.findViewById(R.id.item_grida_bt);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The background is reset and the button hidden first, because recycled cells may have
			// shown another image.
			holder.image.setBackgroundResource(R.drawable.commit_photo);
			holder.bt.setVisibility(View.GONE);
			if (bmpList.size() != 0 && position < bmpList.size()) {
				holder.image.setImageBitmap(bmpList.get(position));
				holder.bt.setVisibility(View.VISIBLE);
				holder.bt.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						// Recycles the bitmap and removes the same index from both lists, then
						// rebuilds the grid. Deleting cell 1 of 3, for example, moves the third
						// image into cell 1.
						bmpList.get(sign).recycle();
						bmpList.remove(sign);
						drrList.remove(sign);
						gridviewInit();
					}
				});
			}
			return convertView;
		}

		public class ViewHolder {
			public ImageView image;
			public Button bt;
		}
	}

	/**
	 * Full-screen popup anchored at the bottom of the parent, offering camera, gallery and cancel.
	 * The background drawable, together with outside touchability, lets a touch outside the popup
	 * dismiss it.
	 */
	public class PopupWindows extends PopupWindow {

		@SuppressLint("InflateParams")
		public PopupWindows(Context mContext, View parent) {

			View view = View
					.inflate(mContext, R.layout.xml_newthread_photo, null);
			view.startAnimation(AnimationUtils.loadAnimation(mContext,
					R.anim.fade_ins));
			LinearLayout ll_popup = (LinearLayout) view
					.findViewById(R.id.ll_popup);
			ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext,
					R.anim.push_bottom_in_2));

			setWidth(LayoutParams.FILL_PARENT);
			setHeight(LayoutParams.FILL_PARENT);
			setBackgroundDrawable(new BitmapDrawable());
			setFocusable(true);
			setOutsideTouchable(true);
			setContentView(view);
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			update();

			Button bt1 = (Button) view.findViewById(R.id.item_popupwindows_camera);
			Button bt2 = (Button) view.findViewById(R.id.item_popupwindows_Photo);
			Button bt3 = (Button) view.findViewById(R.id.item_popupwindows_cancel);
			bt1.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					photo();
					dismiss();
				}
			});
			bt2.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					/*
					 * 选择本机照片
					 */
					if (drrList.size() >= maxPicNum) {
						Toast.makeText(Bbs_newthread_YangGuang.this, "已达上限" + maxPicNum + "图片", Toast.LENGTH_SHORT)
								.show();
					} else {
						Intent intent = new Intent(context,
								SelectImgActivity.class);
						SelectImgActivity.listf.clear();
						intent.putExtra("maxFileNum", maxPicNum
								- drrList.size());
						startActivityForResult(intent, MULTI_RESULT_LOAD_IMAGE);
						dismiss();
					}
				}
			});
			bt3.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					dismiss();
				}
			});
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
		if (!StringUtils.isList(bmpList) && bmpList.size() >= maxPicNum) {
			Toast.makeText(context, "已达上限" + maxPicNum + "图片",
					Toast.LENGTH_SHORT).show();
			return;
		}
		// 手机内没有SD卡提示框
		String sdcardState = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(sdcardState)) {
			new PopupWindows(this, myhorlist);

		} else {
			Toast.makeText(getApplicationContext(), "2131427723",
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		default:
			break;
		}
	}

	public int getTypeid() {
		return typeid;
	}

	public void setTypeid(int typeid) {
		this.typeid = typeid;
	}

	public Post_postInfo_Huaian getPost_inf() {
		return post_inf;
	}

	public void setPost_inf(Post_postInfo_Huaian post_inf) {
		this.post_inf = post_inf;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		System.out.println("-----------+++++++++++++++++++++++++++++");
		return super.onTouchEvent(event);
	}

	private LinearLayout biaoqing_ly;
	private ScrollView sc_ly;

	/**
	 * 初始化控件
	 */
	private void initView() {
		// initPP() creates empty category lists, so ShowPop can be called before queryData fills
		// them; it simply returns on an empty list.
		sc_ly = (ScrollView) findViewById(R.id.sc_ly);
		biaoqing_ly = (LinearLayout) findViewById(R.id.biaoqing_ly);
		initPP();
	}

	/**
	 * Default 0 means categories are optional until the server reports otherwise.
	 */
	private int required = 0;
	private int type1, type2;
	private List<SendType> dataList;
	private List<SendType> dataList1;
	private List<SendType> dataList2;
	private LinearLayout one_layout, two_layout, three_layout;
	private TextView one_text, two_text, three_text;
	private Bbs_Type_Abst myInfo;

	private void initPP() {
		dataList = new ArrayList<SendType>();
		dataList1 = new ArrayList<SendType>();
		dataList2 = new ArrayList<SendType>();
	}

	private void pdShow() {
		DialogUtil.getInstance().getDialog(context).show();
	}

	/**
	 * Releases the flag as well as closing the dialog, so queryData's claim ends here.
	 */
	private void pdClose() {
		synchronized (lock) {
			bRunning = false;
		}
		DialogUtil.getInstance().dismiss();
	}

	/**
	 * Guarded by bRunning. A background thread posts Bbs_Type_Abst(fid) through HttpConnect, then
	 * mHandler handles the result on the UI thread. erroCode 1 shows errMsg or a default message.
	 * Otherwise the code copies required and each server list that is non-empty; an empty list
	 * leaves the previous contents in place.
	 */
	public void queryData() {
		synchronized (lock) {
			if (bRunning) {
				return;
			}
			bRunning = true;
		}
		try {
			pdShow();
			new Thread(new Runnable() {
				@Override
				public void run() {

					myInfo = new Bbs_Type_Abst(fid);
					HttpConnect.postStringRequest(myInfo);
					mHandler.post(new Runnable() {

						@Override
						public void run() {
							try {
								pdClose();
								if (1 == myInfo.erroCode) {
									toastMy.toshow(StringUtils
											.isEmpty(myInfo.errMsg) ? "亲！请求出错！"
											: myInfo.errMsg);
									return;
								}
								required = myInfo.required;
								if (!StringUtils.isList(myInfo.dataList)) {
									dataList.clear();
									dataList.addAll(myInfo.dataList);
								}
								if (!StringUtils.isList(myInfo.dataList1)) {
									dataList1.clear();
									dataList1.addAll(myInfo.dataList1);
								}
								if (!StringUtils.isList(myInfo.dataList2)) {
									dataList2.clear();
									dataList2.addAll(myInfo.dataList2);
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
			synchronized (lock) {
				bRunning = false;
			}
		}
	}

	private void initMyNew() {
		// Each category text sets typeNum before opening the picker. The shared ShowPop callbacks
		// read typeNum to know which selection fields to update.
		one_layout = (LinearLayout) findViewById(R.id.one_layout);
		two_layout = (LinearLayout) findViewById(R.id.two_layout);
		three_layout = (LinearLayout) findViewById(R.id.three_layout);

		one_text = (TextView) findViewById(R.id.one_text);
		two_text = (TextView) findViewById(R.id.two_text);
		three_text = (TextView) findViewById(R.id.three_text);
		one_text.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				typeNum = 0;
				ShowPop(dataList, "选择主题", one_text);

			}
		});
		two_text.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				typeNum = 1;
				ShowPop(dataList1, "选择类别", two_text);

			}
		});
		three_text.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				typeNum = 2;
				ShowPop(dataList2, "选择单位", three_text);

			}
		});

	}

	/**
	 * Pending picker selections for the three categories: the displayed names and their ids as
	 * strings.
	 */
	private String selectVlue, selectVlue1, selectVlue2;
	private String tagid, tagid1, tagid2;
	private List<String> names, ids;
	private NiftyDialogBuilder dialogBuilder;
	Context context = this;
	private int typeNum = -1;

	@SuppressWarnings("deprecation")
	private void ShowPop(List<SendType> list, String title, final TextView tv) {
		if (list == null || list.isEmpty()) {
			return;
		}

		View view = LayoutInflater.from(Bbs_newthread_YangGuang.this).inflate(
				R.layout.bbs_submit_single_pop, null);
		view.findViewById(R.id.sure).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				switch (typeNum) {
				case 0:
					tv.setText(selectVlue);
					tv.setTag(tagid);
					// Ids must be numeric strings; parseInt throws NumberFormatException
					// otherwise.
					typeid = Integer.parseInt(tagid);
					break;
				case 1:
					tv.setText(selectVlue1);
					tv.setTag(tagid1);
					type1 = Integer.parseInt(tagid1);
					break;
				case 2:
					tv.setText(selectVlue2);
					tv.setTag(tagid2);
					type2 = Integer.parseInt(tagid2);
					break;
				default:
					break;
				}

				dialogBuilder.dismiss();
			}
		});
		view.findViewById(R.id.cancel).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						dialogBuilder.dismiss();
					}
				});
		TextView tt = (TextView) view.findViewById(R.id.poptitle);
		tt.setText(title);
		String[] str = new String[list.size()];
		names = new ArrayList<String>();
		ids = new ArrayList<String>();
		for (int i = 0; i < list.size(); i++) {
			names.add(list.get(i).getName());
			ids.add(list.get(i).getId());

		}
		names.toArray(str);

		int nums = 0;
		switch (typeNum) {
		case 0:
			if (StringUtils.isEmpty(selectVlue)) {
				selectVlue = names.get(0);
				tagid = ids.get(0);
			} else {
				for (int i = 0; i < names.size(); i++) {
					if (names.get(i).equals(selectVlue)) {
						nums = i;
						break;
					}
				}
			}
			break;
		case 1:
			if (StringUtils.isEmpty(selectVlue1)) {
				selectVlue1 = names.get(0);
				tagid1 = ids.get(0);
			} else {
				for (int i = 0; i < names.size(); i++) {
					if (names.get(i).equals(selectVlue1)) {
						nums = i;
						break;
					}
				}
			}

			break;
		case 2:
			if (StringUtils.isEmpty(selectVlue2)) {
				selectVlue2 = names.get(0);
				tagid2 = ids.get(0);
			} else {
				for (int i = 0; i < names.size(); i++) {
					if (names.get(i).equals(selectVlue2)) {
						nums = i;
						break;
					}
				}
			}
			break;
		default:
			break;
		}

		NumberPicker numberPicker = (NumberPicker) view.findViewById(R.id.np);
		numberPicker.setDisplayedValues(str);
		numberPicker.setMinValue(0);
		// The range is 0 to size - 1; the early return on an empty list keeps this valid.
		numberPicker.setMaxValue(str.length - 1);
		numberPicker.setValue(nums);
		numberPicker
				.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

					@Override
					public void onValueChange(NumberPicker arg0, int oldVlue,
							int newVlue) {
						// Scrolling only updates the pending name and id; the committed typeid,
						// type1 and type2 change on Sure.
						switch (typeNum) {
						case 0:
							selectVlue = names.get(newVlue);
							tagid = ids.get(newVlue);

							break;
						case 1:
							selectVlue1 = names.get(newVlue);
							tagid1 = ids.get(newVlue);

							break;
						case 2:
							selectVlue2 = names.get(newVlue);
							tagid2 = ids.get(newVlue);

							break;
						default:
							break;
						}

					}
				});

		// The dialog is shown only if the builder's instance is not already showing.
		dialogBuilder = NiftyDialogBuilder.getInstance(context);
		if (!dialogBuilder.isShowing()) {
			dialogBuilder
					.setCustomView(view, context, R.drawable.fangchan_dia_bg)
					.isCancelableOnTouchOutside(false).show();
		}

	}

	// 点击返回时，隐藏表情
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back first closes an open smiley panel; a second press finishes the activity. Both cases
		// consume the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (im_face_layout != null
					&& im_face_layout.getVisibility() == View.VISIBLE) {
				im_face_layout.setVisibility(View.GONE);
			} else {
				finish();
			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
