/*
 * Lets the user write a post with text, up to six processed photos and a chosen category, then
 * uploads it; it also records and plays back a voice clip. Photos come from the camera or a
 * multi-picker. A worker thread rotates, compresses and saves each one as a JPEG through cutPic,
 * appending its path to the static drrList and a preview to bmpList. The last entry of bmpList is
 * a null placeholder for the add cell. One bRunning flag, guarded by lock, keeps image processing
 * and sending from overlapping. Category buttons are laid out in wrapped rows on the first window
 * focus and set fid and typeid, which sendMy passes with the text and image paths to the upload
 * helper.
 */
package com.brivotra.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pridaLio.XYLog;
import com.pridaLio.imageloader.Bimp;
import com.pridaLio.imageloader.FileUtils;
import com.pridania.app.AppApplication;
import com.pridania.bbs.adapter.SimleAdapter;
import com.pridania.bbs.bean.SmileyBean;
import com.pridania.bbs.bean.SmileyParser;
import com.obnomex.usecenter.acty.View_info_login;
import com.obnomex.usecenter.utils.SkinSettingManager;
import com.brivotra.activity.piclist.SelectImgActivity;
import com.brivotra.app.BaseActivity;
import com.brivotra.dialog.LuyinDialog;
import com.brivotra.entity.HeaderBean;
import com.brivotra.entity.WfxSelectBean;
import com.brivotra.fragment.newWFX_PubuFragment;
import com.brivotra.info.SendWfx_Abst;
import com.brivotra.infoustils.CallBackForDialog;
import com.brivotra.myviews.TopBarCommonView;
import com.brivotra.utils.BitmapMyFacctory;
import com.brivotra.utils.ContentData;
import com.brivotra.utils.ImageUtil;
import com.brivotra.utils.LogTools;
import com.brivotra.utils.StringUtils;
import com.brivotra.utils.loadfile.UpLoadFile_Util;
import com.mocuz.daganyu.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

/**
 * Grid state lives in two parallel lists: bmpList holds previews plus a trailing null placeholder,
 * and drrList holds the saved file path of each preview at the same index.
 */
public class WfxSendActivity extends BaseActivity {
	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult.
	 */
	private static final int TAKE_PICTURE = 0;
	private static final int CUT_PHOTO_REQUEST_CODE = 2;
	// 相册
	private static final int MULTI_RESULT_LOAD_IMAGE = 4;
	/**
	 * Static flag set to true as soon as a send is started, whatever the upload's result turns out
	 * to be.
	 */
	public static boolean Needtofresh;
	public static WfxSelectBean mySelctType = null;

	private LuyinDialog luyinDialog;
	private SendWfx_Abst myAbst;
	private EditText myEdit;
	private TextView say_btn;
	private TextView sayTime;
	boolean bRunning = false;
	/**
	 * Static, so it outlives an instance; onCreate clears it so a new screen never starts with
	 * paths left over from an earlier one.
	 */
	public static List<String> drrList = new ArrayList<String>();
	private GridView myhorlist;
	private GridAdapter myAdapter;
	public MediaPlayer myVideoView;
	private FrameLayout luyin_layout;
	private LinearLayout say_layout;
	private LinearLayout del_btn;
	private LinearLayout playmusic;
	private ImageView input_expression;
	private LinearLayout im_face_layout;
	private GridView detail_gird;
	private File fileAudio;
	private SimleAdapter simleAdapter; // 表情适配器

	/**
	 * Target path handed to the camera in photo() and read back in onActivityResult, so it must
	 * still hold the same value when the result arrives.
	 */
	private String paiZhaoFile = "";
	private Uri photoUri;
	private Uri mUri;
	private final String MType = ".aac";
	/**
	 * The text watcher only warns at this length; it does not cut the text.
	 */
	public int maxTextLength = 140;
	private String fileAudioName;
	private boolean luYinIsPause;
	private MediaRecorder mediaRecorder;// 录音
	Timer timer;

	/**
	 * Monitor for bRunning, which is read and written from both the UI thread and worker threads.
	 */
	Object lock = new Object();
	/**
	 * Largest number of photos; getCount and the popup buttons both enforce it.
	 */
	private int maxPicNum = 6;
	/**
	 * Element i is the preview for drrList element i; the last element is a null placeholder
	 * rendered as the add button.
	 */
	public List<Bitmap> bmpList = new ArrayList<Bitmap>();
	private float dp;
	private String title;
	private boolean isLuYin = false;
	private String fid = "";

	private int item_width = 0;
	private RelativeLayout.LayoutParams lp = null;
	private String typeid = "";
	/**
	 * Responds to the skin broadcast by applying the current skin resource as the theme of the
	 * receiving context.
	 */
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			XYLog.i("Flag_focus", "Flag_focus收到广播啦啦啦~~~~~~~~~~~");
			if (intent.getAction().equals("broad_update_skin")) {
				XYLog.i("Flag_focus", "Flag_focus  BROAD_UPDATE_SKIN 收到广播啦啦啦~~~~~~~~~~~");
				context.setTheme(new SkinSettingManager(context).getCurrentSkinRes());
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(new SkinSettingManager(this).getCurrentSkinRes());
		setContentView(R.layout.wfxsend_acty);
		dp = getResources().getDimension(R.dimen.dp);
		int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources()
				.getDisplayMetrics());

		int ww = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources()
				.getDisplayMetrics());
		// Three square cells per row after removing two 10dp gaps and a 20dp margin; at 1080px
		// wide and density 3, this gives (1080 - 60 - 60) / 3 = 320px.
		item_width = (windowWidth - ww * 2 - pageMargin) / 3;
		lp = new RelativeLayout.LayoutParams(item_width, item_width);

		IntentFilter filter = new IntentFilter();
		filter.addAction("broad_update_skin");
		// Registered on the application context, so onDestroy must unregister it there or the
		// receiver outlives the activity.
		AppApplication.getMyContext().registerReceiver(broadcastReceiver, filter);// 注册
		drrList.clear();
		initAll();

	}

	@Override
	public void initView() {
		myTopBar = (TopBarCommonView) findViewById(R.id.myTopBar);

		myTopBar.tv_send.setVisibility(View.VISIBLE);
		myTopBar.tv_send.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// A non-empty auth token counts as logged in; otherwise the login screen opens and
				// nothing is sent.
				if (AppApplication.userItem != null && !TextUtils.isEmpty(AppApplication.userItem.getAuth())) {
					try {
						String msg = myEdit.getText().toString();
						if (StringUtils.isEmpty(msg)) {
							toastMy.toDialog("亲！发表内容不能为空哦!");
						} else {
							// The post needs non-empty text and at least one saved image path
							// before sendMy runs.
							if (drrList == null || drrList.size() <= 0) {
								toastMy.toDialog("亲！最少上传一张图片哦!");
							} else {
								sendMy();
								Needtofresh = true;
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						toastMy.toDialog("亲！发表内容不能为空哦!");
					}

				} else {
					context.startActivity(new Intent(context, View_info_login.class));
				}
			}
		});

		del_btn = (LinearLayout) findViewById(R.id.del_btn);
		luyin_layout = (FrameLayout) findViewById(R.id.luyin_layout);
		playmusic = (LinearLayout) findViewById(R.id.playmusic);
		myEdit = (EditText) findViewById(R.id.myEdit);
		myEdit.addTextChangedListener(editTextWatcher);
		say_layout = (LinearLayout) findViewById(R.id.say_layout);
		sayTime = (TextView) findViewById(R.id.sayTime);

		say_btn = (TextView) findViewById(R.id.say_btn);

		myhorlist = (GridView) findViewById(R.id.myhorlist);

		container = (LinearLayout) findViewById(R.id.container);

		Bitmap bmp = null;
		// Seeds the null placeholder so the grid shows the add cell from the start.
		bmpList.add(bmp);
		myAdapter = new GridAdapter(context);
		myhorlist.setAdapter(myAdapter);

		myhorlist.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

				((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
						WfxSendActivity.this.getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
				// Only the placeholder cell reacts; taps on photo cells are ignored here.
				if (arg2 == bmpList.size() - 1) {
					String sdcardState = Environment.getExternalStorageState();
					// Blocks a new pick while a worker thread is still adding images, because that
					// worker temporarily removes and re-adds the placeholder.
					synchronized (lock) {
						if (bRunning) {
							toastMy.toDialog("亲！图片正在处理中,请稍后再试!");
							return;
						}
					}
					if (Environment.MEDIA_MOUNTED.equals(sdcardState)) {
						new PopupWindows(WfxSendActivity.this, myhorlist);
					} else {
						Toast.makeText(getApplicationContext(), "2131427723", Toast.LENGTH_SHORT)
								.show();
					}
				}
			}

		});
		viewgif();
		im_face_layout = (LinearLayout) findViewById(R.id.im_face_layout);
		input_expression = (ImageView) findViewById(R.id.input_expression);
		detail_gird = (GridView) findViewById(R.id.detail_gird);

		myEdit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				im_face_layout.setVisibility(View.GONE);
			}
		});

		input_expression.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (im_face_layout.getVisibility() == View.GONE) {
					simleAdapter = new SimleAdapter(smileyArray, context);

					simleAdapter.setTextView(myEdit);

					detail_gird.setAdapter(simleAdapter);
					InputMethodManager imm = (InputMethodManager) context
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(((Activity) context).getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
					im_face_layout.setVisibility(View.VISIBLE);

				} else {
					im_face_layout.setVisibility(View.GONE);
				}
			}
		});

	}

	private void viewgif() {

		try {
			// 获取一个标准输入流
			InputStream is = getAssets().open("smiley.xml");
			// 创建一个解析xml的工厂对象
			SAXParserFactory spf = SAXParserFactory.newInstance();
			// 解析xml
			SAXParser parser = spf.newSAXParser();
			SmileyParser handler = new SmileyParser();
			parser.parse(is, handler);
			// Builds smileyArray from the assets XML. A parse failure is only logged and leaves
			// the face panel with whatever entries were added before it.
			for (int i = 0; i < handler.getBooks().size(); i++) {
				SmileyBean smi = new SmileyBean();
				smi.setName(handler.getBooks().get(i).getName());
				smi.setStr(handler.getBooks().get(i).getStr());
				String name = handler.getBooks().get(i).getName();
				XYLog.i("url", name.substring(0, name.length() - 4));
				// Drops the last four characters of the name, for example "smile.png" becomes
				// "smile", and looks up a drawable by that name; getIdentifier returns 0 when none
				// exists.
				int id = getResources().getIdentifier(name.substring(0, name.length() - 4), "drawable",
						getPackageName());
				smi.setId(id);
				smileyArray.add(smi);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	TextWatcher editTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			int textNum = s.toString().length();
			// Fires once the length reaches 140 and again on each later change, hiding the face
			// panel each time.
			if (textNum >= maxTextLength) {
				toastMy.toshow("已达上限" + maxTextLength + "字");
				im_face_layout.setVisibility(View.GONE);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	@Override
	public void initViewData() {
	}

	@Override
	public void initData() {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back closes the face panel first; only a second press finishes the activity.
			// Returning true consumes the key in both cases.
			if (im_face_layout != null && im_face_layout.getVisibility() == View.VISIBLE) {
				im_face_layout.setVisibility(View.GONE);
			} else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void initEvent() {
		say_btn.setOnClickListener(this);
		playmusic.setOnClickListener(this);
		del_btn.setOnClickListener(this);

	}

	private void pdShow() {
		pd = new ProgressDialog(context);
		pd.setMessage("服务器响应中...");
		pd.setCancelable(false);
		pd.show();
	}

	private void pdClose() {
		// Clears the busy flag before dismissing the dialog, so a new pick or send is possible at
		// once.
		synchronized (lock) {
			bRunning = false;
		}
		if (pd != null) {
			pd.cancel();
		}
	}

	public void gridviewInit() {
		myAdapter.notifyDataSetChanged();
	}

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

		/**
		 * ViewHolder
		 */
		public class ViewHolder {
			public ImageView image;
			public Button bt;
			public RelativeLayout myRelat;
		}

		public GridAdapter(Context context) {
			listContainer = LayoutInflater.from(context);
		}

		public int getCount() {
			// Caps the cell count at six. With six photos plus the placeholder, bmpList has 7
			// entries, getCount returns 6, and the add cell is no longer shown.
			return (bmpList.size() > maxPicNum) ? maxPicNum : bmpList.size();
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

		public View getView(final int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			if (convertView == null) {

				holder = new ViewHolder();
				convertView = listContainer.inflate(R.layout.wfx_send_adapter, null);
				holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);
				holder.myRelat = (RelativeLayout) convertView.findViewById(R.id.myRelat);
				holder.bt = (Button) convertView.findViewById(R.id.item_grida_bt);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Reapplied on every bind so recycled views keep the square size computed in onCreate.
			holder.myRelat.setLayoutParams(lp);

			// The last bmpList slot is drawn as the add icon with no delete button; every other
			// slot shows its preview bitmap.
			if (position == bmpList.size() - 1) {
				holder.bt.setVisibility(View.GONE);
				holder.image.setImageDrawable((context.getResources().getDrawable(R.drawable.wfx_add_img)));
				if (position == maxPicNum) {
					holder.image.setVisibility(View.GONE);
				}
			} else {
				holder.bt.setVisibility(View.VISIBLE);
				holder.image.setImageBitmap(bmpList.get(position));
			}

			// Attached on every bind because recycled views would otherwise keep a listener for an
			// old position. It recycles the bitmap and removes the entry and its file from both
			// lists at the same index, keeping them aligned.
			holder.bt.setOnClickListener(new OnClickListener() {
				public void onClick(View arg0) {
					((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
							.hideSoftInputFromWindow(WfxSendActivity.this.getCurrentFocus().getWindowToken(),
									InputMethodManager.HIDE_NOT_ALWAYS);
					if (bmpList.get(position) != null) {
						bmpList.get(position).recycle();
					}
					bmpList.remove(position);
					if (new File(drrList.get(position)).exists()) {
						new File(drrList.get(position)).delete();
					}
					drrList.remove(position);
					gridviewInit();
				}
			});
			return convertView;
		}

	}

	public void photo() {

		try {
			Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMddhhmmss");
			String address = sDateFormat.format(new java.util.Date());
			// Adds drrList.size() to the timestamped name so two shots within one second get
			// different files.
			paiZhaoFile = ContentData.BASE_CUT_PICS + "/" + address + "_" + drrList.size() + ".imgz";
			File file = new File(paiZhaoFile);
			if (file != null) {
				photoUri = Uri.parse("file:///" + paiZhaoFile);
				openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
				startActivityForResult(openCameraIntent, TAKE_PICTURE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	protected void onActivityResult(final int requestCode, final int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case TAKE_PICTURE:
			// Accepts the photo only while there are at most six saved paths. The captured file
			// then goes through cutPic like a picked one.
			if (drrList.size() < maxPicNum + 1 && resultCode == RESULT_OK) {
				if (pd == null) {
					pd = new ProgressDialog(context);
					pd.setMessage("亲,图片处理中,请稍后...");
					pd.setCancelable(true);
				}
				pd.show();
				// If another job holds the flag, this returns with the dialog already shown.
				synchronized (lock) {
					if (bRunning) {
						return;
					}
					bRunning = true;
				}
				new Thread(new Runnable() {

					@Override
					public void run() {
						// Takes off the placeholder so cutPic's preview lands in its place, then
						// puts a new placeholder back at the end.
						bmpList.remove(bmpList.size() - 1);
						cutPic(paiZhaoFile);
						Bitmap bmp = null;
						bmpList.add(bmp);
						// The dialog and adapter must be touched on the UI thread, so the worker
						// posts this block back once the lists are updated.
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
			if (resultCode == RESULT_OK && data != null) {
				// Adds the file as-is without cutPic: it frames a 480x480 preview and swaps it in
				// for the placeholder, then appends a new placeholder.
				drrList.add(paiZhaoFile);
				Bitmap bitmap = null;
				try {
					bitmap = (Bimp.getLoacalBitmap(drrList.get(drrList.size() - 1)));
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The frame border is 1.6dp converted to pixels through the dp dimension read in
				// onCreate.
				bitmap = Bimp.createFramedPhoto(480, 480, bitmap, (int) (1.6f * dp));
				bmpList.remove(bmpList.size() - 1);
				bmpList.add(bitmap);
				Bitmap bmp = null;
				bmpList.add(bmp);
				gridviewInit();
			}
			break;
		case MULTI_RESULT_LOAD_IMAGE:
			// The picker hands back its selection through the static SelectImgActivity.listf
			// rather than the result intent; processing runs only when StringUtils.isList returns
			// false for that list.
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
					}
					bRunning = true;
				}
				new Thread(new Runnable() {

					@Override
					public void run() {
						bmpList.remove(bmpList.size() - 1);
						// Processes each selected file in order and skips entries that are null or
						// no longer on disk, so fewer previews than selections can appear.
						for (File ibean : SelectImgActivity.listf) {
							if (ibean != null && ibean.exists()) {
								cutPic(ibean.getAbsolutePath());
							}
						}

						Bitmap bmp = null;
						bmpList.add(bmp);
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

	private void deleteLastTmpFile() {
		// Deletes every file still listed in drrList but leaves the list itself unchanged.
		if (drrList.size() > 0) {
			for (int i = 0; i < drrList.size(); i++) {
				File imageTmpFile = new File(drrList.get(i));
				if (imageTmpFile.exists()) {
					Log.i("ccc", "PassMassageActivity deleteLastTmpFile :" + imageTmpFile.getPath());
					imageTmpFile.delete();
				}
			}
		}

	}

	private void cutPic(String picPath) {
		try {
			SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMddhhmmss");
			String address = sDateFormat.format(new java.util.Date());

			if (!FileUtils.isFileExist("")) {
				FileUtils.createSDDir("");
			}
			// The suffix is the current path count, so images saved in the same second get
			// distinct names; for example, the 3rd and 4th get _2.jpg and _3.jpg.
			String fileName = ContentData.BASE_CUT_PICS + "/" + address + "_" + drrList.size() + ".jpg";
			Bitmap pic = null;
			try {
				// Reads the stored orientation before compressing to at most 640x820, then rotates
				// so the saved JPEG appears upright.
				int degree = ImageUtil.readPhotoDegree(picPath);
				pic = ImageUtil.compressBitmap(picPath, 640, 820);
				pic = ImageUtil.rotateBitmap(degree, pic);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			File f = new File(fileName);
			ImageUtil.writeToSdcard(pic, f);
			// Lists the image only when the file was actually written; each path added is paired
			// with one preview added to bmpList.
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

	public void saveBtimpat(String fileName, Bitmap bmp) {
		File f = new File(fileName);
		FileOutputStream fOut = null;

		try {
			fOut = new FileOutputStream(f);
		} catch (FileNotFoundException e) {

			e.printStackTrace();
		}
		// Writes the bitmap as a quality-100 JPEG and records the path only if the file ends up on
		// disk.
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

	@SuppressLint("InlinedApi")
	private void startAudio() {
		title = "luyin" + fileSimple.format(new Date());
		// Each recording gets a new name under the recordings folder with an .aac extension,
		// matching the ADTS AAC format set below.
		fileAudioName = ContentData.BASE_LUYINCASE + "/" + title + MType;
		LogTools.printLog("录音地址文件:" + fileAudioName);
		mediaRecorder = new MediaRecorder();
		// MediaRecorder requires this order: source, then output format, then encoder and output
		// file, then prepare and start.
		mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
		mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
		mediaRecorder.setOutputFile(fileAudioName);
		try {
			fileAudio = new File(fileAudioName);
			nowTime = 0;
			mediaRecorder.prepare();
			mediaRecorder.start();
			isLuYin = true;

			// 每秒累加一次录音时长
			TimerTask timerTask = new TimerTask() {

				@Override
				public void run() {
					nowTime++;
				}
			};
			timer = new Timer();
			// Ticks once per second after a one-second delay, so nowTime counts whole elapsed
			// seconds; for example, stopping at 3.7s shows 3.
			timer.schedule(timerTask, 1000, 1000);

		} catch (Exception e) {
			e.printStackTrace();
			// If prepare or start fails, the recorder is released and nulled so stopAudion skips
			// it, but isLuYin and the timer are never set.
			mediaRecorder.release();
			mediaRecorder = null;
		}

	}

	private int nowTime;

	private void stopAudion() {
		LogTools.printLog("录音 is stop:" + nowTime);
		// Each step is guarded, so calling this with nothing recording only resets the flags.
		if (mediaRecorder != null) {
			mediaRecorder.stop();
			mediaRecorder.release();
			mediaRecorder = null;
		}
		if (timer != null) {
			timer.cancel();
		}
		isLuYin = false;
		luYinIsPause = false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		try {
			// Leaving the screen ends any recording and stops playback, so neither runs in the
			// background.
			stopAudion();
			if (myVideoView != null && myVideoView.isPlaying()) {
				pauseMusic();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void playMusic() {
		if (!StringUtils.isEmpty(fileAudioName)) {
			File file = new File(fileAudioName);
			if (!file.exists()) {
				toastMy.toshow("亲!录音文件已被删除!");
				return;
			}
			if (myVideoView != null) {
				// Any earlier player is released first, and each play builds a fresh MediaPlayer,
				// so playback always starts from the beginning.
				myVideoView.release();
			}
			myVideoView = new MediaPlayer();
			mUri = Uri.parse(fileAudioName);
			myVideoView.release();
			myVideoView = null;
			myVideoView = new MediaPlayer();
			try {
				myVideoView.setDataSource(this, mUri);
				// Synchronous prepare on a local file. On failure the player is released and
				// nulled, so the next tap tries again from scratch.
				myVideoView.prepare();

			} catch (Exception e) {
				e.printStackTrace();
				myVideoView.release();
				myVideoView = null;
				return;
			}

			myVideoView.start();
		}
	}

	public void pauseMusic() {
		if (myVideoView != null) {
			myVideoView.pause();
			// Releases rather than merely pausing, so the playmusic toggle sees null and the next
			// tap restarts the clip.
			myVideoView.release();
			myVideoView = null;
		}
	}

	@Override
	protected void onDestroy() {
		// Matches the registration on the application context in onCreate.
		AppApplication.getMyContext().unregisterReceiver(broadcastReceiver);
		super.onDestroy();
	}

	public void sendMy() {
		// Returns without doing anything while an image job or an earlier send holds the flag;
		// pdClose clears it when the upload finishes.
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
					List<File> filePath = new ArrayList<File>();
					for (int i = 0; i < drrList.size(); i++) {
						File fileDrr = new File(drrList.get(i));
						filePath.add(fileDrr);
					}
					
					// The post text fills two constructor arguments, and fid and typeid come from
					// the selected category button. The result is read back from erroCode and
					// errMsg.
					myAbst = new SendWfx_Abst(fid, typeid, myEdit.getText().toString(), myEdit.getText()
							.toString(), drrList);

					UpLoadFile_Util.sendDataByHttpClientPost(myAbst, filePath);

					mHandler.post(new Runnable() {

						@Override
						public void run() {

							pdClose();
							// A nonzero erroCode is a failure and keeps the screen open. On
							// success the server message, or a default, is shown and the activity
							// closes.
							if (myAbst.erroCode != 0) {
								toastMy.toshow(StringUtils.isEmpty(myAbst.errMsg) ? "亲！请求出错！"
										: myAbst.errMsg);
							} else {
								toastMy.toshow(StringUtils.isEmpty(myAbst.errMsg) ? "提交成功"
										: myAbst.errMsg);
								myCloseActivity();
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

	private LinearLayout container = null;
	private List<HeaderBean> dataList = new ArrayList<HeaderBean>();
	private List<RadioButton> viewList = new ArrayList<RadioButton>();;
	private int hh = 0;
	private int itemMargins = 50; // item之间默认间隔
	private int lineMargins = 10; // 行间距
	private ArrayList<SmileyBean> smileyArray = new ArrayList<SmileyBean>();
	private boolean isFristTime = true;

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		if (StringUtils.isList(newWFX_PubuFragment.serverDataList)) {
			return;
		}
		// Runs only on the first focus gain, when the container has been measured and its real
		// width can be read.
		if (hasFocus && isFristTime) {
			isFristTime = false;
			// 容器的布局宽度，即最多显示的字符数(最大宽度)
			int containerWidth = container.getMeasuredWidth() - container.getPaddingRight()
					- container.getPaddingLeft();
			LayoutInflater inflater = getLayoutInflater();
			Paint paint = new Paint();

			// 通过ItemView的布局文件实例化一个TextView，主要是为获取该类型View的布局参数
			RadioButton textView = (RadioButton) inflater.inflate(R.layout.item_rido_view, null);
			// An item's width is its measured text plus the left and right compound padding taken
			// from a template button of the same layout.
			int itemPadding = textView.getCompoundPaddingLeft() + textView.getCompoundPaddingRight();
			// Row height is 1.5 times the horizontal padding; for example, 20px padding gives
			// 30px.
			hh = itemPadding * 3 / 2;
			// The gap between rows equals the left padding, and the gap between items is twice
			// that.
			itemMargins = lineMargins = textView.getCompoundPaddingLeft();
			itemMargins = itemMargins * 2;
			// 获取该TextView的字体大小
			paint.setTextSize(textView.getTextSize());
			// 创建线性布局
			LinearLayout line = new LinearLayout(this);
			line.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT));
			line.setOrientation(LinearLayout.HORIZONTAL);
			container.addView(line); // 向容器LinearLayout中添加该线性布局

			// 每一个LinearLayout都是一行

			// 添加View参数,这里的高度使用WRAP_CONTENT
			LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			params.setMargins(0, lineMargins, 0, 0);

			int remainWidth = containerWidth; // 第一行的剩余容器宽度为整个容器宽度
			// Greedy row filling: each name is measured and placed on the current line if it fits
			// in the space left.
			for (int i = 0; i < newWFX_PubuFragment.serverDataList.size(); i++) {
				String text = newWFX_PubuFragment.serverDataList.get(i).getName();
				// 计算所要添加的View的宽度
				float itemWidth = paint.measureText(text) + itemPadding;
				// When the item does not fit, the last item of the full line loses its right
				// margin, a new line with a top margin is started, and the space left resets to
				// the full width.
				LogTools.printLog("itemWidth is:" + itemWidth + "---hh is:" + hh);
				// 如果所要添加的View的宽度小于该行中的剩余宽度，那么直接添加到该行中
				if (remainWidth > itemWidth) {
					// View参数，宽度为计算得到的值，高度为hh
					LayoutParams lps = new LinearLayout.LayoutParams((int) (itemWidth), hh);
					lps.setMargins(0, 0, itemMargins, 0);
					addItemView(inflater, line, lps, newWFX_PubuFragment.serverDataList.get(i));

				}
				// 如果所要添加的View的宽度大于剩余宽度，则该View需要换行
				else {
					// 设置前一行的该行中最后一个ItemView的marginRight为0
					resetTextViewMarginsRight(line, hh);
					// 创建线性布局对象
					line = new LinearLayout(this);
					// Later lines use params with a top margin of lineMargins; the first line was
					// added without one.
					line.setLayoutParams(params); // 线性布局的布局参数
					line.setOrientation(LinearLayout.HORIZONTAL);
					// View参数，宽度为计算得到的值，高度为hh
					LayoutParams lps = new LinearLayout.LayoutParams((int) (itemWidth), hh);
					lps.setMargins(0, 0, itemMargins, 0);
					addItemView(inflater, line, lps, newWFX_PubuFragment.serverDataList.get(i));
					// 把线性布局添加到容器中
					container.addView(line);
					// After each placement the space left shrinks by the rounded width plus the
					// gap; for example, 600 - 120.4 + 0.5 = 480.1, truncated to 480, minus 20
					// gives 460.
					remainWidth = containerWidth;
				}
				// 0.5是四舍五入，不加0.5会出现一些误差
				remainWidth = (int) (remainWidth - itemWidth + 0.5f) - itemMargins;
			}
			// 设置最后一行的该行中最后一个ItemView的marginRight为0
			resetTextViewMarginsRight(line, hh);
		}
	}

	/*
	 * 设置TextView的视图(View)的marginRight为0，
	 * 即每一行的最后一个View的右边界与容器(LinearLayout)的右边界贴紧
	 */
	private void resetTextViewMarginsRight(ViewGroup viewGroup, int hh) {
		// 获取父容器中最后一个(即该行最后一个)ItemView对象
		RadioButton tempTextView = (RadioButton) viewGroup.getChildAt(viewGroup.getChildCount() - 1);
		// 重新设置该TextView的布局参数
		tempTextView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, hh));
	}

	/*
	 * 把ItemView添加到容器中
	 */
	private void addItemView(LayoutInflater inflater, ViewGroup viewGroup, ViewGroup.LayoutParams params,
			final HeaderBean hb) {
		// 实例化ItemView对应的布局文件
		RadioButton tvItem = (RadioButton) inflater.inflate(R.layout.item_rido_view, null);
		// A preselected category is checked and sets fid and typeid without a click, so a send can
		// use it directly.
		if (hb.isSelectFlag()) {
			tvItem.setChecked(true);
			fid = hb.getFid();
			typeid = hb.getTypeid();
		}
		tvItem.setText(hb.getName());
		tvItem.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clicking selects this category for the next send. Because the buttons sit in
				// plain LinearLayouts rather than a RadioGroup, the loop unchecks the others by
				// hand.
				fid = hb.getFid();
				typeid = hb.getTypeid();
				for (int i = 0; i < viewList.size(); i++) {

					// Buttons are matched by text, so any button with the same name as the clicked
					// one stays checked.
					if (!(viewList.get(i).getText().toString().equals(hb.getName()))) {
						viewList.get(i).setChecked(false);
					}

				}

			}
		});
		// Every button created is kept here so click handlers can uncheck the rest.
		viewList.add(tvItem);

		// 把布局文件中的layout添加到容器中
		viewGroup.addView(tvItem, params);
	}

	public class PopupWindows extends PopupWindow {

		@SuppressWarnings("deprecation")
		public PopupWindows(Context mContext, View parent) {

			View view = View.inflate(mContext, R.layout.xml_newthread_photo, null);
			view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_ins));
			LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
			ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in_2));
			// Fills the screen and is focusable and outside-touchable, so a tap outside the
			// buttons dismisses it.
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

					// bmpList.size() - 1 is the photo count, without the placeholder; at six
					// photos the camera is refused.
					if (bmpList.size() - 1 >= maxPicNum) {
						Toast.makeText(WfxSendActivity.this, "已达上限" + maxPicNum + "图片", Toast.LENGTH_SHORT)
								.show();
					} else {
						photo();
						dismiss();
					}

				}
			});
			bt2.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {

					if (bmpList.size() - 1 >= maxPicNum) {
						Toast.makeText(WfxSendActivity.this, "已达上限" + maxPicNum + "图片", Toast.LENGTH_SHORT)
								.show();
					} else {
						Intent intent = new Intent(context, SelectImgActivity.class);
						// 清空
						SelectImgActivity.listf.clear();
						// Asks the picker for the free slots only; for example, with two photos
						// bmpList has 3 entries and 6 - 3 + 1 = 4.
						intent.putExtra("maxFileNum", maxPicNum - bmpList.size() + 1);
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
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.playmusic:
			// Toggles playback: a missing or stopped player starts the clip, and a playing one is
			// stopped and released.
			if (myVideoView == null) {
				playMusic();
			} else if (myVideoView.isPlaying()) {
				pauseMusic();
			} else {
				playMusic();
			}

			break;
		case R.id.del_btn:
			pauseMusic();
			// Deletes the recording file but keeps fileAudioName, so a later play reports that the
			// file was removed.
			if (!StringUtils.isEmpty(fileAudioName)) {
				File file = new File(fileAudioName);
				if (file.exists()) {
					file.delete();
				}
			}
			luyin_layout.setVisibility(View.GONE);
			sayTime.setText("0");
			break;
		case R.id.say_btn:
			// Recording starts immediately; the dialog is not cancelable, so it is closed only
			// through its two callbacks.
			startAudio();
			luyinDialog = new LuyinDialog(context, R.style.dialog);
			luyinDialog.setCancelable(false);
			luyinDialog.setCallBackForDialog(new CallBackForDialog() {

				@Override
				public void yes_click() {

					// Keeping the recording stops it, shows the playback bar and displays the
					// whole seconds counted by the timer.
					stopAudion();
					luyin_layout.setVisibility(View.VISIBLE);
					sayTime.setText(nowTime + "");
				}

				@Override
				public void no_click() {
					// Discarding the recording stops it and deletes the file it was writing.
					stopAudion();
					if (!StringUtils.isEmpty(fileAudioName)) {
						File file = new File(fileAudioName);
						if (file.exists()) {
							file.delete();
						}
					}
				}
			});
			break;

		default:
			break;
		}

	}
}
