/*
 * Builds a reply to a thread: text, smileys and up to five images, which it then posts to the
 * server. Camera shots and gallery picks come back through onActivityResult. A background thread
 * passes each one through cutPic, which writes a scaled and rotated JPEG copy, appends its path to
 * drr and appends a 480x480 thumbnail to bmp. GridAdapter draws bmp plus an add cell. huiTie
 * Base64-encodes every file in drr and posts them with the text as a WFXHuiTie_Abst. Image
 * processing and posting share the bRunning flag under lock, so only one of those jobs runs at a
 * time.
 */
package com.brivotra.activity;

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
import com.brivotra.info.WFXHuiTie_Abst;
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

/**
 * Also serves as the click handler for the image grid, which gridviewInit registers.
 */
public class WFX_DelActivity extends BaseActy implements OnClickListener,
		OnItemClickListener {

	private EditText edt_delac;
	private TextView set_reserve; // 保存，编辑
	private ImageView left_btn;
	private ProgressDialog pd;

	/**
	 * The three request codes tell the results apart in onActivityResult.
	 */
	private static final int TAKE_PICTURE = 0x000000;
	private static final int CUT_PHOTO_REQUEST_CODE = 2; // 剪切照片
	private static final int MULTI_RESULT_LOAD_IMAGE = 4;// 多图选择
	/**
	 * File URI given to the camera as EXTRA_OUTPUT.
	 */
	private Uri photoUri;

	// 选择图片-----------------------------
	private GridView degridview;
	private GridAdapter adapter;
	/**
	 * Base64 strings rebuilt by huiTie, one per drr entry, in the same order.
	 */
	private ArrayList<String> paths = new ArrayList<String>();
	/**
	 * Thumbnails kept index-aligned with drr. Its size drives the five-image limit checks and the
	 * grid's cell count.
	 */
	public List<Bitmap> bmp = new ArrayList<Bitmap>();
	/**
	 * Paths of the processed image files, uploaded in this order.
	 */
	public List<String> drr = new ArrayList<String>();
	// 选择图片---------------------------------

	// 表情-----------------------------------------
	private SimleAdapter simleAdapter;
	private LinearLayout im_face_layout; // 表情
	private GridView detail_gird;
	private ArrayList<SmileyBean> smileyArray = new ArrayList<SmileyBean>();
	private ImageView input_expression;
	// 表情------------------------------------------

	// 拍照、图片
	private ImageView input_photograph, input_picture;

	/**
	 * Static values set from the launching Intent in onCreate and read by huiTie when the reply is
	 * built.
	 */
	public static String tidString;
	public static String pid;

	int tid;
	Context context = this;
	/**
	 * Built on the upload thread; erroCode and errMsg are read back from it on the main thread
	 * after the post.
	 */
	private WFXHuiTie_Abst reployinfo; // 回复的神奇io类

	// 最大图片数量
	private int maxPicNum = 5;
	/**
	 * Path where the camera writes its photo; the TAKE_PICTURE branch reads it back because the
	 * returned Intent is not used.
	 */
	private String paiZhaoFile = "";

	// 启动线程运行标识
	public boolean bRunning = false;
	public Object lock = new Object();

	/**
	 * Created on the main thread in onCreate, so runnables posted from the upload thread run
	 * there.
	 */
	private Handler mHandler;

	/**
	 * init must run before gridviewInit, which uses the degridview found in init. viewgif fills
	 * smileyArray before the smiley button can open the panel.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.delactivity);

		mHandler = new Handler();

		// Each "tid" read only matches if the caller stored that type; otherwise the int defaults
		// to 0 and the String comes back null.
		tid = getIntent().getIntExtra("tid", 0);
		tidString = getIntent().getStringExtra("tid");
		pid = getIntent().getStringExtra("pid");

		init();
		viewgif();
		gridviewInit();
	}

	/**
	 * Multiplied by 1.6 to give the frame width in the CUT_PHOTO_REQUEST_CODE branch.
	 */
	float dp;

	/**
	 * Returns the current text as "msg" together with the result code: 1 from the back button,
	 * 1001 after a successful post.
	 */
	private void finishMy(int result) {
		Intent intent = getIntent();
		intent.putExtra("msg", edt_delac.getText().toString());
		setResult(result, intent);
		this.finish();
	}

	// 拍照
	public void photo() {
		try {
			Intent openCameraIntent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			SimpleDateFormat sDateFormat = new SimpleDateFormat(
					"yyyyMMddhhmmss");
			String address = sDateFormat.format(new java.util.Date());
			paiZhaoFile = ContentData.BASE_CUT_PICS + "/" + address + "_"
					+ drr.size() + ".imgz";
			File file = new File(paiZhaoFile);

			if (file != null) {
				photoUri = Uri.parse("file:///" + paiZhaoFile);
				// 指定拍照存储位置
				openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
				startActivityForResult(openCameraIntent, TAKE_PICTURE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds a fresh adapter and sets it on the grid each time; this is how the grid refreshes
	 * after bmp changes.
	 */
	public void gridviewInit() {
		// 选择图片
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
			if (drr.size() < maxPicNum + 1 && resultCode == RESULT_OK) {
				// Created once and then reused. It is cancellable, so the user can dismiss it
				// while processing continues.
				if (pd == null) {
					pd = new ProgressDialog(context);
					pd.setMessage("亲,图片处理中,请稍后...");
					pd.setCancelable(true);
				}
				pd.show();
				// If another job already holds the flag, this result is dropped.
				synchronized (lock) {
					if (bRunning) {
						return;
					}
					bRunning = true;
				}
				// Decoding and writing files happen off the main thread. Dismissing the dialog,
				// releasing the flag and refreshing the grid are posted back with runOnUiThread.
				new Thread(new Runnable() {
					public void run() {
						cutPic(paiZhaoFile);
						runOnUiThread(new Runnable() {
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
		// Needs a non-null Intent, reuses paiZhaoFile, and frames the picture at 480x480 without
		// running cutPic.
		case CUT_PHOTO_REQUEST_CODE:
			if (resultCode == RESULT_OK && data != null) {
				drr.add(paiZhaoFile);
				Bitmap bitmap = Bimp.getLoacalBitmap(drr.get(drr.size() - 1));
				bitmap = Bimp.createFramedPhoto(480, 480, bitmap,
						(int) (dp * 1.6f));
				bmp.add(bitmap);
				gridviewInit();
			}
			break;
		case MULTI_RESULT_LOAD_IMAGE:
			// Picks arrive through the static SelectImgActivity.listf, which is cleared before the
			// picker opens, so resultCode and data are not checked here.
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
					public void run() {
						// Files are processed in pick order; null or missing entries are skipped.
						for (File ibean : SelectImgActivity.listf) {
							if (ibean != null && ibean.exists()) {
								cutPic(ibean.getAbsolutePath());
							}
						}
						runOnUiThread(new Runnable() {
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

	/**
	 * Reads the rotation of the source first, then decodes it scaled to 720x1280 and applies that
	 * rotation. The path is added to drr only if the written file exists. The thumbnail goes into
	 * bmp even when it failed and is null, so both lists grow together.
	 */
	private void cutPic(String picPath) {
		try {
			SimpleDateFormat sDateFormat = new SimpleDateFormat(
					"yyyyMMddhhmmss");
			String address = sDateFormat.format(new java.util.Date());
			if (false == FileUtils.isFileExist("")) {
				FileUtils.createSDDir("");
			}

			// The drr size in the name keeps two files written in the same second apart, for
			// example "_0.jpg" then "_1.jpg".
			String fileName = ContentData.BASE_CUT_PICS + "/" + address + "_"
					+ drr.size() + ".jpg";

			Bitmap pic = null;
			try {
				int degree = ImageUtil.readPhotoDegree(picPath);
				pic = ImageUtil.compressBitmap(picPath, 720, 1280);
				pic = ImageUtil.rotateBitmap(degree, pic);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			File f = new File(fileName);
			ImageUtil.writeToSdcard(pic, f);
			if (f.exists()) {
				drr.add(fileName);
				Bitmap bitmap = null;
				try {
					bitmap = BitmapMyFacctory.getBitmapFromFile(f, 480, 480);
				} catch (Exception e) {
					e.printStackTrace();
				}
				bmp.add(bitmap);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Writes a JPEG at quality 100 and appends the path to drr only, not to bmp.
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
			drr.add(fileName);
		}
	}

	/**
	 * Finds every view and attaches its listener; the other methods rely on these fields being set
	 * here.
	 */
	public void init() {
		degridview = (GridView) findViewById(R.id.degridview);
		degridview.setSelector(new ColorDrawable(Color.WHITE));

		im_face_layout = (LinearLayout) findViewById(R.id.im_face_layout);
		detail_gird = (GridView) findViewById(R.id.detail_gird);

		// Clicks on the smiley grid do nothing here; the adapter is given edt_delac when the panel
		// opens.
		detail_gird.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
			}
		});

		left_btn = (ImageView) findViewById(R.id.left_btn);
		left_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finishMy(1);
			}
		});

		// 拍照
		input_photograph = (ImageView) findViewById(R.id.input_photograph);
		input_photograph.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// The limit counts thumbnails in bmp.
				if (bmp.size() >= maxPicNum) {
					Toast.makeText(WFX_DelActivity.this,
							"已达上限" + maxPicNum + "图片", Toast.LENGTH_SHORT)
							.show();
				} else {
					im_face_layout.setVisibility(View.GONE);
					photo();
				}
			}
		});

		// 图片选择
		input_picture = (ImageView) findViewById(R.id.input_picture);
		input_picture.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				im_face_layout.setVisibility(View.GONE);
				if (bmp.size() >= maxPicNum) {
					Toast.makeText(WFX_DelActivity.this,
							"已达上限" + maxPicNum + "图片", Toast.LENGTH_SHORT)
							.show();
				} else {
					Intent intent = new Intent(context,
							SelectImgActivity.class);
					SelectImgActivity.listf.clear();
					// The picker gets the slots left, e.g. 5 - 2 = 3 when two images are already
					// chosen.
					intent.putExtra("maxFileNum", maxPicNum - bmp.size()); // 最多可以选取多个个
					startActivityForResult(intent, MULTI_RESULT_LOAD_IMAGE);
				}
			}
		});

		// 表情
		input_expression = (ImageView) findViewById(R.id.input_expression);
		input_expression.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Toggles the smiley panel. Each time it opens, the adapter is rebuilt and the
				// soft keyboard is hidden.
				if (im_face_layout.getVisibility() == View.GONE) {
					simleAdapter = new SimleAdapter(smileyArray, context);
					simleAdapter.setTextView(edt_delac);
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

		edt_delac = (EditText) findViewById(R.id.edt_delac);
		edt_delac.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				im_face_layout.setVisibility(View.GONE);
			}
		});

		// 回复
		set_reserve = (TextView) findViewById(R.id.set_reserve);
		set_reserve.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Images alone cannot be posted; the text must be non-empty.
				if (edt_delac.getText().toString().length() == 0) {
					CustomToast.showToast(
							AppApplication.getApp().getApplicationContext(),
							"回复人家总得给个提示吧");
				} else {
					huiTie();
				}
			}
		});
	}

	/**
	 * Replaces pd with a dialog that cannot be cancelled, so it stays up for the whole upload.
	 */
	private void pdShow() {
		pd = new ProgressDialog(context);
		pd.setMessage("亲,回帖上传中,请稍后...");
		pd.setCancelable(false);
		pd.show();
	}

	/**
	 * Releases the flag and dismisses the dialog; called from huiTie's posted result.
	 */
	private void pdClose() {
		synchronized (lock) {
			bRunning = false;
		}
		if (pd != null) {
			pd.cancel();
		}
	}

	/**
	 * Checking and setting the flag under lock ignores repeat taps while a post or image job is
	 * running. The worker encodes drr, posts and hands the outcome to mHandler. On erroCode 0 it
	 * finishes with 1001; otherwise it shows errMsg, or a default message when errMsg is empty.
	 */
	public void huiTie() {
		synchronized (lock) {
			if (bRunning) {
				return;
			}
			bRunning = true;
		}
		try {
			pdShow();
			// 线程方式提交回帖
			new Thread(new Runnable() {
				@Override
				public void run() {
					// Emptying paths first means a retry after an error does not resend the
					// previous attempt's strings.
					if (StringUtils.isList(paths)) {
						paths = new ArrayList<String>();
					}
					paths.clear();
					for (int i = 0; i < drr.size(); i++) {
						final String s = Baseformat.endcodeBase64File(drr
								.get(i)); // 编码
						paths.add(s);
					}

					// The text and auth are read at post time, so edits made before tapping are
					// included.
					final String auth = AppApplication.getUserItem().getAuth();
					reployinfo = new WFXHuiTie_Abst(tidString, pid, edt_delac
							.getText().toString(), auth);

					reployinfo.setPaths(paths);

					// The handler below reads erroCode and errMsg from reployinfo after this call
					// returns.
					HttpConnect.postStringRequest(reployinfo);

					mHandler.post(new Runnable() {
						@Override
						public void run() {
							try {
								pdClose();
								if (reployinfo.erroCode == 0) {
									CustomToast.showToast(AppApplication
											.getApp().getApplicationContext(),
											"回复成功");
									finishMy(1001);
								} else {
									CustomToast
											.showToast(
													AppApplication.getApp()
															.getApplicationContext(),
													StringUtils.isEmpty(reployinfo.errMsg) ? "亲,回复出错,请重试"
															: reployinfo.errMsg);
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
			// If the thread cannot be started, the flag is released so the user can tap again.
			synchronized (lock) {
				bRunning = false;
			}
		}
	}

	// 得到表情
	private void viewgif() {
		try {
			InputStream is = this.getAssets().open("smiley.xml");
			SAXParserFactory factory = SAXParserFactory.newInstance();
			SAXParser parser = factory.newSAXParser();
			SmileyParser handler = new SmileyParser();
			parser.parse(is, handler);
			for (int i = 0; i < handler.getBooks().size(); i++) {
				SmileyBean smi = new SmileyBean();
				smi.setName(handler.getBooks().get(i).getName());
				smi.setStr(handler.getBooks().get(i).getStr());

				String name = handler.getBooks().get(i).getName();
				XYLog.i("url", name.substring(0, name.length() - 4));
				int id = getResources().getIdentifier(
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
	 * Opens a compiled XML file under assets/; returns null if it cannot be opened.
	 */
	public XmlResourceParser getXMLFromResXml(String fileName) {
		XmlResourceParser xmlParser = null;
		try {
			xmlParser = getResources().getAssets().openXmlResourceParser(
					"assets/" + fileName);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return xmlParser;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	// 图片列表---------------------------------------------------

	public class GridAdapter extends BaseAdapter {
		private LayoutInflater listContainer;
		private int selectedPosition = -1;
		private boolean shape;

		public boolean isShape() {
			return shape;
		}

		public void setShape(boolean shape) {
			this.shape = shape;
		}

		public GridAdapter(Context context) {
			this.listContainer = LayoutInflater.from(context);
		}

		public int getCount() {
			// For example, 3 thumbnails give 4 cells and 5 thumbnails give 5 cells with no add
			// cell.
			return bmp.size() < 5 ? bmp.size() + 1 : bmp.size();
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

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final int sign = position;

			ViewHolder holder = null;
			// Views are recycled through the ViewHolder stored as the tag.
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

			// The add cell has no delete button, and at position 5 its image is hidden as well.
			if (position == bmp.size()) {
				holder.bt.setVisibility(View.GONE);
				if (position == 5) {
					holder.image.setVisibility(View.GONE);
				}
			} else {
				holder.image.setImageBitmap(bmp.get(position));
				System.out.println(bmp.get(position));
				// Removes the same index from bmp and drr so they stay aligned, then rebuilds the
				// grid. sign fixes the index at bind time.
				holder.bt.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						if (bmp.get(sign) != null) {
							bmp.get(sign).recycle();
						}
						bmp.remove(sign);
						drr.remove(sign);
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

	public WFXHuiTie_Abst getReployinfo() {
		return reployinfo;
	}

	public void setReployinfo(WFXHuiTie_Abst reployinfo) {
		this.reployinfo = reployinfo;
	}

	/**
	 * Tapping the add cell only checks that external storage is mounted. Tapping a thumbnail
	 * passes a copy of bmp through the static PhotoActivity.bitmap and the tapped index as "ID".
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		InputMethodManager imm = (InputMethodManager) WFX_DelActivity.this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(WFX_DelActivity.this.getCurrentFocus()
				.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

		if (position == bmp.size()) {
			String sdcardState = Environment.getExternalStorageState();
			if (!Environment.MEDIA_MOUNTED.equals(sdcardState)) {
				Toast.makeText(getApplicationContext(), R.string.input_image,
						Toast.LENGTH_SHORT).show();
			}
		} else {
			PhotoActivity.bitmap = new ArrayList<Bitmap>(bmp);// 预览本页已选的图片
			Intent intent = new Intent(WFX_DelActivity.this, PhotoActivity.class);
			intent.putExtra("ID", position);
			startActivity(intent);
		}
	}

}
