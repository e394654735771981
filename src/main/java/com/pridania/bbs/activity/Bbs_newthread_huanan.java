/*
 * Lets the user compose a new forum thread or edit an existing post: a title, a body with smileys,
 * up to maxPicNum images from the camera or a gallery picker, and two categories chosen from lists
 * fetched from the server. onCreate reads intent extras, parses the smiley table from assets,
 * wires the views and starts queryData to load the categories on a background thread. Each image
 * goes through onActivityResult into cutPic, which saves a compressed copy and appends its path to
 * drrList and its thumbnail to bmpList at the same index. GridAdapter renders bmpList. The submit
 * button base64-encodes drrList and sends either a new-thread request or an edit request, and
 * postHandler acts on the reply. The inherited lock and bRunning flag let only one background job
 * run at a time.
 */
package com.pridania.bbs.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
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
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.pridaLio.HttpApi;
import com.pridaLio.XYLog;
import com.pridaLio.imageloader.Bimp;
import com.pridaLio.imageloader.FileUtils;
import com.pridania.app.AppApplication;
import com.pridania.appview.Baseformat;
import com.pridania.bbs.adapter.Bbs_postAdapter;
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
import com.brivotra.myviews.popupbutton.PopupAdapter;
import com.brivotra.myviews.popupbutton.PopupButton;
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

public class Bbs_newthread_huanan extends BaseActy implements
		OnItemClickListener, OnClickListener {
	private EditText newsthread_title;
	private EditText newsthread_content;
	private LinearLayout title;
	private LinearLayout im_face_layout;

	private ImageView input_photograph;
	private ImageView input_expression;
	private ImageView input_picture;

	/**
	 * Camera request code; the camera writes its image to paiZhaoFile, which is then processed by
	 * cutPic.
	 */
	private static final int TAKE_PICTURE = 0; // 拍照
	/**
	 * On this result the paiZhaoFile path is stored as is, without recompression, and only a
	 * framed thumbnail is made.
	 */
	private static final int CUT_PHOTO_REQUEST_CODE = 2; // 裁减照片

	/**
	 * Request code for SelectImgActivity; the chosen files are read afterwards from its static
	 * listf.
	 */
	private static final int MULTI_RESULT_LOAD_IMAGE = 4; // 多图

	private LinearLayout left_btn;
	private TextView ivu_tv_right;

	/**
	 * Upper bound on attached images, checked against bmpList; the number of free slots is passed
	 * to the picker as maxFileNum.
	 */
	private int maxPicNum = 5;
	/**
	 * Copied from the category response; when it is 1, a new post needs both type1 and type2 set
	 * above 0.
	 */
	private int required = 0;
	/**
	 * Dimension resource in pixels; 1.6 times this value is the frame width drawn around
	 * thumbnails.
	 */
	private float dp;
	private TextView getfidData;
	private GridView detail_gird;
	/**
	 * Intent extra; the value "0" hides the title bar in init.
	 */
	private String frist = "";
	private boolean isdown = true;
	private ArrayList<SmileyBean> smileyArray = new ArrayList<SmileyBean>();
	private EditInfo editInfo;

	/**
	 * Target thread of an edit; it stays 0 when the extra is missing or zero.
	 */
	private int tid;

	private String pid;

	private RelativeLayout main;
	/**
	 * Thumbnails kept at the same indices as drrList, so index i in both lists refers to the same
	 * image; deletion removes the same index from both.
	 */
	public List<Bitmap> bmpList = new ArrayList<Bitmap>();
	/**
	 * Local file paths of the attached images, base64-encoded in this order on submit.
	 */
	public List<String> drrList = new ArrayList<String>();
	private GridAdapter adapter; // 适配器
	private Bbs_postAdapter postadapter;
	private SimleAdapter simleAdapter;
	private GridView noScrollgridview;

	private Uri photoUri;

	private ProgressDialog pd;

	/**
	 * Output path of the current camera shot, built by photo() and read when the camera returns.
	 */
	private String paiZhaoFile = "";
	Context context = this;
	private LayoutInflater inflater;

	/**
	 * Forum id from the intent, 0 when absent; it is sent with both the category query and the new
	 * post.
	 */
	private int fid;

	/**
	 * Base64 payloads of the images, rebuilt from drrList on every submit.
	 */
	private ArrayList<String> paths = new ArrayList<String>();
	/**
	 * Id picked in the first category list; it stays 0 until updateMy parses a choice.
	 */
	private int type1;

	private int type2;

	/**
	 * Body text passed in by the intent; when it is non-empty, submitting sends an edit instead of
	 * a new thread.
	 */
	private String content;

	private Post_postInfo_Huaian post_inf;

	private LinearLayout ygjj_layout;
	private LinearLayout sgjj_son;
	private PopupButton pb_btn_1;
	private PopupButton pb_btn_2;

	private PopupAdapter ppDapter1;
	private PopupAdapter ppDapter2;
	private List<SendType> dataList1;
	private List<SendType> dataList2;

	/**
	 * Login token cached at creation for edit requests; new posts read it again from
	 * AppApplication.userItem.
	 */
	private String auth;
	private PostclassificationInfo infopost;
	private ArrayList<Post_classification> fucklist = new ArrayList<Post_classification>();
	/**
	 * Placeholder category with id 0, filled in by onCreate.
	 */
	Post_classification classfi = new Post_classification();
	/**
	 * Thread type id from the intent, passed unchanged into the new-post request.
	 */
	private int typeid;
	private Bbs_Type_Abst myInfo;

	@SuppressLint("HandlerLeak")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.bbs_newthread);
		// Smileys are parsed first; they are only read later, when the smiley panel is opened.
		viewgif();
		if (getIntent().hasExtra("frist")) {
			frist = getIntent().getExtras().getString("frist");
		}

		// init assigns newsthread_title and newsthread_content, so it has to run before the extras
		// below call setText on them.
		init();
		
		classfi.setId(0);
		classfi.setName("选择分类");

		fid = getIntent().getIntExtra("fid", 0);
		if (getIntent().getIntExtra("tid", 0) != 0) {
			tid = getIntent().getIntExtra("tid", 0);
		}
		if (getIntent().hasExtra("typeid")) {
			typeid = getIntent().getExtras().getInt("typeid");
			XYLog.i("url", typeid+"----");
		}
		if (getIntent().hasExtra("subject")) {
			newsthread_title.setText(getIntent().getStringExtra("subject"));
		}
		// The presence of this extra switches the submit button into edit mode.
		if (getIntent().hasExtra("newsthread_content")) {
			content = getIntent().getStringExtra("newsthread_content");
			newsthread_content.setText(getIntent().getStringExtra(
					"newsthread_content"));
		}
		if (getIntent().hasExtra("pid")) {
			pid = getIntent().getStringExtra("pid");
		}

		UserItem item = AppApplication.getUserItem();
		if (null != item && !TextUtils.isEmpty(item.getAuth())) {
			auth = item.getAuth();
		}

		// initView creates dataList1, dataList2 and their adapters, which queryData fills, so it
		// must come first.
		initView();
		
		queryData();

		// 获取gridview图片
		getGridViewImg();

		newsthread_content.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				im_face_layout.setVisibility(View.GONE);
				System.out.println("--------------------");
			}
		});

	}

	/**
	 * Reads smiley.xml with SAX and turns each entry into a SmileyBean whose drawable id is looked
	 * up from the name with its last four characters removed; for example "abc.png" becomes "abc".
	 * getIdentifier returns 0 when no drawable has that name. Any exception stops the loop, and
	 * the entries added so far remain.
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
				XYLog.i("url",name.substring(0, name.length()-4) );
				int id =this.getResources().getIdentifier(name.substring(0, name.length()-4), "drawable",getPackageName());
				smi.setId(id);
				smileyArray.add(smi);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void getGridViewImg() {
		noScrollgridview = (GridView) findViewById(R.id.noScrollgridview);
		noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gridviewInit();
	}

	/**
	 * 初始化展示图片的gridview
	 */
	public void gridviewInit() {
		adapter = new GridAdapter(this);
		adapter.setSelectedPosition(0);
		noScrollgridview.setAdapter(adapter);
		noScrollgridview.setOnItemClickListener(this);
	}

	@SuppressLint("NewApi")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Accepted only on RESULT_OK and while drrList holds fewer than maxPicNum + 1 paths; for
		// example, with 5 paths stored, 5 < 6 still passes, so the real limit is enforced by the
		// bmpList check before the camera opens.
		case TAKE_PICTURE:
			if (drrList.size() < (maxPicNum + 1) && resultCode == RESULT_OK) {
				if (pd == null) {
					pd = new ProgressDialog(context);
					pd.setMessage("亲,图片处理中,请稍后...");
					pd.setCancelable(true);
				}

				pd.show();
				// If another background job holds bRunning, the result is dropped; otherwise the
				// flag is set here and cleared on the UI thread when processing ends.
				synchronized (lock) {
					if (bRunning) {
						return;
					} else {
						bRunning = true;
					}
					// Decoding, compressing and writing run off the UI thread. cutPic appends to
					// the lists from this thread, and the grid is rebuilt afterwards through
					// runOnUiThread.
					Thread thread = new Thread(new Runnable() {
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
					});
					thread.start();
				}
			}
			break;
		case MULTI_RESULT_LOAD_IMAGE:
			// The result code is not checked here; any non-empty listf left by the picker is
			// processed.
			if (!StringUtils.isList(SelectImgActivity.listf)) {
				if (pd == null) {
					pd = new ProgressDialog(context);
					pd.setMessage("亲,图片处理中,请稍后...");
					pd.setCancelable(true);
				}

				pd.show();
				synchronized (lock) {
					if (bRunning) {
						return;
					} else {
						bRunning = true;
					}
					Thread thread = new Thread(new Runnable() {
						@Override
						public void run() {
							// Files are processed in picker order; null entries and files that no
							// longer exist are skipped.
							for (File ibean : SelectImgActivity.listf) {
								if (null != ibean) {
									if (ibean.exists()) {
										cutPic(ibean.getAbsolutePath());
									}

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
					});
					thread.start();
				}
			}

			break;

		case CUT_PHOTO_REQUEST_CODE:
			if (resultCode == RESULT_OK && data != null) {

				// The thumbnail is decoded from the path just added and framed to 480x480, keeping
				// both lists the same length.
				drrList.add(paiZhaoFile);

				Bitmap bitmap = Bimp.getLoacalBitmap(drrList.get(drrList.size() - 1));
				bitmap = Bimp.createFramedPhoto(480, 480, bitmap, (int) (1.6f * dp));
				bmpList.add(bitmap);

				gridviewInit();
			}
			break;

		}
	}

	/**
	 * Saves a resized and rotated copy of picPath under BASE_CUT_PICS and appends it to both
	 * lists. The name is a 12-hour timestamp plus the current drrList size; for example, the
	 * second image taken gets a name ending in "_1.jpg", which keeps names distinct within one
	 * second. The size bounds 720 and 1280 and the degree read from the source are passed to
	 * ImageUtil. Nothing is appended unless the written file exists, and an IOException only
	 * prints a trace.
	 */
	private void cutPic(String picPath) {
		try {
			SimpleDateFormat sDateFormat = new SimpleDateFormat(
					"yyyyMMddhhmmss");
			String address = sDateFormat.format(new java.util.Date());
			if (!FileUtils.isFileExist("")) {
				FileUtils.createSDDir("");
			}

			String fileName = ContentData.BASE_CUT_PICS + "/" + address + "_"
					+ drrList.size() + ".jpg";

			Bitmap pic = null;

			try {
				int degree = ImageUtil.readPhotoDegree(picPath);
				pic = ImageUtil.compressBitmap(picPath, 720f, 1280f);
				pic = ImageUtil.rotateBitmap(degree, pic);

			} catch (Exception e) {
				e.printStackTrace();
			}

			File f = new File(fileName);

			ImageUtil.writeToSdcard(pic, f);
			if (f.exists()) {
				drrList.add(fileName);
				Bitmap bitmap = null;
				try {

					// The thumbnail is decoded from the saved copy, not from the source file, at
					// 480x480.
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
	 * Writes bmp as a JPEG at quality 100 to fileName and appends the path to drrList only, not to
	 * bmpList.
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
		// Deletes the FileUtils.SDPATH directory and recycles every thumbnail before clearing both
		// lists.
		FileUtils.deleteDir(FileUtils.SDPATH);
		for (int i = 0; i < bmpList.size(); i++) {
			bmpList.get(i).recycle();
		}
		bmpList.clear();
		drrList.clear();
		super.onDestroy();
	}

	private void init() {
		title = (LinearLayout) findViewById(R.id.title);
		if (!TextUtils.isEmpty(frist)) {
			if (frist.equals("0")) {
				title.setVisibility(View.GONE);
			}
		}

		detail_gird = (GridView) findViewById(R.id.detail_gird);
		im_face_layout = (LinearLayout) findViewById(R.id.im_face_layout);
		dp = getResources().getDimension(R.dimen.dp);

		// 主标题
		getfidData = (TextView) findViewById(R.id.getfidData);
		getfidData.setOnClickListener(this);

		// 拍照
		input_photograph = (ImageView) findViewById(R.id.input_photograph);
		input_photograph.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The limit counts thumbnails; for example, with 5 attached images the camera is
				// not opened.
				if (bmpList.size() >= maxPicNum) {
					Toast.makeText(Bbs_newthread_huanan.this,
							"已达上限" + maxPicNum + "图片", Toast.LENGTH_SHORT).show();
				} else {
					im_face_layout.setVisibility(View.GONE);
					photo();
				}
			}
		});

		// 多图
		input_picture = (ImageView) findViewById(R.id.input_picture);
		input_picture.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				im_face_layout.setVisibility(View.GONE);
				if (bmpList.size() >= maxPicNum) {
					Toast.makeText(Bbs_newthread_huanan.this,
							"已达上限" + maxPicNum + "图片", Toast.LENGTH_SHORT).show();
				} else {
					Intent intent = new Intent(context, SelectImgActivity.class);
					// listf is cleared before launch so that an old selection is not processed
					// again. maxFileNum is the number of free slots, so with 2 images attached the
					// picker may return 3.
					SelectImgActivity.listf.clear();
					intent.putExtra("maxFileNum",
							(maxPicNum - bmpList.size()));
					startActivityForResult(intent,
							MULTI_RESULT_LOAD_IMAGE);
				}
			}
		});

		// 表情
		input_expression = (ImageView) findViewById(R.id.input_expression);
		input_expression.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Toggles the smiley panel. On opening, a fresh SimleAdapter is bound to the body
				// field and the soft keyboard is hidden using the token of the focused view.
				if (im_face_layout.getVisibility() == View.GONE) {
					isdown = false;
					simleAdapter = new SimleAdapter(smileyArray, context);
					simleAdapter.setTextView(newsthread_content);
					detail_gird.setAdapter(simleAdapter);
					InputMethodManager imm = (InputMethodManager) context
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(((Activity) context)
							.getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
					im_face_layout.setVisibility(View.VISIBLE);
				} else {
					im_face_layout.setVisibility(View.GONE);
				}
			}
		});

		newsthread_content = (EditText) findViewById(R.id.newsthread_content);
		newsthread_title = (EditText) findViewById(R.id.newsthread_title);
		newsthread_title.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Returning true for Enter key events consumes them, so the title does not receive
				// a new line.
				return event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
			}
		});

		// 返回
		left_btn = (LinearLayout) findViewById(R.id.bsbs_close);
		left_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		// 完成
		ivu_tv_right = (TextView) findViewById(R.id.ivu_tv_right);
		ivu_tv_right.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The title is checked first, then the body; only one message is shown per tap.
				if (StringUtils.isEmpty(newsthread_title.getText().toString())) {
					Toast.makeText(Bbs_newthread_huanan.this,
							R.string.enter_title, Toast.LENGTH_SHORT).show();
				} else if (StringUtils.isEmpty(newsthread_content.getText()
						.toString())) {
					Toast.makeText(Bbs_newthread_huanan.this,
							R.string.enter_message, Toast.LENGTH_SHORT).show();
				} else {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(getCurrentFocus()
							.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);

					// Without a login token the login screen opens and nothing is sent.
					if (null == AppApplication.userItem
							|| TextUtils
									.isEmpty(AppApplication.userItem.getAuth())) {
						Intent intent = new Intent(Bbs_newthread_huanan.this,
								View_info_login.class);
						startActivity(intent);
					} else {
						if (StringUtils.isList(paths)) {
							paths = new ArrayList<String>();
						}
						// paths is emptied before re-encoding, so submitting again does not send
						// the images twice.
						paths.clear();
						for (int i = 0; i < drrList.size(); i++) {
							String picUrl = drrList.get(i);
							String endcode = "";
							endcode = Baseformat.endcodeBase64File(picUrl);
							paths.add(endcode);
						}

						// New-thread path. For example, with required 1, type1 3 and type2 0, the
						// user is told to pick both categories and nothing is posted.
						if (TextUtils.isEmpty(content)) {
							if (1 == required && (type1 <= 0 || type2 <= 0)) {
								toastMy.toDialog("亲！两个分类都要选择哦！");
								return;
							}
							DialogUtil.getInstance().getDialog(
									Bbs_newthread_huanan.this).show();
							postdata();
						} else {
							// Edit path: the request carries auth, tid, pid, fid, the flag "yes"
							// and the text; the encoded images are not attached. Its reply arrives
							// as message 2.
							DialogUtil.getInstance().getDialog(
									Bbs_newthread_huanan.this).show();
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
					}
				}
			}
		});

	}

	/**
	 * Returns at once when another job holds bRunning. The request bundles fid, text, login token,
	 * typeid, both category ids and the image payloads; postHandler message 0 handles the reply
	 * and clears the flag.
	 */
	private void postdata() {
		synchronized (lock) {
			if (bRunning) {
				return;
			} else {
				bRunning = true;
				
			}
		}
		DialogUtil.getInstance().getDialog(Bbs_newthread_huanan.this).show();
		post_inf = new Post_postInfo_Huaian(fid, newsthread_title.getText()
				.toString(), newsthread_content.getText().toString(),
				AppApplication.userItem.getAuth(),typeid,type1,type2,paths);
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

	/**
	 * Builds a timestamped path ending in "_N.JPEG", where N is the current drrList size, and
	 * passes it as a file URI in EXTRA_OUTPUT so the camera writes there; TAKE_PICTURE then
	 * processes that file. Exceptions only print a trace.
	 */
	public void photo() {
		try {
			Intent openCameraIntent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			SimpleDateFormat sDateFormat = new SimpleDateFormat(
					"yyyyMMddhhmmss");
			String address = sDateFormat.format(new java.util.Date());
			paiZhaoFile = ContentData.BASE_CUT_PICS + "/" + address + "_"
					+ drrList.size() + ".JPEG";
			File file = new File(paiZhaoFile);
			if (null != file) {
				photoUri = Uri.parse("file:///" + paiZhaoFile);
				openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
				startActivityForResult(openCameraIntent, TAKE_PICTURE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Only a tap on the position equal to bmpList.size() opens the add-image popup, and only when
	 * external storage is mounted.
	 */
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
		if (arg2 == bmpList.size()) {
			String sdcardState = Environment.getExternalStorageState();
			if (Environment.MEDIA_MOUNTED.equals(sdcardState)) {
				new PopupWindows(Bbs_newthread_huanan.this, noScrollgridview);
			} else {
				Toast.makeText(getApplicationContext(), "2131427723",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.getfidData:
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

	public class GridAdapter extends BaseAdapter {
		private LayoutInflater listContainer; // 视图容器

		public GridAdapter(Context context) {
			listContainer = LayoutInflater.from(context); // 创建视图容器并设置上下文
		}

		private boolean shape;

		public boolean isShape() {
			return shape;
		}

		public void setShape(boolean shape) {
			this.shape = shape;
		}

		public int getCount() {
			// The item count equals the number of thumbnails in both branches.
			return (bmpList.size() < 5) ? bmpList.size() : bmpList.size();
		}

		public Object getItem(int arg0) {
			return null;
		}

		public long getItemId(int arg0) {
			return 0;
		}

		private int selectedPosition = -1; // 选中的位置

		public void setSelectedPosition(int position) {
			selectedPosition = position;
		}

		public int getSelectedPosition() {
			return selectedPosition;
		}

		/**
		 * GridView Item设置
		 */

		public View getView(final int position, View convertView, ViewGroup arg2) {
			// The position is copied into a final local so the delete listener removes the right
			// index.
			final int sign = position;
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = listContainer.inflate(
						R.layout.item_published_grida, null);
				holder.image = (ImageView) convertView
						.findViewById(R.id.item_grida_image);
				holder.bt = (Button) convertView
						.findViewById(R.id.item_grida_bt);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// With no images the delete button is hidden, and the item at position 5 also has its
			// image hidden.
			if (bmpList.size() == 0) {
				holder.bt.setVisibility(View.GONE);
				if (position == 5) {
					holder.image.setVisibility(View.GONE);
				}

			} else {
				holder.image.setImageBitmap(bmpList.get(position));
				System.out.println(bmpList.get(position));
				// Delete recycles the bitmap, removes the same index from both lists and rebuilds
				// the adapter so that the later positions shift down.
				holder.bt.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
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
	 * Opens at once as a full-screen popup anchored to the bottom of parent. The empty
	 * BitmapDrawable background together with outside-touchable lets a tap outside close it. The
	 * camera button opens the camera without the image-limit check, while the gallery button
	 * checks bmpList against maxPicNum first.
	 */
	public class PopupWindows extends PopupWindow {
		@SuppressWarnings("deprecation")
		public PopupWindows(Context mContext, View parent) {
			View view = View.inflate(mContext, R.layout.xml_newthread_photo,
					null);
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

			Button bt1 = (Button) view
					.findViewById(R.id.item_popupwindows_camera);
			Button bt2 = (Button) view
					.findViewById(R.id.item_popupwindows_Photo);
			Button bt3 = (Button) view
					.findViewById(R.id.item_popupwindows_cancel);
			bt1.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					photo();
					dismiss();
				}
			});
			bt2.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {

					if (bmpList.size() >= maxPicNum) {
						Toast.makeText(Bbs_newthread_huanan.this,
								"已达上限" + maxPicNum + "图片", Toast.LENGTH_SHORT).show();
					} else {
						Intent intent = new Intent(context,
								SelectImgActivity.class);
						SelectImgActivity.listf.clear();
						intent.putExtra("maxFileNum",
								(maxPicNum - bmpList.size()));
						startActivityForResult(intent,
								MULTI_RESULT_LOAD_IMAGE);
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

	/**
	 * Shows ygjj_layout and hides sgjj_son, then builds the two category dropdowns.
	 */
	private void initView() {
		inflater = LayoutInflater.from(this);
		pb_btn_1 = (PopupButton) findViewById(R.id.pb_btn_1);
		pb_btn_2 = (PopupButton) findViewById(R.id.pb_btn_2);

		sgjj_son = (LinearLayout) findViewById(R.id.sgjj_son);
		ygjj_layout = (LinearLayout) findViewById(R.id.ygjj_layout);
		sgjj_son.setVisibility(View.GONE);
		ygjj_layout.setVisibility(View.VISIBLE);
		initPP();
	}

	/**
	 * Each dropdown gets its own inflated popup list; the adapters are created with 0 and 1, the
	 * same values updateMy uses for type to tell the two lists apart.
	 */
	private void initPP() {
		dataList1 = new ArrayList<SendType>();
		dataList2 = new ArrayList<SendType>();
		ppDapter1 = new PopupAdapter(context, dataList1, 0);
		ppDapter2 = new PopupAdapter(context, dataList2, 1);

		View view = inflater.inflate(R.layout.popup, null);
		ListView lv = (ListView) view.findViewById(R.id.lv);
		lv.setAdapter(ppDapter1);
		pb_btn_1.setPopupView(view);

		View view2 = inflater.inflate(R.layout.popup, null);
		ListView lv2 = (ListView) view2.findViewById(R.id.lv);
		lv2.setAdapter(ppDapter2);
		pb_btn_2.setPopupView(view2);
	}

	/**
	 * Handles a dropdown choice. The chosen item's id is parsed into type1 or type2 only when it
	 * is non-empty; for example, id "12" in list 0 sets type1 to 12. Then the adapter selection,
	 * the button text and the popup are updated. A bad position or a non-numeric id is caught, and
	 * the previous value is kept.
	 */
	public void updateMy(int position, int type) {
		try {
			if (type == 0) {
				if (!StringUtils.isEmpty(dataList1.get(position).getId())) {
					type1 = Integer.parseInt(dataList1.get(position).getId());
				}
				ppDapter1.setData(dataList1, position);
				ppDapter1.notifyDataSetChanged();
				pb_btn_1.setText(dataList1.get(position).getName());
				pb_btn_1.hidePopup();
			} else {
				if (!StringUtils.isEmpty(dataList2.get(position).getId())) {
					type2 = Integer.parseInt(dataList2.get(position).getId());
				}
				ppDapter2.setData(dataList2, position);
				ppDapter2.notifyDataSetChanged();
				pb_btn_2.setText(dataList2.get(position).getName());
				pb_btn_2.hidePopup();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	private void pdShow(){
		DialogUtil.getInstance().getDialog(context).show();
	}
	/**
	 * bRunning is cleared before the shared dialog is dismissed, so a new job may start right
	 * after.
	 */
	private void pdClose(){
		synchronized (lock) {
			bRunning = false;
		}
		DialogUtil.getInstance().dismiss();
	}

	/**
	 * Fetches the category lists for fid. Returns at once if another job holds bRunning. The
	 * request runs on a new thread, and the result is handled through mHandler.
	 */
	public void queryData() {

		synchronized (lock) {
			if (bRunning) {
				return;
			} else {
				bRunning = true;
			}
		}
		try {
			pdShow();
				new Thread(new Runnable() {
					@Override
					public void run() {
	                myInfo=new Bbs_Type_Abst(fid);
	        		HttpConnect.postStringRequest(myInfo);
	                  // Back on mHandler: an erroCode of 1 shows errMsg, or a default text when it
	                  // is empty, and leaves the lists as they were.
	                  mHandler.post(new Runnable() {  
	          			@Override
	          			public void run() {
	          				try{
	          					pdClose();
	          					if(1==myInfo.erroCode){
	          						toastMy.toshow(StringUtils.isEmpty(myInfo.errMsg)?"亲！请求出错！":myInfo.errMsg);
	          						return;
	          					}
	          					required=myInfo.required;
	          					// The same list objects the adapters were built with are refilled;
	          					// -1 marks no item as selected yet.
	          					if(!StringUtils.isList(myInfo.dataList1)){
	          						dataList1.clear();
	          						dataList1.addAll(myInfo.dataList1);
	              					ppDapter1.setData(dataList1, -1);
	          					}
	          					
	          					if(!StringUtils.isList(myInfo.dataList2)){
	          						dataList2.clear();
	          						dataList2.addAll(myInfo.dataList2);
	              					ppDapter2.setData(dataList2, -1);
	          					}
	          				}catch (Exception e) {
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
	
/**
 * Replies to network requests: message 0 for a new thread and 2 for an edit.
 */
Handler postHandler = new Handler() {
		
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case 0: {
				synchronized (lock) {
					bRunning = false;
				}
				// Code 0 means success: the server message is shown, or a default success string
				// when it is empty, and the screen closes. Any other code shows errmsg and keeps
				// the draft open.
				int code = getPost_inf().code;
				if (code == 0) {
					if (StringUtils.isEmpty(getPost_inf().errmsg)) {
						CustomToast.showToast(AppApplication.getApp()
								.getApplicationContext(), R.string.success_bbs);
					} else {
						CustomToast.showToast(AppApplication.getApp()
								.getApplicationContext(), getPost_inf().errmsg);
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
			}
			// Edit reply: the response content is not checked; the screen closes with result 1 for
			// the caller.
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


}
