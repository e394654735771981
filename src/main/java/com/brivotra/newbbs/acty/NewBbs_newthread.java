/*
 * Runs one screen that writes a forum post in one of three modes, chosen in onCreate from intent
 * extras: a new thread, a reply, or an edit of an existing post. In new-thread mode, background
 * requests fetch the forum's post categories and a list of extra field definitions, and checkType
 * turns each definition into a row of submitInfo_ly; at submit time getInfoValue reads each row
 * back. Pictures from the camera or the gallery are scaled on worker threads by cutPic, which adds
 * the saved file path to drrList and a thumbnail to bmpList, and GridAdapter draws the thumbnails.
 * Submitting base64-encodes the attached files and sends them through postdata, huiTie or
 * getEData, and each result is handled back on the UI thread through a handler. The
 * image-processing, posting and reply jobs check and set the shared bRunning flag under lock, so a
 * second job is dropped while one is still running.
 */
package com.brivotra.newbbs.acty;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.mocuz.daganyu.R;
import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;
import com.pridaLio.HttpApi;
import com.pridaLio.XYLog;
import com.pridaLio.imageloader.Bimp;
import com.pridaLio.imageloader.FileUtils;
import com.pridania.adapter.NewBbsAdapter;
import com.pridania.app.AppApplication;
import com.pridania.appview.Baseformat;
import com.pridania.bbs.adapter.SimleAdapter;
import com.pridania.bbs.bean.Post_classification;
import com.pridania.bbs.bean.SmileyBean;
import com.pridania.bbs.bean.SmileyParser;
import com.pridania.bbs.info.Bbs_EditInfo;
import com.pridania.bbs.info.CheckInfo;
import com.pridania.bbs.info.EditInfo;
import com.pridania.bbs.info.FcItem;
import com.pridania.bbs.info.MyListItem;
import com.pridania.bbs.info.PostclassificationInfo;
import com.obnomex.convinient.util.DialogUtil;
import com.obnomex.usecenter.acty.View_info_login;
import com.obnomex.usecenter.utils.CustomToast;
import com.obnomex.usecenter.utils.SkinSettingManager;
import com.brivotra.activity.piclist.SelectImgActivity;
import com.brivotra.app.BaseActivity;
import com.brivotra.entity.NewBbsthreadInfo;
import com.brivotra.info.HuiTie_Abst;
import com.brivotra.info.NewPostInfo;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.myviews.MyGridView;
import com.brivotra.newbbs.info.newPost_postInfo;
import com.brivotra.utils.BitmapMyFacctory;
import com.brivotra.utils.ContentData;
import com.brivotra.utils.ImageUtil;
import com.brivotra.utils.StringUtils;
import com.brivotra.utils.loadfile.UpLoadFile_Util;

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

import net.simonvt.numberpicker.NumberPicker;

public class NewBbs_newthread extends BaseActivity implements
		AdapterView.OnItemClickListener {

	/* 用来标识请求照相功能的activity */
	private static final int TAKE_PICTURE = 0;
	/* 用来标识请求gallery的activity */
	private static final int CUT_PHOTO_REQUEST_CODE = 2;
	/* 用来标识多图选择的activity */
	private static final int MULTI_RESULT_LOAD_IMAGE = 4;
	private TextView ivu_tv_titile;// 标题
	private LayoutInflater inflater;
	private GridAdapter adapter;
	private LinearLayout biaoqing_ly, left_btn;
	// 表情视图
	private GridView myhorlist;
	private EditText newBbs_title_ed, newBbs_ed;
	private SimleAdapter simleAdapter;
	private ImageView biaoqing;
	private MyGridView detail_gird;
	private LinearLayout im_face_layout;
	private View mainView;
	// 选择类型
	private LinearLayout newBbs_chose_type_ly;
	private TextView newBbs_chose_type_tv;
	private LinearLayout submitInfo_ly;
	private ScrollView sc_ly;
	private String content;
	private String auth;
	private int tid;
	/**
	 * Filled by viewgif in onCreate; initView passes this same list to SimleAdapter, so it has to
	 * be populated by then for the emoticons to appear.
	 */
	private ArrayList<SmileyBean> smileyArray = new ArrayList<SmileyBean>();
	/**
	 * Base64 text of each file in drrList, rebuilt from scratch before every new-thread submit and
	 * every reply.
	 */
	private ArrayList<String> paths = new ArrayList<String>();
	/**
	 * Serves two uses: posting the scroll-to-bottom runnables and, in handleMessage, applying a
	 * category chosen elsewhere.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Every message sent here must carry a Post_classification in obj; a category with an
			// empty name leaves the shown text and typeid unchanged.
			final Post_classification item = (Post_classification) msg.obj;
			if (!TextUtils.isEmpty(item.getName())) {
				spinner_newthread.setText(item.getName());

				typeid = item.getId();
				setTypeid(typeid);
			}
		};

	};

	/**
	 * Bottom sheet with camera, gallery and cancel buttons; the constructor shows itself at the
	 * bottom of parent, so creating an instance is all a caller needs to do.
	 */
	public class PopupWindows extends PopupWindow {

		public PopupWindows(Context mContext, View parent) {

			View view = View
					.inflate(mContext, R.layout.xml_newthread_photo, null);
			view.startAnimation(AnimationUtils.loadAnimation(mContext,
					R.anim.fade_ins));
			LinearLayout ll_popup = (LinearLayout) view
					.findViewById(R.id.ll_popup);
			ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext,
					R.anim.push_bottom_in_2));

			setWidth(ViewGroup.LayoutParams.FILL_PARENT);
			setHeight(ViewGroup.LayoutParams.FILL_PARENT);
			// A background drawable, even an empty one, is what lets PopupWindow react to outside
			// touches and dismiss itself.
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
			bt1.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {

					photo();
					dismiss();
				}
			});
			bt2.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Limit check: once bmpList holds maxPicNum (4) thumbnails, gallery picking is
					// refused with a toast.
					if (bmpList.size() >= maxPicNum) {
						Toast.makeText(NewBbs_newthread.this,
								"已达上限" + maxPicNum + "图片", Toast.LENGTH_SHORT)
								.show();

					} else {
						Intent intent = new Intent(context,
								SelectImgActivity.class);
						// Clears the static result list so files from an earlier pick are not read
						// again when this pick returns.
						SelectImgActivity.listf.clear();
						// A nonzero singleId means the pick fills a single image field of the
						// form, so only one file may be chosen; otherwise the remaining slots are
						// allowed, for example 4 - 1 = 3 when one picture is already attached.
						if (singleId!=0) {
							intent.putExtra("maxFileNum", 1);
						}else {
							intent.putExtra("maxFileNum", maxPicNum
									- bmpList.size());
						}
						
						startActivityForResult(intent,
								MULTI_RESULT_LOAD_IMAGE);
						dismiss();
					}

				}
			});
			bt3.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dismiss();
				}
			});

		}

	}

	/**
	 * Parallel lists built by ShowPop: the entry at index i in names is shown in the picker and
	 * the entry at the same index in ids is the value stored on confirm.
	 */
	private List<String> ids;
	private List<String> names;
	/**
	 * Set to true once field definitions arrive in getData; submit only collects custom field
	 * values when it is true.
	 */
	private boolean hasChild;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme has to be applied before setContentView inflates the layout, or the views will
		// not pick up the skin.
		setTheme(new SkinSettingManager(this).getCurrentSkinRes());
		skin = new SkinSettingManager((Activity) context).getSkinType();
		inflater = LayoutInflater.from(context);

		mainView = inflater.inflate(R.layout.newbbs_newthread, null);
		setContentView(mainView);// 通过这句话跳入view

		// Forum id, with a default of 36 when the caller sends none; the category request, the
		// field request and the post all use it.
		fid = getIntent().getIntExtra("fid", 36);

		content = getIntent().getStringExtra("newsthread_content");
		// The int and the String reads at 234 use the same "tid" key; a Bundle returns the default
		// (0 or null) for a key stored with the other type, so only the read that matches how the
		// caller put the extra gets a value.
		tid = getIntent().getIntExtra("tid", 0);
		Log.i("ccc", "fid===" + fid);
		viewgif();

		initAll();

		tidString = getIntent().getStringExtra("tid");
		pid = getIntent().getStringExtra("pid");
		// Chooses the mode: an "efid" extra means edit, otherwise a non-empty "tid" string means
		// reply, otherwise the form for a new thread is loaded through getData.
		if (StringUtils.isEmpty(getIntent().getStringExtra("efid"))) {
			// 判断是否回帖,回复不需要分类选择
			if (!StringUtils.isEmpty(tidString)) {

				if (StringUtils.isEmpty(getIntent().getStringExtra("titile"))) {
					ivu_tv_titile.setText("回复");

				} else {
					ivu_tv_titile.setText("回复 "
							+ getIntent().getStringExtra("titile"));
				}

				// Reply mode hides the category row, the custom field area and their separators,
				// which leaves only the message editor.
				newBbs_chose_type_ly.setVisibility(View.GONE);
				mainView.findViewById(R.id.single_line_2).setVisibility(
						View.GONE);
				findViewById(R.id.single_line).setVisibility(View.GONE);
				newBbs_chose_type_ly.setVisibility(View.GONE);
				findViewById(R.id.single_ly).setVisibility(View.GONE);
				mainView.findViewById(R.id.btmview).setVisibility(View.GONE);
				// Replaces the new-thread listener that initView sets on the same button, so in
				// reply mode a tap calls huiTie instead of postdata.
				findViewById(R.id.ivu_tv_right).setOnClickListener(
						new OnClickListener() {

							@Override
							public void onClick(View v) {
								if (newBbs_ed.getText() != null
										&& !StringUtils.isEmpty(newBbs_ed
												.getText().toString())) {
									huiTie();
								} else
									toastMy.toshow("内容不能为空！");

							}
						});

			} else {
				getData();
			}
		} else {
			// Ids of the post being edited; getEData sends them back in each request.
			efid = getIntent().getStringExtra("efid");
			epid = getIntent().getStringExtra("epid");
			etid = getIntent().getStringExtra("etid");
			// A null editsubmit makes the first getEData call load the existing post; the edit
			// listener later sets it to "yes" so the next call saves.
			editsubmit = null;
			getEData();
		}

	}

	private String esubject;
	private String emessage;
	private String etypeid;
	private String type1;
	private String type2;
	private String efid;
	private String epid;
	private String etid;
	private Bbs_EditInfo bbs_EditInfo, copy_bbs_EditInfo;
	private String editsubmit;

	/**
	 * Loads the emoticon table from assets/smiley.xml with a SAX parser and resolves each entry's
	 * image name to a drawable resource id.
	 */
	private void viewgif() {
		try {
			InputStream is = getAssets().open("smiley.xml");
			// 得到SAX解析工厂
			SAXParserFactory factory = SAXParserFactory.newInstance();
			SAXParser parser = factory.newSAXParser();
			SmileyParser handler = new SmileyParser();

			parser.parse(is, handler);
			// Any exception stops the loop, so smileyArray keeps the entries read before the
			// failure.
			for (int i = 0; i < handler.getBooks().size(); i++) {
				SmileyBean smi = new SmileyBean();
				smi.setName(handler.getBooks().get(i).getName());
				smi.setStr(handler.getBooks().get(i).getStr());
				String url = handler.getBooks().get(i).getName();
				XYLog.i("url", url.substring(0, url.length() - 4));
				// Drops the last four characters, a dot and a three-letter extension, before
				// looking up a drawable; "smile.gif" becomes "smile". getIdentifier returns 0 when
				// no drawable has that name.
				int id = getResources().getIdentifier(
						url.substring(0, url.length() - 4), "drawable",
						getPackageName());
				smi.setId(id);
				smileyArray.add(smi);

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Gives the grid a new adapter so every cell is redrawn after bmpList changes; getView never
	 * reads the selected position set here.
	 */
	public void gridviewInit() {

		adapter = new GridAdapter(this);
		adapter.setSelectedPosition(0);
		myhorlist.setAdapter(adapter);

	}

	/**
	 * Always four cells, one per allowed picture; a cell whose index is past the end of bmpList
	 * shows the placeholder, and tapping any cell opens the picture popup through onItemClick.
	 */
	public class GridAdapter extends BaseAdapter {
		private int selectedPosition = -1;
		private LayoutInflater listContainer;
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

		@Override
		public int getCount() {
			return 4;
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
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Copies the position for the delete listener, which removes the entry at this index
			// when it is tapped.
			final int sign = position;
			ViewHolder holder = null;
			// 自定义视图
			if (convertView == null) {
				holder = new ViewHolder();
				// 获取list_item布局文件的视图
				convertView = listContainer.inflate(
						R.layout.item_published_grida, null);
				// 获取控件对象
				holder.image = (ImageView) convertView
						.findViewById(R.id.item_grida_image);
				holder.bt = (Button) convertView
						.findViewById(R.id.item_grida_bt);
				// 设置控件集到convertView
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Recycled cells keep their old state, so each bind resets the cell to the placeholder
			// with no delete button before checking for a thumbnail.
			holder.image.setBackgroundResource(R.drawable.commit_photo);
			holder.bt.setVisibility(View.GONE);
			if (bmpList.size() != 0 && position < bmpList.size()) {
				holder.image.setImageBitmap(bmpList.get(position));
				System.out.println(bmpList.get(position));
				holder.bt.setVisibility(View.VISIBLE);
				// Deleting recycles the bitmap and removes the same index from bmpList and
				// drrList, which keeps thumbnail i paired with file path i; the grid is then
				// rebuilt so the remaining cells shift left.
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
	 * Handles the results of the camera, gallery, multi-picker and NewBbs_select screens; singleId
	 * decides whether a picture goes to one image field of the form or to the attachment grid.
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {

		/** 使用拍照功能获取图片 */
		case TAKE_PICTURE:
			// Image-field mode: the row's ImageView shows a framed copy, and its tag holds the
			// base64 of the full camera file, which getInfoValue later returns. singleId is reset
			// so the next picture goes to the grid again.
			if (singleId != 0) {
				ImageView takephoto = (ImageView) submitInfo_ly.findViewById(
						singleId).findViewById(R.id.takephoto);
				if (resultCode == RESULT_OK && singleCutPic(paiZhaoFile )!= null) {
					takephoto.setTag(Baseformat.endcodeBase64File(paiZhaoFile));
					takephoto.setImageBitmap(singleCutPic(paiZhaoFile ));
				}
				singleId = 0;
				break;
			}

			// Attachment mode continues while drrList holds at most maxPicNum paths, since the
			// test is size < 4 + 1.
			if (drrList.size() < maxPicNum + 1 && resultCode == RESULT_OK) {
				if (pd == null) {
					pd = new ProgressDialog(context);
					pd.setMessage("亲,图片处理中,请稍后...");
					pd.setCancelable(true);
				}
				pd.show();

				// If another job holds the flag this result is dropped; otherwise the flag stays
				// set until the UI-thread runnable below clears it.
				synchronized (lock) {
					if (bRunning) {
						return;
					}
					bRunning = true;
				}

				// Scaling and saving run off the main thread; the dialog is closed, the flag
				// cleared and the grid refreshed back on the UI thread through runOnUiThread.
				new Thread(new Runnable() {

					@Override
					public void run() {

						cutPic(paiZhaoFile);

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

		case CUT_PHOTO_REQUEST_CODE:
			// 图库
			if (resultCode == RESULT_OK && data != null) {
				// Same image-field handling as the camera branch, also read from paiZhaoFile.
				if (singleId != 0) {
					ImageView takephoto = (ImageView) submitInfo_ly
							.findViewById(singleId).findViewById(R.id.takephoto);
					if (singleCutPic(paiZhaoFile )!= null) {
						takephoto.setTag(Baseformat.endcodeBase64File(paiZhaoFile));
						takephoto.setImageBitmap(singleCutPic(paiZhaoFile ));
					}
					singleId = 0;
					break;
				}
				// 获取返回的开图片的路径
				drrList.add(paiZhaoFile);
				// Loads the path that was just appended, the last entry of drrList.
				Bitmap bitmap = Bimp.getLoacalBitmap(drrList
						.get(drrList.size() - 1));
				// Frames the picture into a 480x480 thumbnail with a border of 1.6 * dp pixels,
				// truncated to int.
				bitmap = Bimp.createFramedPhoto(480, 480, bitmap,
						(int) (1.6f * dp));
				bmpList.add(bitmap);
				gridviewInit();
			}
			break;

		case MULTI_RESULT_LOAD_IMAGE:
			// Continues only when StringUtils.isList returns false for the picked list, the same
			// test used on Infolist before rows are built.
			if (!StringUtils.isList(SelectImgActivity.listf)) {
				if (singleId != 0) {
					ImageView takephoto = (ImageView) submitInfo_ly
							.findViewById(singleId).findViewById(R.id.takephoto);
					// Image-field mode uses only the first picked file: its base64 goes in the tag
					// and a framed copy is shown.
					takephoto
							.setTag(Baseformat.endcodeBase64File(SelectImgActivity.listf
									.get(0).getAbsolutePath()));
					takephoto.setImageBitmap(singleCutPic(SelectImgActivity.listf
							.get(0).getAbsolutePath()));
					singleId = 0;
					break;
				}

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
						// 要保存的文件
						for (File ibean : SelectImgActivity.listf) {
							// Files that are null or gone from disk are skipped; the rest are
							// processed in order, so thumbnails keep the order of selection.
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

		// Result from NewBbs_select: vid is the id checkType gave the row, so the chosen name is
		// shown in that row and the chosen id goes into the tag, which getInfoValue submits.
		case 101:
			if (resultCode == RESULT_OK) {
				String name = data.getStringExtra("name");
				String id = data.getStringExtra("id");
				int vid = data.getIntExtra("vid", 0);
				Log.i("ccc", "vid2222=" + vid);
				if (vid != 0) {
					TextView single_tv = (TextView) submitInfo_ly.findViewById(
							vid).findViewById(R.id.single_tv);
					single_tv.setText(name);
					single_tv.setTag(id);
				}

			}

		// Case 101 has no break and falls through to here, which only breaks.
		default:
			break;
		}
	}

	/**
	 * Makes a framed 480x480 preview for an image field without adding it to the attachments: it
	 * decodes with subsampling, saves a JPEG copy, loads it through Bimp, then removes the
	 * temporary drrList entry.
	 */
	private Bitmap singleCutPic(String picPath) {

		try {
			// 图片文件路径
			SimpleDateFormat sDateFormat = new SimpleDateFormat(
					"yyyyMMddhhmmss");
			String address = sDateFormat.format(new java.util.Date());
			// Creates the picture directory through FileUtils when isFileExist reports it missing,
			// before the JPEG is written.
			if (FileUtils.isFileExist("") == false) {
				FileUtils.createSDDir("");
			}
			// The name is a yyyyMMddhhmmss timestamp plus the current drrList size, for example
			// "<stamp>_2.jpg" when two attachments already exist; hh is the 12-hour hour.
			String fileName = ContentData.BASE_CUT_PICS + "/" + address + "_"
					+ drrList.size() + ".jpg";
			// 压缩裁剪
			BitmapFactory.Options op = new BitmapFactory.Options();

			// 只解析图片边沿，获取宽高
			op.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(picPath, op);
			// 计算缩放比
			int wRatio = (int) Math.ceil(op.outWidth / 480.0f);
			// Subsampling applies only when both sides exceed 480, and it uses the larger ratio: a
			// 2000x1500 image gives ceil(4.17)=5 and ceil(3.125)=4, so inSampleSize is 5.
			int hRatio = (int) Math.ceil(op.outHeight / 480.0f);
			// 如果超出指定大小，则缩小相应的比例
			if (wRatio > 1 && hRatio > 1) {
				if (wRatio > hRatio) {
					op.inSampleSize = wRatio;
				} else {
					op.inSampleSize = hRatio;
				}
			}
			// The first decode read only the bounds; turning this flag off makes the next decode
			// return real pixels.
			op.inJustDecodeBounds = false;
			// 写入缓存
			Bitmap pic = BitmapFactory.decodeFile(picPath, op);
			// 保存入sdCard
			File f = new File(fileName);
			FileOutputStream fOut = null;
			try {
				fOut = new FileOutputStream(f);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			// Quality 100 keeps the saved copy as close to the decoded pixels as JPEG allows.
			pic.compress(Bitmap.CompressFormat.JPEG, 100, fOut);

			try {
				fOut.flush();
			} catch (IOException e2) {
				e2.printStackTrace();
			}

			try {
				fOut.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			// The path is added only when the file was written, and the next line reads it back as
			// the last entry.
			if (f.exists()) {
				drrList.add(fileName);
			}

			Bitmap bitmap = Bimp.getLoacalBitmap(drrList.get(drrList.size() - 1));
			bitmap = Bimp.createFramedPhoto(480, 480, bitmap,
					(int) (1.6f * dp));
			// Removes the temporary entry again, so an image field's picture is not counted or
			// uploaded as a thread attachment.
			drrList.remove(drrList.size() - 1);
			return bitmap;
		} catch (IOException error) {

			// On an IOException the method returns null; the camera and gallery branches test for
			// null before using the result.
			error.printStackTrace();
			return null;
		}

	}

	/**
	 * Prepares one attachment: it reads the rotation angle, scales the image to fit 720x1280,
	 * rotates it upright, writes it as a file, and appends the path to drrList and a 480x480
	 * thumbnail to bmpList together.
	 */
	private void cutPic(String picPath) {

		try {

			// 图片文件路径
			SimpleDateFormat sDateFormat = new SimpleDateFormat(
					"yyyyMMddhhmmss");
			String address = sDateFormat.format(new java.util.Date());
			if (FileUtils.isFileExist("") == false) {
				FileUtils.createSDDir("");
			}
			String fileName = ContentData.BASE_CUT_PICS + "/" + address + "_"
					+ drrList.size() + ".jpg";
			// 压缩裁剪
			Bitmap pic = null;
			try {
				// If reading, scaling or rotating throws, pic stays as it was and the method still
				// goes on to the write step.
				int degree = ImageUtil.readPhotoDegree(picPath);
				pic = ImageUtil.compressBitmap(picPath, 720f, 1280f);
				pic = ImageUtil.rotateBitmap(degree, pic);
			} catch (Exception e1) {

				e1.printStackTrace();

			}
			// 保存入sdCard
			File f = new File(fileName);
			// writeToSdcard receives the rotated bitmap; whether a file appears decides if
			// anything is added below.
			ImageUtil.writeToSdcard(pic, f);
			// Both lists grow only when the file exists; a thumbnail that fails to decode is added
			// as null, so index i in bmpList still matches path i in drrList.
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
	 * Writes bmp as a quality-100 JPEG to fileName and appends the path to drrList when the file
	 * exists; no thumbnail is added to bmpList.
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

	/**
	 * Frees the thumbnail pixel memory and empties both attachment lists before the activity is
	 * torn down.
	 */
	@Override
	protected void onDestroy() {
		for (int i = 0; i < bmpList.size(); i++) {
			bmpList.get(i).recycle();

		}
		bmpList.clear();
		drrList.clear();

		super.onDestroy();
	}

	/**
	 * Replaces pd with a dialog that cannot be cancelled, so the user cannot dismiss it while a
	 * post is uploading.
	 */
	private void pdShow(String message) {
		pd = new ProgressDialog(context);
		pd.setMessage(message);
		pd.setCancelable(false);
		pd.show();
	}

	/**
	 * Thumbnails in the attachment grid; entry i belongs to the file at drrList index i.
	 */
	public List<Bitmap> bmpList = new ArrayList<Bitmap>();
	/**
	 * Paths of the scaled attachment files; submit base64-encodes them into paths and postdata
	 * uploads them as files.
	 */
	public List<String> drrList = new ArrayList<String>();

	/**
	 * Uploads the new thread built in the submit listener: post_inf and the drrList files are sent
	 * on a worker thread, then the result is handled on the main thread through postHandler.
	 */
	private void postdata() {

		synchronized (lock) {
			if (bRunning) {
				return;
			}
			bRunning = true;
		}

		// Shown after the guard, so a call dropped by the guard leaves no dialog on screen.
		pdShow("亲,帖子上传中,请稍后...");
		new Thread(new Runnable() {

			@Override
			public void run() {

				if (post_inf == null) {
					pdClose();
				}
				// Turns each path into a File for the multipart upload; the order matches drrList.
				List<File> filePath = new ArrayList<File>();
				for (int i = 0; i < drrList.size(); i++) {
					filePath.add(new File(drrList.get(i)));
				}
				// Blocking call; the response code and errmsg are read afterwards from post_inf.
				UpLoadFile_Util.sendDataByHttpClientPost(post_inf, filePath);
				// Posting a Runnable runs it on postHandler's thread, the main one, and does not
				// go through handleMessage.
				postHandler.post(new Runnable() {

					@Override
					public void run() {

						try {
							pdClose();
							synchronized (lock) {

								bRunning = false;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						int code = post_inf.code;
						// Code 0 means success: errmsg is shown when the server sent one,
						// otherwise the default success string, and the screen closes with a slide
						// animation. Any other code shows errmsg and keeps the screen open.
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
									.getApplicationContext(),
									getPost_inf().errmsg);
						}
						// Also closes the shared loading dialog opened by the submit listener.
						DialogUtil.getInstance().dismiss();
					}
				});

			}
		}).start();
	}

	/**
	 * Handles results sent as messages; what 0 mirrors the result handling in postdata, and what 2
	 * is the completion of the EditInfo request sent by the submit listener.
	 */
	Handler postHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:

				try {
					if (pd != null)
						pd.cancel();
					synchronized (lock) {

						bRunning = false;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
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
			// Edit completion: sets result code 1 for the caller and finishes without checking the
			// response.
			case 2:
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
				setResult(1);
				finish();
				DialogUtil.getInstance().dismiss();
				break;
			}
		};
	};

	/**
	 * Id of the image-field row waiting for a picture; 0 means pictures go to the attachment grid.
	 * onActivityResult sets it back to 0 after using it.
	 */
	private int singleId = 0;

	/**
	 * Runs in two phases. With editsubmit null it loads the post and fills the editors; once the
	 * edit listener sets editsubmit to "yes" it sends the edited subject and message, and on
	 * success returns result 110.
	 */
	private void getEData() {

		DialogUtil.getInstance().getDialog(this).show();

		try {
			new Thread(new Runnable() {

				@Override
				public void run() {
					Log.i("ccc", "etypeid==" + etypeid);
					// Keeps the previous response before a new one replaces it, so the edit
					// listener can fall back to it when the newer one has no first flag.
					copy_bbs_EditInfo = bbs_EditInfo;
					bbs_EditInfo = new Bbs_EditInfo(efid, etid, epid, esubject,
							emessage, editsubmit, etypeid, type1, type2);
					// Blocking request made on the worker thread; erroCode and the fields read
					// below are set on bbs_EditInfo by it.
					HttpConnect.postStringRequest(bbs_EditInfo);
					mHandler.post(new Runnable() {

						@Override
						public void run() {

							// Load-phase success: the category row and the picture grid are
							// hidden, since editing only changes subject and message.
							if (bbs_EditInfo.erroCode == 0
									&& !"yes".equals(editsubmit)) {
								newBbs_chose_type_ly.setVisibility(View.GONE);
								myhorlist.setVisibility(View.GONE);

								// When getFirst is "0", the field area, its separator and the
								// bottom view are hidden as well.
								if (bbs_EditInfo.getFirst().equals("0")) {
									mainView.findViewById(R.id.single_line_2)
											.setVisibility(View.GONE);
									findViewById(R.id.single_ly).setVisibility(
											View.GONE);
									mainView.findViewById(R.id.btmview)
											.setVisibility(View.GONE);

								}
								mainView.findViewById(R.id.single_line1)
										.setVisibility(View.GONE);
								newBbs_title_ed.setText(bbs_EditInfo
										.getSubject());
								newBbs_ed
										.setText(bbs_EditInfo.getMessage());
								// Stores the loaded type values so the save request sends them
								// back unchanged.
								etypeid = bbs_EditInfo.getTypeid();
								type1 = bbs_EditInfo.getType1();
								type2 = bbs_EditInfo.getType2();
								ivu_tv_titile.setText("编辑");
								findViewById(R.id.ivu_tv_right)
										.setOnClickListener(
												new OnClickListener() {

													@Override
													public void onClick(View v) {
														if (newBbs_ed.getText() != null
																&& !StringUtils.isEmpty(newBbs_ed
																		.getText()
																		.toString())) {
															// A newer response with no first flag falls back to
															// the copy saved before that request.
															if (bbs_EditInfo
																	.getFirst() == null) {
																bbs_EditInfo = copy_bbs_EditInfo;
															}
															// The subject is taken from the editor only when
															// first is "1"; otherwise esubject keeps whatever it
															// held before.
															if ("1"
																	.equals(bbs_EditInfo
																			.getFirst())) {
																esubject = newBbs_title_ed
																		.getText()
																		.toString();
															}

															emessage = newBbs_ed
																	.getText()
																	.toString();
															editsubmit = "yes";
															getEData();
														} else
															toastMy.toshow("内容不能为空！");
													}
												});
								DialogUtil.getInstance().dismiss();
							} else if (bbs_EditInfo.erroCode == 0
									&& editsubmit.equals("yes")) {
								DialogUtil.getInstance().dismiss();
								toastMy.toshow("编辑成功！");
								setResult(110);
								finish();
							} else {
								DialogUtil.getInstance().dismiss();
								toastMy.toshow("编辑失败！"
										+ bbs_EditInfo.errMsg);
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
	 * Forum id from the intent, default 36.
	 */
	private int fid;
	/**
	 * Field definitions for the forum; entry i is shown by child i of submitInfo_ly.
	 */
	private ArrayList<NewBbsthreadInfo> Infolist;
	private EditInfo editInfo;
	private Uri photoUri;
	private ProgressDialog pd;
	/**
	 * Scale factor for the thumbnail border width, used as 1.6 * dp.
	 */
	private float dp;
	private TextView spinner_newthread;// 选择版块

	/**
	 * Starts the two new-thread requests on one worker thread: categories through HttpApi, whose
	 * result arrives at typehandler, and field definitions through a blocking HttpConnect call.
	 * The loading dialog closes only when both flags are true.
	 */
	private void getData() {
		isgetDataF = false;
		isgetTypeF = false;
		DialogUtil.getInstance().getDialog(this).show();
		// 获取分类信息的接口
		try {
			new Thread(new Runnable() {

				@Override
				public void run() {
					infopost_type = new PostclassificationInfo(fid);
					HttpApi.getInstance().doActionWithMsg(infopost_type,
							typehandler, 0);
					infopost = new NewPostInfo(fid);
					HttpConnect.postStringRequest(infopost);
					mHandler.post(new Runnable() {

						@Override
						public void run() {

							// Whichever side finishes second closes the dialog: if typehandler ran
							// first, isgetTypeF is already true and this dismisses; if not,
							// typehandler dismisses when it runs.
							isgetDataF = true;
							if (isgetDataF == true && isgetTypeF == true) {
								DialogUtil.getInstance().dismiss();
							}
							if (infopost.erroCode == 0) {

								// Rows are added in list order, one per definition, because submit
								// pairs child i of submitInfo_ly with Infolist entry i.
								Infolist = infopost.getList();

								if (!StringUtils.isList(Infolist)) {

									hasChild = true;
									mainView.findViewById(R.id.topview)
											.setVisibility(View.VISIBLE);

									for (int i = 0; i < Infolist.size(); i++) {
										checkType(Infolist.get(i), i);
									}

								}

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
	 * Skin type, passed on to NewBbsAdapter.
	 */
	private int skin;
	/**
	 * Name of the entry currently showing in the ShowPop picker; written into the target TextView
	 * on confirm.
	 */
	private String selectVlue;
	private NiftyDialogBuilder dialogBuilder;
	private boolean isgetDataF, isgetTypeF;
	/**
	 * Base for row view ids: a row gets nid + its index, for example nid + 2 for the third field,
	 * and case 101 of onActivityResult finds the row again by that id.
	 */
	private int nid = com.example.bbbb.R.string.app_name;
	/**
	 * True while a picker popup is open; the layout listener in initView does not scroll to the
	 * bottom while it is set.
	 */
	private boolean isselect;

	/**
	 * Shows a wheel picker of list in the shared dialog; confirming writes the name to tv and the
	 * id to its tag, and also to typeid when istypeid is true. The list must hold at least one
	 * item, because the first one is preselected.
	 */
	private void ShowPop(List<FcItem> list, String title, final TextView tv,
			final boolean istypeid) {

		View view = LayoutInflater.from(this).inflate(
				R.layout.fc_submit_single_pop, null);

		isselect = true;
		view.findViewById(R.id.sure).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				tv.setText(selectVlue);
				tv.setTag(tagid);
				// Only the category picker passes true; its ids are numbers, and typeid must be
				// above 0 for submit to pass when a category is required.
				if (istypeid) {
					typeid = Integer.parseInt(tagid);
				}

				dialogBuilder.dismiss();
			}
		});
		view.findViewById(R.id.cancel).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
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

		// The displayed values array has the same order as ids, so wheel value n maps to
		// ids.get(n).
		names.toArray(str);
		// Preselects the first entry, so confirming without scrolling still returns a choice.
		selectVlue = names.get(0);
		tagid = ids.get(0);
		NumberPicker numberPicker = (NumberPicker) view.findViewById(R.id.np);
		numberPicker.setDisplayedValues(str);

		numberPicker.setMinValue(0);
		numberPicker.setMaxValue(str.length - 1);
		numberPicker
				.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
					public void onValueChange(NumberPicker picker, int oldVlue,
							int newVlue) {
						selectVlue = names.get(newVlue);
						tagid = ids.get(newVlue);

					}
				});

		// The dialog builder is shared; if it is already showing, this call does not replace its
		// content.
		dialogBuilder = NiftyDialogBuilder.getInstance(context);
		if (!dialogBuilder.isShowing()) {
			dialogBuilder
					.setCustomView(view, context,
							R.drawable.fangchan_dia_bg)
					.isCancelableOnTouchOutside(false).show();
		}

	}

	/**
	 * Hides the soft keyboard for the window that holds view.
	 */
	private void hidKeyBoard(View view) {
		InputMethodManager imm = ((InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE));
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * Builds the row for one field definition according to its type string and appends it to
	 * submitInfo_ly with id nid + position. The row's layout decides how getInfoValue reads it
	 * back, so only the types handled here get a row.
	 */
	private void checkType(final NewBbsthreadInfo info, final int position) {

		if (info.getType().equals("number") || info.getType().equals("text")
				|| info.getType().equals("email")
				|| info.getType().equals("url")
				|| info.getType().equals("range")) {
			View view = inflater.inflate(R.layout.newbbs_singletext, null);
			view.setId(nid + position);

			// Required "0" hides the required marker; INVISIBLE keeps its space, so the titles
			// stay lined up.
			if (info.getRequired().equals("0")) {
				view.findViewById(R.id.text_nec).setVisibility(View.INVISIBLE);
			}
			TextView tilte = (TextView) view.findViewById(R.id.text_title);
			EditText tv = (EditText) view.findViewById(R.id.text_ed);

			// These titles get a numeric keyboard whatever their declared type.
			if (info.getTitle().equals("电话")
					|| info.getTitle().equals("物业费")
					|| info.getTitle().equals("价格")
					|| info.getTitle().equals("房屋年代")
					|| info.getTitle().equals("面积")) {
				tv.setInputType(InputType.TYPE_CLASS_NUMBER);

			}
			if (info.getType().equals("number")) {

				tv.setInputType(InputType.TYPE_CLASS_NUMBER);

			}
			tilte.setText(info.getTitle());
			// The rule's default value is only a hint; it is not submitted unless the user types
			// it.
			if (info.getRules() != null && info.getRules().getDefaultvalue() != null)
				tv.setHint(info.getRules().getDefaultvalue());

			submitInfo_ly.addView(view);
		} else if (info.getType().equals("radio")
				|| info.getType().equals("calendar")) {
			View view = inflater.inflate(R.layout.newbbs_singlerow, null);

			view.setId(nid + position);
			if (info.getRequired().equals("0")) {
				view.findViewById(R.id.single_nec).setVisibility(
						View.INVISIBLE);
			}
			LinearLayout single_ly = (LinearLayout) view
					.findViewById(R.id.single_ly);
			TextView tilte = (TextView) view.findViewById(R.id.single_title);
			tilte.setText(info.getTitle());
			final TextView view1 = (TextView) view.findViewById(R.id.single_tv);
			// Radio rows open ShowPop; calendar rows open pickDate. Both store their value in the
			// tag of single_tv.
			if (info.getType().equals("radio")) {
				single_ly.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						List<FcItem> arelist = new ArrayList<FcItem>();

						List<String> Choices = info.getRules().getChoices();
						for (int i = 0; i < Choices.size(); i++) {
							FcItem fcItem = new FcItem();
							// Radio ids start at 1: choices ["a","b"] give ids "1" and "2", and
							// the chosen id becomes the submitted value.
							fcItem.setId(Integer.toString(i + 1));
							fcItem.setName(Choices.get(i));
							Log.i("ccc", "Choices.get(i)" + Choices.get(i));
							arelist.add(fcItem);
						}

						ShowPop(arelist, "选择数据", view1, false);

					}
				});

			} else {
				single_ly.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						pickDate(view1);

					}
				});
			}
			submitInfo_ly.addView(view);

		} else if (info.getType().equals("checkbox")) {
			View view = inflater.inflate(R.layout.newbbs_checkgroup, null);
			view.setId(nid + position);
			final MyGridView amenities_gv = (MyGridView) view
					.findViewById(R.id.amenities_gv);
			Log.i("ccc", "amenities_gv" + amenities_gv);

			TextView tilte = (TextView) view.findViewById(R.id.checktitle);
			tilte.setText(info.getTitle());
			CheckBox selcetall = (CheckBox) view.findViewById(R.id.selcetall);
			List<CheckInfo> amenitieslist = new ArrayList<CheckInfo>();
			List<String> Choices = info.getRules().getChoices();
			for (int i = 0; i < Choices.size(); i++) {
				CheckInfo fcItem = new CheckInfo();
				// Checkbox ids start at 0, so checking the second choice submits "1".
				fcItem.setId(Integer.toString(i));
				fcItem.setName(Choices.get(i));
				Log.i("ccc", "Choices.get(i)" + Choices.get(i));
				amenitieslist.add(fcItem);
			}

			// The grid's tag holds the live CheckInfo list; the handler, select-all and item
			// clicks all change it, and submit reads the checked ids from it.
			amenities_gv.setTag(amenitieslist);

			// NewBbsAdapter sends the position of a tapped box in the message data, and that
			// item's checked flag is flipped.
			Handler checkHandler = new Handler() {
				public void handleMessage(android.os.Message msg) {
					int position = msg.getData().getInt("position");
					List<CheckInfo> amenitieslist = (List<CheckInfo>) amenities_gv
							.getTag();
					amenitieslist.get(position).setIscheck(
							!amenitieslist.get(position).isIscheck());
					Log.i("ccc", "111" + amenitieslist.get(position).isIscheck());

					amenities_gv.setTag(amenitieslist);
				};
			};

			final NewBbsAdapter myadapter = new NewBbsAdapter(context,
					amenitieslist, skin, checkHandler);
			amenities_gv.setAdapter(myadapter);

			// Select-all sets every item to the box's state and redraws the grid so the boxes
			// match.
			selcetall
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean ischeck) {
							List<CheckInfo> amenitieslist = (List<CheckInfo>) amenities_gv
									.getTag();
							for (int i = 0; i < amenitieslist.size(); i++) {
								amenitieslist.get(i).setIscheck(ischeck);
							}
							amenities_gv.setTag(amenitieslist);
							myadapter.notifyDataSetChanged();

						}
					});

			// A tap on a cell flips both the stored flag and the cell's CheckBox, so the two stay
			// in step.
			amenities_gv
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1,
								int arg2, long arg3) {

							List<CheckInfo> amenitieslist = (List<CheckInfo>) amenities_gv
									.getTag();
							amenitieslist
									.get(arg2)
									.setIscheck(
											!amenitieslist.get(arg2).isIscheck());
							Log.i("ccc", "111" + amenitieslist.get(arg2).isIscheck());
							amenities_gv.setTag(amenitieslist);
							CheckBox box = (CheckBox) arg1.findViewById(R.id.ck);
							box.setChecked(!box.isChecked());

						}
					});

			submitInfo_ly.addView(view);

		} else if (info.getType().equals("textarea")) {
			View view = inflater.inflate(R.layout.newbbs_textarea, null);
			view.setId(nid + position);
			if (info.getRequired().equals("0")) {
				view.findViewById(R.id.textarea_nec).setVisibility(
						View.INVISIBLE);
			}
			TextView tilte = (TextView) view.findViewById(R.id.textarea_title);
			tilte.setText(info.getTitle());
			submitInfo_ly.addView(view);

		} else if (info.getType().equals("select")) {

			// Select rows open NewBbs_select with the choices and this row's id; the choice comes
			// back through case 101 of onActivityResult.
			final View view = inflater.inflate(R.layout.newbbs_singlerow, null);
			if (info.getRequired().equals("0")) {
				view.findViewById(R.id.single_nec).setVisibility(
						View.INVISIBLE);
			}
			view.setId(nid + position);
			LinearLayout single_ly = (LinearLayout) view
					.findViewById(R.id.single_ly);
			TextView tilte = (TextView) view.findViewById(R.id.single_title);
			tilte.setText(info.getTitle());

			final TextView view1 = (TextView) view.findViewById(R.id.single_tv);

			single_ly.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					@SuppressWarnings("rawtypes")
					Intent intent = new Intent(NewBbs_newthread.this,
							NewBbs_select.class);
					intent.putStringArrayListExtra("list", (ArrayList) info
							.getRules().getChoices());
					intent.putExtra("vid", view.getId());
					Log.i("ccc", "vid1111=" + view.getId());
					startActivityForResult(intent, 101);

				}
			});
			submitInfo_ly.addView(view);

		} else if (info.getType().equals("image")) {
			// Image rows take one picture through the same popup as the attachment grid.
			final View view = inflater.inflate(R.layout.newbbs_takephoto, null);
			view.setId(nid + position);
			final ImageView takephoto = (ImageView) view
					.findViewById(R.id.takephoto);
			TextView title = (TextView) view.findViewById(R.id.single_title);
			title.setText(info.getTitle());

			if (info.getRequired().equals("0")) {
				view.findViewById(R.id.single_nec).setVisibility(
						View.INVISIBLE);
			}
			takephoto.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Records which row is waiting before the popup opens, so onActivityResult
					// puts the picture into this row rather than into the grid.
					singleId = view.getId();
					((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
							.hideSoftInputFromWindow(
									getCurrentFocus().getWindowToken(),
									InputMethodManager.HIDE_NOT_ALWAYS);
					new PopupWindows(NewBbs_newthread.this, takephoto);

				}
			});

			submitInfo_ly.addView(view);
		}
	}

	/**
	 * Returns the value submitted for one field row: typed text for text-like and textarea rows,
	 * the tag for radio, calendar, select and image rows, or null when nothing was chosen.
	 * Checkbox rows return null because submit reads them from the grid's tag.
	 */
	private String getInfoValue(NewBbsthreadInfo info, View view) {

		if (info.getType().equals("number") || info.getType().equals("text")
				|| info.getType().equals("email")
				|| info.getType().equals("url")
				|| info.getType().equals("range")) {

			EditText tv = (EditText) view.findViewById(R.id.text_ed);
			if (tv.getText() != null) {
				return tv.getText().toString();
			}
		} else if (info.getType().equals("radio")
				|| info.getType().equals("calendar")) {

			// The tag holds the picker id for radio rows and the "y-m-d" string for calendar rows,
			// not the text shown.
			TextView single_tv = (TextView) view.findViewById(R.id.single_tv);
			if (single_tv.getTag() != null) {
				return single_tv.getTag().toString();
			}

		} else if (info.getType().equals("checkbox")) {

			return null;
		} else if (info.getType().equals("textarea")) {

			EditText tv = (EditText) view.findViewById(R.id.textarea_ed);
			if (tv.getText() != null) {
				return tv.getText().toString();
			}

		} else if (info.getType().equals("select")) {

			TextView single_tv = (TextView) view.findViewById(R.id.single_tv);
			if (single_tv.getTag() != null) {
				return single_tv.getTag().toString();
			}

		} else if (info.getType().equals("image")) {

			// Holds the base64 of the picked image, set in onActivityResult.
			ImageView takephoto = (ImageView) view.findViewById(R.id.takephoto);
			if (takephoto.getTag() != null) {
				return takephoto.getTag().toString();

			}

		}
		return null;

	}

	@Override
	protected void onRestart() {

		super.onRestart();
	}
	

	/**
	 * Date parts chosen in the pickDate dialog; the wheel listeners change them and confirm joins
	 * them.
	 */
	private String pickYear, pickMounth, pickDay;

	/**
	 * Opens a year, month and day wheel dialog that starts from the date already in tv, or today
	 * when tv is blank. On confirm the parts are written as "year-month-day" into both the text
	 * and the tag.
	 */
	private void pickDate(final TextView tv) {
		View view1 = LayoutInflater.from(this).inflate(R.layout.fc_submit_type,
				null);
		view1.findViewById(R.id.sure).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Parts left untouched keep the zero padding of the formatted date, such
						// as "03", while changed ones do not, such as "3".
						tv.setText(pickYear + "-" + pickMounth + "-" + pickDay);
						tv.setTag(pickYear + "-" + pickMounth + "-" + pickDay);
						dialogBuilder.dismiss();
					}
				});
		view1.findViewById(R.id.cancel).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						dialogBuilder.dismiss();
					}
				});
		((TextView) view1.findViewById(R.id.poptitle)).setText("选择日期");

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String date = sdf.format(new Date());
		

		// Today's year is the wheel's upper bound, so no future year can be picked.
		String maxyear = date.split("-")[0];
		pickYear = maxyear;
		// An existing value must be in the "y-m-d" form this dialog writes, because it is split on
		// "-" and parts 0, 1 and 2 are parsed.
		if (tv.getText() != null && tv.getText().toString().trim().length() != 0) {
			String ndate = tv.getText().toString();
			Log.i("ccc", "tv===" + tv.getText().toString());
			pickYear = ndate.split("-")[0];
			pickMounth = ndate.split("-")[1];
			pickDay = ndate.split("-")[2];
		} else {

			pickYear = date.split("-")[0];
			pickMounth = date.split("-")[1];
			pickDay = date.split("-")[2];
		}
		final NumberPicker numberPicker = (NumberPicker) view1.findViewById(R.id.np1);
		final NumberPicker numberPicker1 = (NumberPicker) view1.findViewById(R.id.np2);
		final NumberPicker numberPicker2 = (NumberPicker) view1.findViewById(R.id.np3);
		view1.findViewById(R.id.np4).setVisibility(View.GONE);
		// Years range from 1980 to the current year.
		numberPicker.setMinValue(1980);
		numberPicker.setMaxValue(Integer.parseInt(maxyear));
		numberPicker.setValue(Integer.parseInt(pickYear));
		numberPicker
				.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
					public void onValueChange(NumberPicker picker, int oldVlue,
							int newVlue) {
						pickYear = Integer.toString(newVlue);
						// Changing the year while the month is 2 resets the day limit: a year
						// divisible by 4 gives 29, any other gives 28.
						if (numberPicker1.getValue() == 2) {
							if (numberPicker.getValue() % 4 == 0) {
								numberPicker2.setMaxValue(29);
							} else
								numberPicker2.setMaxValue(28);
						}

					}
				});

		numberPicker1.setMinValue(1);
		numberPicker1.setMaxValue(12);
		numberPicker1.setValue(Integer.parseInt(pickMounth));
		numberPicker1
				.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
					public void onValueChange(NumberPicker picker, int oldVlue,
							int newVlue) {
						pickMounth = Integer.toString(newVlue);
						if (newVlue == 2) {
							if (numberPicker.getValue() % 4 == 0) {
								numberPicker2.setMaxValue(29);
							} else
								numberPicker2.setMaxValue(28);
						} else if (newVlue == 4 || newVlue == 6 || newVlue == 9
								|| newVlue == 11) {
							// Months 4, 6, 9 and 11 get 30 days; months other than these and
							// February get 31.
							numberPicker2.setMaxValue(30);
						} else
							numberPicker2.setMaxValue(31);

					}
				});

		numberPicker2.setMinValue(1);
		// Starts at 31 whatever the starting month; the limit only changes when the month or year
		// wheel moves.
		numberPicker2.setMaxValue(31);
		numberPicker2.setValue(Integer.parseInt(pickDay));
		numberPicker2
				.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
					public void onValueChange(NumberPicker picker, int oldVlue,
							int newVlue) {
						pickDay = Integer.toString(newVlue);

					}
				});

		dialogBuilder = NiftyDialogBuilder.getInstance(this);
		if (!dialogBuilder.isShowing()) {
			dialogBuilder
					.setCustomView(view1, this,
							R.drawable.fangchan_dia_bg)
					.isCancelableOnTouchOutside(false).show();
		}

	}

	/**
	 * Starts the camera with EXTRA_OUTPUT pointing at a new file path stored in paiZhaoFile; the
	 * TAKE_PICTURE result then reads the picture from that path.
	 */
	public void photo() {

		try {
			Intent openCameraIntent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			SimpleDateFormat sDateFormat = new SimpleDateFormat(
					"yyyyMMddhhmmss");
			String address = sDateFormat.format(new java.util.Date());
			// The name carries the timestamp and the current attachment count, with a ".imgz"
			// extension; cutPic later writes a separate ".jpg" copy.
			paiZhaoFile = ContentData.BASE_CUT_PICS + "/" + address + "_"
					+ drrList.size() + ".imgz";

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

	/**
	 * Output path of the last camera launch; it has to keep its value until onActivityResult reads
	 * it.
	 */
	private String paiZhaoFile = "";

	/**
	 * Tapping any grid cell hides the keyboard and opens the picture popup, but only when external
	 * storage is mounted.
	 */
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
		// 判断是否有SD卡，如果有启动相机，否则使用本地图片
		String sdcardState = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(sdcardState)) {
			new PopupWindows(this, myhorlist);
		} else {
			Toast.makeText(getApplicationContext(), "2131427723",
					Toast.LENGTH_SHORT).show();
		}

	}

	Context context = this;
	/**
	 * Upper limit on attached pictures; it matches the four cells of GridAdapter.
	 */
	private int maxPicNum = 4;
	private HuiTie_Abst reployinfo;
	/**
	 * Static, so its value is shared by every instance of the activity and stays set after this
	 * screen closes.
	 */
	public static String tidString;

	@Override
	public void onClick(View v) {

	}

	private String pid;
	private NewPostInfo infopost;
	private newPost_postInfo post_inf;
	private PostclassificationInfo infopost_type;
	Post_classification classfi = new Post_classification();

	/**
	 * Overrides dispatchMessage, so handleMessage is never reached; what 0 is the category
	 * response requested in getData.
	 */
	Handler typehandler = new Handler() {
		public void dispatchMessage(android.os.Message msg) {
			switch (msg.what) {

			case 0:
				// Marks the category side done and closes the loading dialog if the field request
				// has already finished.
				isgetTypeF = true;
				if (isgetDataF == true && isgetTypeF == true) {
					DialogUtil.getInstance().dismiss();
				}
				Log.i("ccc", "infopost_type==" + infopost_type.getArraypost().size());
				// Sort id from the category response, sent with the new thread.
				sortid = infopost_type.getSortid();
				Log.i("ccc", "sortid==" + sortid);
				// When there are no categories, the category row and its separator are hidden.
				if (infopost_type.getArraypost().size() == 0) {
					newBbs_chose_type_ly.setVisibility(View.GONE);
					findViewById(R.id.single_line).setVisibility(View.GONE);
				}
				// Appends to the category list read by the click listener below.
				fucklist.addAll(infopost_type.getArraypost());
				newBbs_chose_type_ly
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								List<FcItem> arelist = new ArrayList<FcItem>();
								// Category ids are turned into strings for ShowPop; confirm parses
								// them back into typeid.
								for (int i = 0; i < fucklist.size(); i++) {
									FcItem fcItem = new FcItem();
									fcItem.setId(Integer.toString(fucklist
											.get(i).getId()));
									fcItem.setName(fucklist.get(i).getName());
									arelist.add(fcItem);
								}
								ShowPop(arelist, "选择帖子类型",
										newBbs_chose_type_tv, true);
							}
						});

				break;
			}
		};
	};

	/**
	 * Chosen category id; 0 until the user picks one.
	 */
	private int typeid;
	/**
	 * Id string of the entry currently showing in the ShowPop picker.
	 */
	private String tagid;
	private String sortid;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		System.out.println("-----------+++++++++++++++++++++++++++++");
		return super.onTouchEvent(event);
	}

	/**
	 * Finds the views and installs the listeners for the editors, the emoticon panel, the picture
	 * grid and the new-thread submit button.
	 */
	@Override
	public void initView() {
		submitInfo_ly = (LinearLayout) mainView
				.findViewById(R.id.submitInfo_ly);

		sc_ly = (ScrollView) findViewById(R.id.sc_ly);
		myhorlist = (GridView) mainView.findViewById(R.id.myhorlist);
		newBbs_ed = (EditText) mainView.findViewById(R.id.newBbs_ed);
		newBbs_title_ed = (EditText) mainView
				.findViewById(R.id.newBbs_title_ed);
		newBbs_chose_type_tv = (TextView) mainView
				.findViewById(R.id.newBbs_chose_type_tv);
		newBbs_chose_type_ly = (LinearLayout) mainView
				.findViewById(R.id.newBbs_chose_type_ly);
		left_btn = (LinearLayout) findViewById(R.id.bsbs_close);

		left_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Hides the keyboard for the title editor.
		hidKeyBoard(newBbs_title_ed);

		biaoqing_ly = (LinearLayout) findViewById(R.id.biaoqing_ly);
		biaoqing = (ImageView) findViewById(R.id.biaoqing);

		// 表情
		simleAdapter = new SimleAdapter(smileyArray, context);
		// SimleAdapter is given the message editor as its target view.
		simleAdapter.setTextView(newBbs_ed);
		detail_gird = (MyGridView) findViewById(R.id.detail_gird);
		detail_gird.setAdapter(simleAdapter);
		im_face_layout = (LinearLayout) findViewById(R.id.im_face_layout);
		// 表情添加事件
		biaoqing.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A visibility of 0 is View.VISIBLE; the emoticon panel and gray_view are always
				// switched to opposite states.
				if (im_face_layout.getVisibility() == 0) {
					im_face_layout.setVisibility(View.GONE);
					findViewById(R.id.gray_view).setVisibility(View.VISIBLE);
				} else {
					Log.i("ccc", "detail_gird==");
					im_face_layout.setVisibility(View.VISIBLE);
					findViewById(R.id.gray_view).setVisibility(View.GONE);
					// The scroll is posted so it runs after the panel has been laid out, when the
					// new bottom is known.
					handler.post(new Runnable() {

						@Override
						public void run() {
							// 滚动到底部
							sc_ly.fullScroll(ScrollView.FOCUS_DOWN);

						}
					});
					InputMethodManager imm = (InputMethodManager) context
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(
							((Activity) context).getCurrentFocus()
									.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);

				}

			}
		});

		// 图片
		adapter = new GridAdapter(this);
		myhorlist.setAdapter(adapter);
		myhorlist.setOnItemClickListener(this);
		// After every layout pass, while the emoticon toolbar is shown and no picker is open, the
		// view scrolls to the bottom so the editor stays in view above the keyboard or panel.
		sc_ly.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						if (biaoqing_ly.getVisibility() == View.VISIBLE
								&& !isselect) {
							handler.post(new Runnable() {

								@Override
								public void run() {
									// 滚动到底部
									sc_ly.fullScroll(ScrollView.FOCUS_DOWN);

								}
							});
						}

					}
				});

		// Tapping the editor closes the emoticon panel, shows the toolbar and scrolls down.
		newBbs_ed.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				isselect = false;
				if (im_face_layout.getVisibility() == 0) {
					im_face_layout.setVisibility(View.GONE);
					findViewById(R.id.gray_view).setVisibility(View.VISIBLE);
				}
				biaoqing_ly.setVisibility(View.VISIBLE);

				handler.post(new Runnable() {

					@Override
					public void run() {
						// 滚动到底部
						sc_ly.fullScroll(ScrollView.FOCUS_DOWN);

					}
				});

			}
		});

		// Each focus change hides the keyboard; gaining focus shows the toolbar and losing it
		// hides it.
		newBbs_ed
				.setOnFocusChangeListener(new android.view.View.OnFocusChangeListener() {

					@Override
					public void onFocusChange(View view, boolean Isfocus) {
						Log.i("ccc", "Isfocus=" + Isfocus);
						isselect = false;
						InputMethodManager imm = (InputMethodManager) context
								.getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

						if (Isfocus) {
							biaoqing_ly.setVisibility(View.VISIBLE);

							handler.post(new Runnable() {

								@Override
								public void run() {
									// 滚动到底部
									sc_ly.fullScroll(ScrollView.FOCUS_DOWN);

								}
							});
						} else {

							biaoqing_ly.setVisibility(View.GONE);

						}

					}
				});
		// Checks in this order: category data loaded, a category chosen if one is required, a
		// title, then a message. Only after that does it look at login state, and a guest is sent
		// to the login screen instead.
		findViewById(R.id.ivu_tv_right).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View arg0) {

						// With no category response yet, the tap does nothing.
						if (infopost_type == null) {
							return;
						}
						if (infopost_type.isRequiredFlag()) {
							Log.i("ccc", "typeid==" + typeid);
							if (typeid <= 0) {
								Toast.makeText(NewBbs_newthread.this, "亲!请选择分类!",
										Toast.LENGTH_SHORT).show();
								return;
							}
						}
						if (newBbs_title_ed.getText().toString().equals("")
								|| newBbs_title_ed.getText().toString()
										.length() == 0) {
							Toast.makeText(NewBbs_newthread.this,
									R.string.enter_title, Toast.LENGTH_SHORT)
									.show();
							return;
						}
						if (newBbs_ed.getText().toString().equals("")
								|| newBbs_ed.getText().toString().length() == 0) {
							Toast.makeText(NewBbs_newthread.this,
									R.string.enter_message, Toast.LENGTH_SHORT)
									.show();
							return;
						}

						((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
								.hideSoftInputFromWindow(
										getCurrentFocus().getWindowToken(),
										InputMethodManager.HIDE_NOT_ALWAYS);

						if (AppApplication.userItem != null
								&& !TextUtils.isEmpty(AppApplication.userItem
										.getAuth())) {
							// Rebuilds paths from the current attachments so deleted pictures are
							// not sent.
							if (StringUtils.isList(paths)) {
								paths = new ArrayList<String>();
							}
							paths.clear();
							for (int i = 0; i < drrList.size(); i++) {
								paths.add(Baseformat.endcodeBase64File(drrList
										.get(i)));
							}
							DialogUtil.getInstance().getDialog(
									NewBbs_newthread.this).show();
							// An empty "newsthread_content" extra means a new thread sent through
							// postdata; otherwise the form is sent as an EditInfo, which finishes
							// through postHandler what 2.
							if (TextUtils.isEmpty(content)) {
								post_inf = new newPost_postInfo(fid,
										newBbs_title_ed.getText().toString(),
										newBbs_ed.getText().toString(),
										AppApplication.userItem.getAuth(),
										typeid, paths, sortid, drrList);
								// Collects the custom fields: entry i is read from child i of
								// submitInfo_ly. A checkbox entry becomes a MyListItem of checked
								// ids under its identifier; any other entry becomes an FcItem
								// whose name is the value from getInfoValue, possibly null.
								if (hasChild) {
									ArrayList<FcItem> fcItems = new ArrayList<FcItem>();
									ArrayList<MyListItem> Checks = new ArrayList<MyListItem>();

									for (int i = 0; i < Infolist.size(); i++) {

										FcItem fcItem = new FcItem();
										MyListItem item = new MyListItem();
										fcItem.setId(Infolist.get(i)
												.getIdentifier());

										if (Infolist.get(i).getType()
												.equals("checkbox")) {

											MyGridView amenities_gv = (MyGridView) submitInfo_ly
													.getChildAt(i)
													.findViewById(
															R.id.amenities_gv);
											List<CheckInfo> amenitieslist = (List<CheckInfo>) amenities_gv
													.getTag();

											ArrayList<String> checklist = new ArrayList<String>();
											item.setKey(Infolist.get(i)
													.getIdentifier());

											for (int ii = 0; ii < amenitieslist
													.size(); ii++) {
												Log.i("ccc", "ischeck=="
														+ amenitieslist.get(ii)
																.isIscheck());

												if (amenitieslist.get(ii)
														.isIscheck()) {
													Log.i("ccc",
															"ischeck==id"
																	+ amenitieslist
																			.get(ii)
																			.getId());
													checklist
															.add(amenitieslist
																	.get(ii)
																	.getId());
												}

											}
											item.setValue(checklist);
											Checks.add(item);

										} else
											fcItem.setName(getInfoValue(
													Infolist.get(i),
													submitInfo_ly.getChildAt(i)));

										// Every entry adds an FcItem, checkbox ones with an id
										// only, so fcItems has one item per definition.
										fcItems.add(fcItem);
									}
									post_inf.setFcItems(fcItems);
									post_inf.setChecks(Checks);

								}
								postdata();
							} else {
								// Edit path: EditInfo repeats the same field collection and then
								// adds the thread, post and forum ids and the editor text.
								editInfo = new EditInfo();
								if (!TextUtils.isEmpty(auth)) {
									editInfo.setAuth(auth);
								}
								if (hasChild) {
									ArrayList<FcItem> fcItems = new ArrayList<FcItem>();
									ArrayList<MyListItem> Checks = new ArrayList<MyListItem>();

									for (int i = 0; i < Infolist.size(); i++) {

										FcItem fcItem = new FcItem();
										MyListItem item = new MyListItem();
										fcItem.setId(Infolist.get(i)
												.getIdentifier());

										if (Infolist.get(i).getType()
												.equals("checkbox")) {

											MyGridView amenities_gv = (MyGridView) submitInfo_ly
													.getChildAt(i)
													.findViewById(
															R.id.amenities_gv);
											List<CheckInfo> amenitieslist = (List<CheckInfo>) amenities_gv
													.getTag();

											ArrayList<String> checklist = new ArrayList<String>();
											item.setKey(Infolist.get(i)
													.getIdentifier());

											for (int ii = 0; ii < amenitieslist
													.size(); ii++) {
												Log.i("ccc", "ischeck=="
														+ amenitieslist.get(ii)
																.isIscheck());

												if (amenitieslist.get(ii)
														.isIscheck()) {
													Log.i("ccc",
															"ischeck==id"
																	+ amenitieslist
																			.get(ii)
																			.getId());
													checklist
															.add(amenitieslist
																	.get(ii)
																	.getId());
												}

											}
											item.setValue(checklist);
											Checks.add(item);

										} else
											fcItem.setName(getInfoValue(
													Infolist.get(i),
													submitInfo_ly.getChildAt(i)));
										fcItems.add(fcItem);
									}
									editInfo.setFcItems(fcItems);
									editInfo.setChecks(Checks);
								}

								// tid is sent as a string, "0" when no int extra was passed.
								editInfo.setTid(tid + "");
								editInfo.setPid(pid);

								editInfo.setFid(fid + "");
								editInfo.setEditsubmit("yes");

								editInfo.setSubject(newBbs_title_ed.getText()
										.toString());

								editInfo.setMessage(newBbs_ed.getText()
										.toString());

								// The result arrives at postHandler with what 2, which sets the
								// result and finishes.
								HttpApi.getInstance().doActionWithMsg(
										editInfo, postHandler, 2);
							}

						} else {
							// Not logged in, or logged in with an empty auth token: the post is
							// not sent and the login screen opens.
							startActivity(new Intent(NewBbs_newthread.this,
									View_info_login.class));
						}

					}
				});

		// The title view that onCreate changes for reply and edit modes.
		ivu_tv_titile = (TextView) findViewById(R.id.ivu_tv_titile);

	}

	@Override
	public void initData() {

	}

	@Override
	public void initViewData() {

	}

	@Override
	public void initEvent() {

	}

	/**
	 * Non-cancellable dialog for the reply upload.
	 */
	private void pdShow() {
		pd = new ProgressDialog(context);
		pd.setMessage("亲,回帖上传中,请稍后...");
		pd.setCancelable(false);
		pd.show();
	}

	/**
	 * Clears the busy flag and closes the progress dialog; postdata and huiTie call it once their
	 * request ends.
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
	 * Hands the editor text back to the caller in the "content" extra together with the result
	 * code, then closes.
	 */
	private void finishMy(int result) {
		Intent intent = getIntent();
		intent.putExtra("content", newBbs_ed.getText().toString());
		setResult(result, intent);
		finish();
	}

	/**
	 * Sends a reply with the attached images: the guard and dialog run on the UI thread, the
	 * request runs on a worker thread, and the result is handled on the main thread through
	 * mHandler.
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

			new Thread(new Runnable() {

				@Override
				public void run() {
					// Rebuilds paths from drrList so the reply carries only the current
					// attachments.
					if (StringUtils.isList(paths)) {
						paths = new ArrayList<String>();
					}
					paths.clear();
					for (int i = 0; i < drrList.size(); i++) {
						paths.add(Baseformat.endcodeBase64File(drrList.get(i)));
					}
					// Reads the auth token of the current user; this path makes no login check, so
					// a user item must already exist.
					String auth = AppApplication.getUserItem().getAuth();
					reployinfo = new HuiTie_Abst(tidString, pid, newBbs_ed
							.getText().toString(), auth);

					reployinfo.setPaths(paths);
					// Blocking request; erroCode and errMsg are read afterwards on the main
					// thread.
					HttpConnect.postStringRequest(reployinfo);
					mHandler.post(new Runnable() {

						@Override
						public void run() {

							try {
								pdClose();

								// Code 0 returns result 0 with the server's message or "回复成功";
								// code 888 shows errMsg and returns 888; any other code shows an
								// error and keeps the screen open for another try.
								if (reployinfo.erroCode == 0) {
									CustomToast
											.showToast(
													AppApplication
															.getApp()
															.getApplicationContext(),
													StringUtils
															.isEmpty(reployinfo.errMsg) ? "回复成功"
															: reployinfo.errMsg);

									finishMy(0);
								} else if (888 == reployinfo.erroCode) {
									CustomToast.showToast(AppApplication
											.getApp().getApplicationContext(),
											reployinfo.errMsg);
									finishMy(888);
								} else {
									CustomToast
											.showToast(
													AppApplication
															.getApp()
															.getApplicationContext(),
													StringUtils
															.isEmpty(reployinfo.errMsg) ? "亲,回复出错,请重试"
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
			// Only exceptions thrown while starting the thread reach this point, and the busy flag
			// is cleared so a later reply can run.
			ex.printStackTrace();
			synchronized (lock) {

				bRunning = false;
			}
		}

	}

	/**
	 * Returns the new-thread request, which holds the server's code and errmsg once the upload has
	 * finished.
	 */
	public newPost_postInfo getPost_inf() {
		return post_inf;
	}

	public void setPost_inf(newPost_postInfo post_inf) {
		this.post_inf = post_inf;
	}

	/**
	 * Categories received in typehandler, turned into picker items when the category row is
	 * tapped.
	 */
	ArrayList<Post_classification> fucklist = new ArrayList<Post_classification>();

	public int getTypeid() {
		return typeid;
	}

	/**
	 * Used by handler to store a category picked from a message.
	 */
	public void setTypeid(int typeid) {
		this.typeid = typeid;
	}

}
