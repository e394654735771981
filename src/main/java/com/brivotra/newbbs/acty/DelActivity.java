/*
 * Composes a text reply with up to five attached images and emoticons, posts it, and returns the
 * typed text to the caller. Images come from the camera or a multi-select picker. Each image is
 * recompressed on a worker thread by cutPic, which appends the saved path to drr and a 480x480
 * preview to bmp, so the two lists stay index-aligned. GridAdapter draws bmp plus an add cell, and
 * its delete buttons remove the same index from both lists. The lock-guarded bRunning flag keeps
 * image jobs and sending from overlapping. huiTie base64-encodes every file in drr, posts the
 * reply and finishes with a result code taken from the server's error code.
 */
package com.brivotra.newbbs.acty;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pridaLio.XYLog;
import com.pridaLio.imageloader.Bimp;
import com.pridaLio.imageloader.FileUtils;
import com.pridania.app.AppApplication;
import com.pridania.appview.Baseformat;
import com.pridania.bbs.activity.PhotoActivity;
import com.pridania.bbs.adapter.SimleAdapter;
import com.pridania.bbs.bean.SmileyBean;
import com.pridania.bbs.bean.SmileyParser;
import com.obnomex.BaseActy;
import com.obnomex.usecenter.utils.CustomToast;
import com.brivotra.activity.piclist.SelectImgActivity;
import com.brivotra.info.HuiTie_Abst;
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
import java.util.Date;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class DelActivity extends BaseActy implements OnClickListener,OnItemClickListener {
	private EditText edt_delac;
	private GridView degridview;
	private GridView detail_gird;
	private GridAdapter adapter;
	private ImageView input_expression;
	private ImageView input_photograph;
	private ImageView input_picture;
	private ImageView left_btn;
	private TextView set_reserve;
	private LinearLayout im_face_layout;  
	private ArrayList<String> paths = new ArrayList<String>();
	private SimleAdapter simleAdapter;
	/**
	 * Int form of the thread id from the intent, 0 when the extra is absent.
	 */
	int tid;
	float dp;
	/**
	 * Preview bitmaps, one per entry of drr at the same index; its size drives the picture limit
	 * and the add cell.
	 */
	public List<Bitmap> bmp = new ArrayList<Bitmap>();
	/**
	 * Paths of the processed image files, uploaded in this order by huiTie.
	 */
	public List<String> drr = new ArrayList<String>();
	private ArrayList<SmileyBean> smileyArray = new ArrayList<SmileyBean>();

	// 拍照界面
	private static final int TAKE_PICTURE = 0;
	private static final int CUT_PHOTO_REQUEST_CODE = 2;
	private static final int MULTI_RESULT_LOAD_IMAGE = 4;
	private Uri photoUri;
	private ProgressDialog pd;

	private HuiTie_Abst reployinfo;
	private Handler mHandler = new Handler();
	
	/** 主题id **/
	public static String tidString;

	/** 回帖id,二级回复 **/
	public static String pid;

	Context context = this;
	private int maxPicNum = 5;

	/**
	 * Kept in a field because onActivityResult reads the camera's output path after the camera
	 * returns.
	 */
	private String paiZhaoFile = "";
	/**
	 * Set under lock while an image job or a send is running; cleared on the UI thread when that
	 * work ends.
	 */
	public boolean bRunning = false;
	public Object lock = new Object();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.delactivity);
		// The id may arrive as an int or a String. The String wins, and the int fills in only when
		// the String is missing and nonzero: an int extra of 1234 with no String extra gives
		// "1234".
		tid = getIntent().getIntExtra("tid", 0);
		tidString=getIntent().getStringExtra("tid");
		if (tidString == null && tid != 0) tidString = String.valueOf(tid);// 帖子页传来的 tid 为 int
		pid = getIntent().getStringExtra("pid");
	
		// init must run first because gridviewInit uses degridview. viewgif fills smileyArray
		// before the emoticon panel can be opened.
		init();
		viewgif();
		gridviewInit();
	}

	/**
	 * Returns the current text under "content" in the launching intent. Codes used here are 1 for
	 * the back button, 0 for success and 888 for that server error.
	 */
	private void finishMy(int result) {
		Intent intent = getIntent();
		intent.putExtra("content", edt_delac.getText().toString());
		setResult(result, intent);
		finish();
	}

	/**
	 * 隐藏软键盘
	 * dismissKeyBoard(v) v是当前点击的控件
	 */
	private void dismissKeyBoard(View view) {
		InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/** 拍照添加 */
	public void photo() {
		try {
			Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMddhhmmss");
			String address = sDateFormat.format(new Date());
			// 存放照片的文件

			paiZhaoFile = ContentData.BASE_CUT_PICS + "/" + address + "_" + drr.size() + ".imgz";
			File file = new File(paiZhaoFile);
			if (file != null) {
				// EXTRA_OUTPUT makes the camera write the full image to this path instead of
				// returning a thumbnail.
				photoUri = Uri.parse("file:///" + paiZhaoFile);
				openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
				startActivityForResult(openCameraIntent, TAKE_PICTURE);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds a new adapter on every call; this is how the grid refreshes after bmp or drr change.
	 */
	public void gridviewInit() {
		adapter = new GridAdapter(this);
		adapter.setSelectedPosition(0);
		degridview.setAdapter(adapter);
		degridview.setOnItemClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case TAKE_PICTURE:
			// Accepts a result while up to maxPicNum images exist; the camera button already
			// refuses at maxPicNum.
			if (drr.size() < maxPicNum + 1) {
				if (resultCode == RESULT_OK) {
					if (pd == null) {
						pd = new ProgressDialog(context);
						pd.setMessage("亲,图片处理中,请稍后...");
						pd.setCancelable(true);
					}
					pd.show();
					// Only one background job runs at a time; a result arriving while one runs is
					// dropped here.
					synchronized (lock) {
						if (bRunning)
							break;
						bRunning = true;
					}
					new Thread(new Runnable() {

						@Override
						public void run() {
							// Decoding, compressing and writing run off the UI thread; cutPic
							// appends to drr and bmp itself.
							cutPic(paiZhaoFile);
							// The dialog, the flag and the grid are touched back on the main
							// thread.
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									if (pd != null)
										pd.cancel();
									synchronized (lock) {
										bRunning = false;
									}
									
									gridviewInit();
								}
							});
						}
					}).start();
				}
			}

			break;
		case CUT_PHOTO_REQUEST_CODE: {
			if (resultCode == RESULT_OK && data != null) {
				// Adds the camera path directly, then builds a framed 480x480 preview from that
				// same file.
				drr.add(paiZhaoFile);
				Bitmap bitmap = Bimp.getLoacalBitmap(drr.get(drr.size() - 1));
				bitmap = Bimp.createFramedPhoto(480, 480, bitmap, (int) (1.6F * dp));
				bmp.add(bitmap);
				gridviewInit();
			}
			break;
		}
		case MULTI_RESULT_LOAD_IMAGE:
			// Proceeds when StringUtils.isList returns false for the picker's static result list;
			// resultCode is not checked in this case.
			if (!StringUtils.isList(SelectImgActivity.listf)) {
				if (pd == null) {
					pd = new ProgressDialog(context);
					pd.setMessage("亲,图片处理中,请稍后...");
					pd.setCancelable(true);
				}
				pd.show();
				synchronized (lock) {
					if (bRunning)
						break;
					bRunning = true;
				}
				new Thread(new Runnable() {

					@Override
					public void run() {
						// Files are processed in picker order; null or missing entries are
						// skipped.
						for (File ibean : SelectImgActivity.listf) {
							if (ibean != null && ibean.exists()) {
								cutPic(ibean.getAbsolutePath());
							}
						}
						
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								if (pd != null)
									pd.cancel();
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
		}
	}

	/**
	 * Reads the photo's rotation, downsamples to fit 720x1280, rotates it upright and writes a jpg
	 * under BASE_CUT_PICS. Only when the file exists afterwards are the path and a 480x480 preview
	 * added. If the preview decode fails, null is still added to bmp, which keeps it aligned with
	 * drr.
	 */
	private void cutPic(String picPath) {
		try {
			Bitmap bitmap = null;
			SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMddhhmmss");
			String address = sDateFormat.format(new java.util.Date());
			if (!FileUtils.isFileExist("")) {
				FileUtils.createSDDir("");
			}
			// Named by the count before the append, so the third image gets the suffix "_2.jpg".
			String dirs = ContentData.BASE_CUT_PICS + "/" + address + "_" + drr.size() + ".jpg";
			Bitmap pic = null;
			try {
				int degree = ImageUtil.readPhotoDegree(picPath);
				pic = ImageUtil.compressBitmap(picPath, 720.0F, 1280.0F);
				pic = ImageUtil.rotateBitmap(degree, pic);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			File f = new File(dirs);
			// Reached with pic still null if compression or rotation threw.
			ImageUtil.writeToSdcard(pic, f);
			if (f.exists()) {
				drr.add(dirs);
				try {
					bitmap = BitmapMyFacctory.getBitmapFromFile(f, 480, 480);
				} catch (Exception e) {
					e.printStackTrace();
				}
				bmp.add(bitmap);
			}
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Writes the bitmap as JPEG at quality 100 and appends the path to drr only, not to bmp.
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
		if (f.exists())
			drr.add(fileName);
	}

	public void init() {
		degridview = (GridView) findViewById(R.id.degridview);
		degridview.setSelector(new ColorDrawable(Color.WHITE));
		im_face_layout = (LinearLayout) findViewById(R.id.im_face_layout);
		detail_gird = (GridView) findViewById(R.id.detail_gird);
		detail_gird.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			}
		});
		left_btn = (ImageView) findViewById(R.id.left_btn);
		left_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finishMy(1);
			}
		});
		input_photograph = (ImageView) findViewById(R.id.input_photograph);
		input_photograph.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Both limit checks count bmp, so a preview that failed to decode still uses a
				// slot.
				if (bmp.size() < maxPicNum) {
					im_face_layout.setVisibility(View.GONE);
					photo();
				} else {
					Toast.makeText(DelActivity.this, "已达上限" + maxPicNum + "图片", Toast.LENGTH_SHORT).show();
				}
			}
		});
		input_picture = (ImageView) findViewById(R.id.input_picture);
		input_picture.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				im_face_layout.setVisibility(View.GONE);
				if (bmp.size() < maxPicNum) {
					Intent intent = new Intent(context, SelectImgActivity.class);
					// The static result list is cleared before launch so an earlier selection is
					// not processed again. maxFileNum passes the remaining slots, e.g. 3 images
					// gives 2.
					SelectImgActivity.listf.clear();
					intent.putExtra("maxFileNum", maxPicNum - bmp.size());
					startActivityForResult(intent, MULTI_RESULT_LOAD_IMAGE);
				} else {
					Toast.makeText(DelActivity.this, "已达上限" + maxPicNum + "图片", Toast.LENGTH_SHORT).show();
				}
			}
		});
		input_expression = (ImageView) findViewById(R.id.input_expression);
		input_expression.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Toggles the emoticon panel. Opening it binds a fresh SimleAdapter to the text
				// box and hides the keyboard so the panel takes its place.
				if (im_face_layout.getVisibility() == View.GONE) {
					simleAdapter = new SimleAdapter(smileyArray, context);
					simleAdapter.setTextView(edt_delac);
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

		// Tapping the text box closes the emoticon panel.
		edt_delac = (EditText) findViewById(R.id.edt_delac);
		edt_delac.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				im_face_layout.setVisibility(View.GONE);
			}
		});
		set_reserve = (TextView) findViewById(R.id.set_reserve);
		set_reserve.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Empty text blocks sending even when images are attached.
				if (edt_delac.getText().toString().length() == 0) {
					CustomToast.showToast(AppApplication.getApp().getApplicationContext(), "回复人家总得给个提示吧");
				} else {
					huiTie();
				}
			}
		});
	}

	private void setface() {
	}

	/**
	 * Not cancelable, so the user cannot dismiss it during the upload.
	 */
	private void pdShow() {
		pd = new ProgressDialog(context);
		pd.setMessage("亲,回帖上传中,请稍后...");
		pd.setCancelable(false);
		pd.show();
	}

	/**
	 * Clears the busy flag before closing the dialog, so another send or image job may start.
	 */
	private void pdClose() {
		synchronized (lock) {
			bRunning = false;
		}
		if (pd != null) {
			pd.cancel();
		}
	}

	/** 回帖 **/
	public void huiTie() {
		// Returns at once if an image job or another send is in progress.
		synchronized (lock) {
			if (bRunning)
				return;
			bRunning = true;
		}
		try {
			pdShow();
			new Thread(new Runnable() {

				@Override
				public void run() {
					if (StringUtils.isList(paths)){
						paths = new ArrayList<String>();
					}
					// Rebuilt from drr on every send, so removed images are not sent.
					paths.clear();
					for (int i = 0; i < drr.size(); i++) {
						paths.add(Baseformat.endcodeBase64File(drr.get(i)));
					}
					String auth = AppApplication.getUserItem().getAuth();

					// The text is read on this worker thread and the reply is built from the
					// static ids set in onCreate.
					reployinfo = new HuiTie_Abst(tidString, pid, edt_delac.getText().toString(), auth);
					reployinfo.setPaths(paths);
					// The outcome is read from reployinfo's erroCode and errMsg after this call
					// returns.
					HttpConnect.postStringRequest(reployinfo);

					// mHandler was created with the activity, so this runnable runs on the main
					// thread.
					DelActivity.this.mHandler.post(new Runnable() {
						@Override
						public void run() {
							try {
								pdClose();
								// 0 shows errMsg or a default and finishes with 0. 888 shows
								// errMsg and finishes with 888. Any other code shows a message and
								// keeps the screen open for a retry.
								if (reployinfo.erroCode == 0) {
									CustomToast.showToast(AppApplication.getApp().getApplicationContext(), StringUtils.isEmpty(reployinfo.errMsg) ? "回复成功" : reployinfo.errMsg);
									finishMy(0);
								} else {
									if (888 == reployinfo.erroCode) {
										CustomToast.showToast(AppApplication.getApp().getApplicationContext(), reployinfo.errMsg);
										finishMy(888);
									} else {
										CustomToast.showToast(AppApplication.getApp().getApplicationContext(), StringUtils.isEmpty(reployinfo.errMsg)
												? "亲,回复出错,请重试"
												: reployinfo.errMsg);
									}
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

	/**
	 * Parses smiley.xml from assets with SmileyParser and copies each entry's name and str. The
	 * drawable id comes from the name minus its last four characters, so "abc.gif" looks up
	 * drawable "abc", and getIdentifier gives 0 when it is not found. An exception stops loading,
	 * but entries already added stay.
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
				smi.setName(((SmileyBean) handler.getBooks().get(i)).getName());
				smi.setStr(((SmileyBean) handler.getBooks().get(i)).getStr());
				String name = ((SmileyBean) handler.getBooks().get(i)).getName();
				XYLog.i("url", name.substring(0, name.length() - 4));
				int id = getResources().getIdentifier(name.substring(0, name.length() - 4), "drawable",
						getPackageName());
				smi.setId(id);
				smileyArray.add(smi);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null if the parser cannot be opened.
	 */
	public XmlResourceParser getXMLFromResXml(String fileName) {
		XmlResourceParser xmlParser = null;
		try {
			xmlParser = getResources().getAssets().openXmlResourceParser("assets/" + fileName);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return xmlParser;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public HuiTie_Abst getReployinfo() {
		return reployinfo;
	}

	public void setReployinfo(HuiTie_Abst reployinfo) {
		this.reployinfo = reployinfo;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		if (arg2 == bmp.size()) {
			String sdcardState = Environment.getExternalStorageState();
			if (!Environment.MEDIA_MOUNTED.equals(sdcardState)) {
				Toast.makeText(getApplicationContext(), "2131427723", Toast.LENGTH_SHORT).show();
			}
		} else {
			// A new list over the same bitmaps, so later removals here do not shift the preview's
			// list.
			PhotoActivity.bitmap = new ArrayList<Bitmap>(bmp);// 预览本页已选的图片
			Intent intent = new Intent(this, PhotoActivity.class);
			intent.putExtra("ID", arg2);
			startActivity(intent);
		}
	}

	// ------------------------------------类--------------------------------------

	public class GridAdapter extends BaseAdapter {

		/**
		 * Only stored and returned; gridviewInit sets it to 0.
		 */
		private int selectedPosition = -1;
		private LayoutInflater listContainer; // 视图容器
		private boolean shape;

		public boolean isShape() {
			return shape;
		}

		public void setShape(boolean shape) {
			this.shape = shape;
		}

		public GridAdapter(Context context) {
			listContainer = LayoutInflater.from(context);
		}

		// 未满5张时多留一格作为添加位
		public int getCount() {
			// Three images give four cells; five give five cells and no add cell.
			return (bmp.size() < 5) ? (bmp.size() + 1) : bmp.size();
		}

		public Object getItem(int arg0) {
			return null;
		}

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
		 * Item数据
		 *
		 */
		public class ViewHolder {
			public ImageView image;
			public Button bt;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A copy of position for the delete listener to capture.
			int sign = position;
			ViewHolder holder = null;
			if (convertView == null) {

				holder = new ViewHolder();
				convertView = listContainer.inflate(R.layout.item_published_grida, null);
				holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);
				holder.bt = (Button) convertView.findViewById(R.id.item_grida_bt);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The add cell hides its delete button.
			if (position == bmp.size()) {
				holder.bt.setVisibility(View.GONE);
				if (position == 5) {
					holder.image.setVisibility(View.GONE);
				}
			} else {
				holder.image.setImageBitmap(bmp.get(position));
				System.out.println(bmp.get(position));
				holder.bt.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Recycles the bitmap, removes the same index from bmp and drr so they
						// stay aligned, then rebuilds the grid.
						bmp.get(sign).recycle();
						bmp.remove(sign);
						drr.remove(sign);
						gridviewInit();
					}
				});
			}

			return convertView;
		}
	}
}
