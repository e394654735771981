/*
 * Lets the signed-in user view and edit their profile (avatar, birth date shown as an age, gender,
 * emotional status and signature) and send it to the server. onCreate takes the app-wide user item
 * and its birth string, and the views are filled from them. The gender and date dialogs only
 * change the screen and the fields isSelect, near_sex's tag and birthday; tapping save copies them
 * into the user and posts a NearwshInfo_Abst. A new avatar goes from the camera or album, through
 * a square crop, into a cached file, then Base64 into an AvatarAbst, and is sent through the same
 * queryData. queryData runs one request at a time and, on success, updates the in-memory user and
 * the local account table.
 */
package com.brivotra.near.acty;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Selection;
import android.text.Spannable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Tools.UtilTool.Util;
import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;
import com.pridaLio.imageloader.ImageLoader;
import com.pridania.app.AppApplication;
import com.pridania.appview.Baseformat;
import com.pridania.db.DBUtil;
import com.pridania.tool.BaseTools;
import com.obnomex.convinient.util.DialogUtil;
import com.obnomex.usecenter.info.AvatarAbst;
import com.obnomex.usecenter.item.UserItem;
import com.obnomex.usecenter.utils.FileCache;
import com.brivotra.activity.PersonInfo_SignatureActivity;
import com.brivotra.app.BaseActivity;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.myviews.RoundImageView_Yuan;
import com.brivotra.myviews.TopBarCommonView;
import com.brivotra.near.info.NearwshInfo_Abst;
import com.brivotra.utils.ContentData;
import com.brivotra.utils.StringUtils;
import com.mocuz.daganyu.R;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import net.simonvt.numberpicker.NumberPicker;

/**
 * 附近完善资料
 */
public class Near_wshInfoActy extends BaseActivity {
	// 年龄选择
	private String birthday = "";
	/**
	 * Set true by any option in the gender dialog; on save near_sex's tag is copied into the user
	 * only while this is true, then it is reset, so an untouched gender keeps its loaded value.
	 */
	private boolean isSelect = false;// 是否选了性别
	private TopBarCommonView titlebar;
	/**
	 * Compared with the result code, not the request code, in onActivityResult; the signature
	 * screen is started with request code 6.
	 */
	private static final int CHANGE_SIGNATURE = 300;// 修改个性签名
	private TextView near_nicheng,near_age, near_sex,near_qianming;// 昵称/出生年月/性别/签名

	private EditText near_marrying;
	private RelativeLayout rela_age;// 出生日期栏
	private RelativeLayout rela_qianming;// 签名栏
	private RelativeLayout rela_head;// 头像栏
	private RoundImageView_Yuan pdr_riv_head;// 头像

	private RelativeLayout rela_sex;// 性别布局

	float dp;
	private ImageLoader imageloader;
	private NiftyDialogBuilder dialogBuilder;

	private final int CODE_CAMERA = 18;// 相机
	private final int CODE_ALBUM = 19;// 相册
	/**
	 * File URI handed to the camera as EXTRA_OUTPUT; onActivityResult falls back to it when the
	 * camera result has no data URI.
	 */
	public static Uri imageUri_pic = null;
	private final int CODE_CROP = 20;// 裁剪

	/**
	 * Set to the cached file after a crop; that file is Base64-encoded for upload, and the camera
	 * branch reads its EXIF orientation.
	 */
	private String filePath = ""; // 保存至SDCard的图片名
	/**
	 * Shared by the camera and crop branches of onActivityResult; a non-null value is what lets
	 * the camera branch start a crop.
	 */
	private Bitmap bitmap = null;// 将URI转换成BITMAP对象
	private File picCamero = null;

	/**
	 * The app-wide user item, edited in place and written back through AppApplication.setUserItem
	 * once a request succeeds.
	 */
	private UserItem user;
	/**
	 * Both request objects are kept as fields so the response handler can tell, by reference,
	 * which request just finished.
	 */
	private AvatarAbst avatarabst;
	private NearwshInfo_Abst perseditAbst;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.near_wshinfo);
		imageloader = new ImageLoader();
		user = AppApplication.getUserItem();
		// Expected as "yyyy-MM-dd"; initData and pickDate split it on "-". Save writes it back
		// unchanged unless a date is confirmed in pickDate.
		birthday = user.getBirth();
		initAll();
	}

	@Override
	public void initView() {
		titlebar = (TopBarCommonView) findViewById(R.id.myTopBar);
		near_nicheng = (TextView) findViewById(R.id.near_nicheng);//昵称
		near_age = (TextView) findViewById(R.id.near_age);//年龄
		near_sex = (TextView) findViewById(R.id.near_sex);//性别
		near_marrying = (EditText) findViewById(R.id.near_marrying);//婚姻
		near_qianming = (TextView) findViewById(R.id.near_qianming);//签名

		pdr_riv_head = (RoundImageView_Yuan) findViewById(R.id.pdr_riv_head);
		rela_head = (RelativeLayout) findViewById(R.id.rela_head);
		rela_age = (RelativeLayout) findViewById(R.id.rela_age);
		rela_sex = (RelativeLayout) findViewById(R.id.rela_sex);
		rela_qianming = (RelativeLayout) findViewById(R.id.rela_qianming);
		pdr_riv_head = (RoundImageView_Yuan) findViewById(R.id.pdr_riv_head);

	}

	@Override
	public void initData() {
		titlebar.top_title.setText("完善资料");
		titlebar.tv_submit.setText("保存");
		titlebar.tv_submit.setVisibility(View.VISIBLE);
		// 头像
		imageloader.DisplayImage(user.getAvatar(), pdr_riv_head,
				R.drawable.person_defaultimage);
		// 昵称
		near_nicheng.setText(user.getUsername());
		// 年龄
		if (StringUtils.isEmpty(birthday)) {
			near_age.setText("未知");
		}else{
			// A birth string whose year part is "0" is shown as unknown instead of being turned
			// into an age.
			if("0".equals(birthday.split("-")[0])){
				near_age.setText("未知");
			}else{
				// getAgeByBirthday itself returns "未知" when the string can't be parsed.
				near_age.setText(getAgeByBirthday(birthday));
			}
		}
		// 性别
		if (StringUtils.isEmpty(user.getGender())) {
			near_sex.setText("未知");
		} else {
			// Gender codes: "0" secret, "1" male, any other non-empty value female; MaleOrFemale
			// sets the same codes as tags.
			if ("0".equals(user.getGender())) {
				near_sex.setText("保密");
			} else if ("1".equals(user.getGender())) {
				near_sex.setText("男");
			} else {
				near_sex.setText("女");
			}

		}
		// 情感状态
		near_marrying.setText(user.getAffectivestatus());
		// Puts the cursor after the loaded emotional status so typing appends to it; the
		// instanceof check guards the cast.
		CharSequence text = near_marrying.getText();
		if (text instanceof Spannable) {
			Spannable spanText = (Spannable)text;
			Selection.setSelection(spanText, text.length());
		}
		// 个人签名
		near_qianming.setText(user.getSightml());
	}

	@Override
	public void initViewData() {
	}

	@Override
	public void initEvent() {
		titlebar.tv_submit.setOnClickListener(this);
		rela_head.setOnClickListener(this);
		rela_age.setOnClickListener(this);
		rela_sex.setOnClickListener(this);
		rela_qianming.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_back:
			finish();
			break;
		case R.id.rela_head:// 头像
			shanXuan();
			break;
		case R.id.rela_age:// 年龄
			// 1980 is the lowest year the picker offers; a stored year before it opens the picker
			// on today's date.
			pickDate(near_age, 1980);
			break;
		case R.id.rela_sex:// 性别

			MaleOrFemale();
			break;
		case R.id.rela_qianming:

			Intent intent = new Intent(this,
					PersonInfo_SignatureActivity.class);
			// The current signature and a "near" source marker go to the signature screen; the new
			// text returns through the CHANGE_SIGNATURE result code.
			intent.putExtra("sightml", near_qianming.getText().toString());//个人说明
			intent.putExtra("from", "near");
			startActivityForResult(intent, 6);
			break;
		case R.id.tv_submit:
			user.setBirth(birthday);
			if (isSelect) {
				user.setGender((String) near_sex.getTag());
				isSelect = false;
			}
			user.setAffectivestatus(near_marrying.getText().toString());
			user.setSightml(near_qianming.getText().toString());
			// A new request object on each save, kept in perseditAbst so the response handler can
			// recognise it.
			perseditAbst = new NearwshInfo_Abst(user);
			queryData(perseditAbst);
			break;

		default:
			break;
		}
	}

	// 提交数据
	public void queryData(final MyHttpAbst abst) {
		// Only one request runs at a time: while bRunning is set, later calls return at once, so a
		// second save tap or an avatar upload sent during a save is dropped. The flag is cleared
		// on the main thread once the response arrives, or in the catch if starting fails.
		synchronized (lock) {
			if (bRunning) {
				return;
			}
			bRunning = true;
		}
		try {
			DialogUtil.getInstance().getDialog(context).show();
			new Thread(new Runnable() {
				public void run() {
					// Blocking POST on the worker thread; the outcome is left in abst.erroCode and
					// abst.errMsg and is only read after posting back through mHandler.
					HttpConnect.postStringRequest(abst);
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							try {
								synchronized (lock) {
									bRunning = false;
								}
								DialogUtil.getInstance().dismiss();
								if (abst.erroCode == 0) {// 请求成功
									// Identity checks pick the branch; a newer upload or save
									// replaces the field, so only the latest object of each kind
									// matches.
									if (avatarabst == abst) {// 头像
										// Whatever avatarabst.getFilePath() returns becomes the
										// user's avatar and is then mirrored into the local
										// account row for this uid.
										user.setAvatar(avatarabst.getFilePath());// 头像
										AppApplication.setUserItem(user);

										AppApplication.getSQLHelper();
										String sql = "update account set avatar='"
												+ user.getAvatar()
												+ "' where uid="
												+ AppApplication.getUserItem()
														.getUid();
										DBUtil.getInstance(
												AppApplication.getMyContext())
												.updateData(sql);// 更新本地用户头像

										// The "broad_update_head" broadcast lets other screens
										// that listen for it refresh the avatar.
										Intent broadIntent = new Intent();
										broadIntent
												.setAction("broad_update_head");
										AppApplication.getMyContext()
												.sendBroadcast(broadIntent);
									}
									if (perseditAbst == abst) {// 其它个人信息
										// A successful profile save marks the user as complete,
										// both in memory ("1") and in the account table
										// (isperfect=1).
										user.setIsperfect("1");
										AppApplication.setUserItem(user);
										String upDataSql = "update account set isperfect=1 where uid="
												+ AppApplication.getUserItem()
														.getUid();
										DBUtil.getInstance(
												AppApplication.getMyContext())
												.updateData(upDataSql);
										
									}
								}
								// The server message is shown for success and failure alike.
								toastMy.toshow(abst.errMsg);
							} catch (Exception e) {
								e.printStackTrace();
							}

						}
					});
				}
			}).start();
		} catch (Exception ex) {
			ex.printStackTrace();
			// Cleared here as well, or later calls would be blocked for good when starting the
			// thread throws.
			synchronized (lock) {
				bRunning = false;
			}
		}
	}




	/**
	 * 选择头像方式
	 */
	private void shanXuan() {
		// Shows a bottom sheet with camera and album choices; the third row and its divider are
		// hidden. dog is a final copy of the dialog for the listeners to close.
		final Dialog dog;
		Dialog reNameDialog = new Dialog(context, R.style.dialog_2);
		View jubaos_view = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.item_near_pop, null);
		// Full window width and content height; with BOTTOM|LEFT gravity the sheet sits along the
		// bottom edge.
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(windowWidth,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		WindowManager.LayoutParams localLayoutParams = reNameDialog.getWindow()
				.getAttributes();
		localLayoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
		reNameDialog.onWindowAttributesChanged(localLayoutParams);
		reNameDialog.addContentView(jubaos_view, params);
		reNameDialog.setCanceledOnTouchOutside(true);
		reNameDialog.show();
		dog = reNameDialog;
		final TextView title = (TextView) jubaos_view.findViewById(R.id.title);
		final Button item_popupwindows_camera1 = (Button) jubaos_view
				.findViewById(R.id.item_popupwindows_camera1);
		item_popupwindows_camera1.setText("拍照");
		final Button item_popupwindows_camera2 = (Button) jubaos_view
				.findViewById(R.id.item_popupwindows_camera2);
		item_popupwindows_camera2.setText("从手机相册选取");
		item_popupwindows_camera2
				.setBackgroundResource(R.drawable.btn_white_gray_selector_yuan_bottom);
		jubaos_view.findViewById(R.id.layout3).setVisibility(View.GONE);
		jubaos_view.findViewById(R.id.line3).setVisibility(View.GONE);
		final Button item_popupwindows_cancel = (Button) jubaos_view
				.findViewById(R.id.item_popupwindows_cancel);
		item_popupwindows_cancel.setText("取消");
		title.setText("选择");

		item_popupwindows_camera1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (dog != null) {
					// The camera is launched before the sheet is closed; its result comes back
					// under CODE_CAMERA.
					paizhao(CODE_CAMERA);
					dog.dismiss();
				}
			}
		});
		item_popupwindows_camera2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (dog != null) {
					// ACTION_PICK on external images; the chosen content URI returns under
					// CODE_ALBUM.
					Intent intent = new Intent(Intent.ACTION_PICK,
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					startActivityForResult(intent, CODE_ALBUM);
					dog.dismiss();
				}
			}
		});
		item_popupwindows_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (dog != null) {
					dog.dismiss();
				}
			}
		});

	}

	/**
	 * Same sheet layout with three options. Each option sets near_sex's label and its tag code and
	 * raises isSelect; nothing reaches the user item until save.
	 */
	private void MaleOrFemale() {
		final Dialog dog;
		Dialog reNameDialog = new Dialog(context, R.style.dialog_2);
		View jubaos_view = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.item_near_pop, null);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(windowWidth,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		WindowManager.LayoutParams localLayoutParams = reNameDialog.getWindow()
				.getAttributes();
		localLayoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
		reNameDialog.onWindowAttributesChanged(localLayoutParams);
		reNameDialog.addContentView(jubaos_view, params);
		reNameDialog.setCanceledOnTouchOutside(true);
		reNameDialog.show();
		dog = reNameDialog;
		final TextView title = (TextView) jubaos_view.findViewById(R.id.title);
		final Button item_popupwindows_camera1 = (Button) jubaos_view
				.findViewById(R.id.item_popupwindows_camera1);
		item_popupwindows_camera1.setText("男");
		item_popupwindows_camera1
				.setBackgroundResource(R.drawable.btn_white_gray_selector_yuan_bottom);
		final Button item_popupwindows_camera2 = (Button) jubaos_view
				.findViewById(R.id.item_popupwindows_camera2);
		item_popupwindows_camera2.setText("女");
		item_popupwindows_camera2
				.setBackgroundResource(R.drawable.btn_white_gray_selector_yuan_bottom);
		final Button item_popupwindows_camera3 = (Button) jubaos_view
				.findViewById(R.id.item_popupwindows_camera3);
		item_popupwindows_camera3.setText("保密");

		item_popupwindows_camera3
				.setBackgroundResource(R.drawable.btn_white_gray_selector_yuan_bottom);
		final Button item_popupwindows_cancel = (Button) jubaos_view
				.findViewById(R.id.item_popupwindows_cancel);
		item_popupwindows_cancel.setText("取消");
		title.setText("选择");

		item_popupwindows_camera1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (dog != null) {
					near_sex.setText("男");// 改变性别
					near_sex.setTag("1");
					isSelect = true;
					dog.dismiss();
				}
			}
		});
		item_popupwindows_camera2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (dog != null) {
					near_sex.setText("女");
					near_sex.setTag("2");
					isSelect = true;
					dog.dismiss();
				}
			}
		});
		item_popupwindows_camera3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (dog != null) {
					near_sex.setText("保密");
					near_sex.setTag("0");
					isSelect = true;
					dog.dismiss();
				}
			}
		});
		item_popupwindows_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (dog != null) {
					dog.dismiss();
				}
			}
		});

	}

	/**
	 * 处理签名修改、拍照、相册选图与裁剪的返回结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Two separate switches: the first handles the signature by result code, the second runs
		// the avatar steps camera or album, then crop, then upload, by request code.
		super.onActivityResult(requestCode, resultCode, data);
		Uri imageUri = null;
		switch (resultCode) {
		case CHANGE_SIGNATURE:
			// This branch reads data without a null check, so it expects an intent with the
			// result.
			String sightml = data.getStringExtra("signature");

			near_qianming.setText(sightml);
			break;
		}
		switch (requestCode) {
		case CODE_CAMERA:
			// Prefers the URI in the result; if there is none, it falls back to the file given to
			// the camera. If both are missing imageUri stays null, opening the stream throws and
			// the catch below absorbs it.
			if ((data == null || data.getData() == null) && imageUri_pic != null) {
				imageUri = imageUri_pic;
			} else if (data != null && data.getData() != null) {
				imageUri = data.getData();
			}
			try {

				// readPictureDegree returns 0 when the EXIF data can't be read, so no rotation is
				// applied.
				int degree = readPictureDegree(filePath);
				// 转化为BITMAP对象
				BitmapFactory.Options opts = new BitmapFactory.Options();
				// A sample size of 2 halves each side: a 4000x3000 photo decodes to 2000x1500, a
				// quarter of the pixels.
				opts.inSampleSize = 2; // 图片宽高都为原来的二分之一，即图片为原来的四分之一
				bitmap = BitmapFactory.decodeStream(getContentResolver()
						.openInputStream(imageUri), null, opts);

				bitmap = rotaingImageView(degree, bitmap);

			} catch (Exception e) {
				e.printStackTrace();
			}

			// Starts a square 1:1 crop, sized to the window width, whose result arrives as
			// CODE_CROP.
			if (bitmap != null) {
				Util.cropImageUriReturnUri(1, 1,
						BaseTools.getWindowsWidth(this),
						BaseTools.getWindowsWidth(this), CODE_CROP, this,
						imageUri);
			}
			break;
		case CODE_ALBUM:// 选择图片
			// Cancelling or an empty pick returns without cropping.
			if (data == null || data.getData() == null) {
				return;
			}
			imageUri = data.getData();
			Util.cropImageUriReturnUri(1, 1, BaseTools.getWindowsWidth(this),
					BaseTools.getWindowsWidth(this), CODE_CROP, this, imageUri);
			break;
		case CODE_CROP:// 裁剪完成后取回图片并上传头像

			if (data != null) {
				// Util.cropImageUri is where the crop output is read from; if it is null, bitmap
				// keeps whatever it already held.
				if (Util.cropImageUri != null) {
					bitmap = Util.decodeUriAsBitmap(Util.cropImageUri, Near_wshInfoActy.this);
				}
				if (bitmap != null) {
					// The bitmap is saved to the card cache and shown at once, before the upload
					// finishes; the saved file's content is sent Base64-encoded.
					filePath = FileCache.getInstance().addBitmapToSdCard(bitmap);
					pdr_riv_head.setImageBitmap(bitmap);
					avatarabst = new AvatarAbst();
					avatarabst.setFilePath(Baseformat.endcodeBase64File(filePath));
					queryData(avatarabst);
					
				}
			}

			break;
		}

	}

	/**
	 * 相机拍照
	 */
	public void paizhao(int num) {
		// Names the camera file with a timestamp; "hh" is the 12-hour field, so 14:05:09 adds
		// "020509" before "temp.jpg".
		try {
			SimpleDateFormat sDateFormat = new SimpleDateFormat(
					"yyyyMMddhhmmss");
			String address = sDateFormat.format(new java.util.Date());
			picCamero = new File(ContentData.BASE_CUT_PICS + "/" + address
					+ "temp.jpg");
			// Kept in the static field so onActivityResult can find the photo when the camera
			// returns no data URI.
			imageUri_pic = Uri.fromFile(picCamero);
			Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
			intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri_pic);
			startActivityForResult(intent, num);
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception, such as no app answering IMAGE_CAPTURE, shows the unsupported-feature
			// toast.
			toastMy.toshow("你的手机不支持该功能！");
		}
	}

	/**
	 * Rotates by angle degrees through a Matrix into a new filtered bitmap; at 90 or 270 width and
	 * height swap. A null bitmap throws, which the camera branch's try catches.
	 */
	public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {

		// 旋转图片 动作
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		System.out.println("angle2=" + angle);
		// 创建新的图片
		Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
				bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		return resizedBitmap;
	}

	
	// 读取图片属性：旋转的角度
	public int readPictureDegree(String path) {
		// Maps the EXIF orientation to clockwise degrees 90, 180 or 270; a missing tag, flipped
		// orientations and read errors all give 0.
		int degree = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			int orientation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}

	/**
	 * Today's date as strings, refreshed on each pickDate, and the current selection, shared with
	 * the picker listeners and read by the confirm button.
	 */
	private String maxyear, maxmounth, maxday;
	private String pickYear, pickMounth, pickDay;

	/**
	 * 选择日期
	 * 
	 * @param tv
	 */
	private void pickDate(final TextView tv, final int minyear) {

		// Builds a year/month/day dialog that never allows a day after today; confirming writes
		// birthday, shows the age on tv and keeps the raw date as its tag.
		View view = LayoutInflater.from(this).inflate(
				R.layout.personinfo_submit_age, null);
		((TextView) view.findViewById(R.id.poptitle)).setText("选择日期");
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String date = sdf.format(new Date());

		// Splitting "yyyy-MM-dd" keeps zero-padded parts such as "03"; Integer.parseInt reads them
		// as 3.
		maxyear = date.split("-")[0];
		maxmounth = date.split("-")[1];
		maxday = date.split("-")[2];

		pickYear = maxyear;
		pickMounth = maxmounth;
		pickDay = maxday;
		// A stored birthday is used as the starting selection; a year below minyear, for example
		// 1975 with 1980, or the "0" year, resets all three parts to today.
		if (birthday != null && !"".equals(birthday)) {
			pickYear = birthday.split("-")[0];
			pickMounth = birthday.split("-")[1];
			pickDay = birthday.split("-")[2];
			if (Integer.parseInt(pickYear) < minyear) {
				pickYear = maxyear;
				pickMounth = maxmounth;
				pickDay = maxday;
			}
		}

		final NumberPicker numberPicker = (NumberPicker) view
				.findViewById(R.id.np1);
		final NumberPicker numberPicker1 = (NumberPicker) view
				.findViewById(R.id.np2);
		final NumberPicker numberPicker2 = (NumberPicker) view
				.findViewById(R.id.np3);
		view.findViewById(R.id.np4).setVisibility(View.GONE);

		// 设置日期选择范围
		numberPicker.setMinValue(minyear);
		numberPicker.setMaxValue(Integer.parseInt(maxyear));

		// A future birth year is clamped to the current year.
		if (Integer.parseInt(pickYear) > Integer.parseInt(maxyear)) {
			numberPicker.setValue(Integer.parseInt(maxyear));
		} else {
			numberPicker.setValue(Integer.parseInt(pickYear));
		}
		numberPicker
				.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

					@Override
					public void onValueChange(NumberPicker arg0, int oldVlue,
							int newVlue) {
						pickYear = Integer.toString(newVlue);
						// In the current year months stop at the current month, otherwise at 12.
						if (Integer.parseInt(maxyear) == newVlue) {
							numberPicker1
									.setMaxValue(Integer.parseInt(maxmounth));
						} else {
							numberPicker1.setMaxValue(12);
						}
						// Day limit from the selected month: leap years are divisible by 400, or
						// by 4 but not 100, so 2000 gives 29 and 1900 gives 28.
						if (numberPicker1.getValue() == 2) {// 如果是2月
							if (numberPicker.getValue() % 400 == 0
									|| (numberPicker.getValue() % 4 == 0 && numberPicker
											.getValue() % 100 != 0)) {
								numberPicker2.setMaxValue(29);
							} else {
								numberPicker2.setMaxValue(28);
							}
						} else if (numberPicker1.getValue() == 4
								|| numberPicker1.getValue() == 6
								|| numberPicker1.getValue() == 9
								|| numberPicker1.getValue() == 11) {
							numberPicker2.setMaxValue(30);
						} else {
							numberPicker2.setMaxValue(31);
						}
						// In the current year, with the picked month at or past the current one,
						// days are capped at today.
						if (Integer.parseInt(maxyear) <= Integer
								.parseInt(pickYear)
								&& Integer.parseInt(maxmounth) <= Integer
										.parseInt(pickMounth)) {
							numberPicker2.setMaxValue(Integer.parseInt(maxday));
						}

					}
				});
		numberPicker1.setMinValue(1);
		// pickYear at or above maxyear means the current year, so months stop at the current one.
		if (Integer.parseInt(maxyear) <= Integer.parseInt(pickYear)) {
			numberPicker1.setMaxValue(Integer.parseInt(maxmounth));// 最大到当前月份
			if (Integer.parseInt(pickMounth) > Integer.parseInt(maxmounth)) {
				numberPicker1.setValue(Integer.parseInt(maxmounth));// 默认为当前月份
			} else {
				numberPicker1.setValue(Integer.parseInt(pickMounth));
			}
		} else {
			numberPicker1.setMaxValue(12);// 最大到12月份
			numberPicker1.setValue(Integer.parseInt(pickMounth));
		}

		numberPicker1
				.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
					@Override
					public void onValueChange(NumberPicker picker, int oldVal,
							int newVal) {
						// Kept unpadded here, for example "3"; the confirm button pads it.
						pickMounth = Integer.toString(newVal);
						if (newVal == 2) {// 如果是2月
							if (numberPicker.getValue() % 400 == 0
									|| (numberPicker.getValue() % 4 == 0 && numberPicker
											.getValue() % 100 != 0)) {
								numberPicker2.setMaxValue(29);
							} else {
								numberPicker2.setMaxValue(28);
							}
						} else if (newVal == 4 || newVal == 6 || newVal == 9
								|| newVal == 11) {
							numberPicker2.setMaxValue(30);
						} else {
							numberPicker2.setMaxValue(31);
						}

						if (Integer.parseInt(maxyear) <= Integer
								.parseInt(pickYear)
								&& Integer.parseInt(maxmounth) <= newVal) {
							numberPicker2.setMaxValue(Integer.parseInt(maxday));
						}
					}
				});
		// At first, days outside the current month go up to 31; the month and year listeners
		// narrow this once either changes.
		numberPicker2.setMinValue(1);// 设置默认天数
		if (Integer.parseInt(maxyear) <= Integer.parseInt(pickYear)) {// 当前年
			if (Integer.parseInt(maxmounth) <= Integer.parseInt(pickMounth)) {// 当前月
				numberPicker2.setMaxValue(Integer.parseInt(maxday));
				if (Integer.parseInt(pickDay) > Integer.parseInt(maxday)) {
					numberPicker2.setValue(Integer.parseInt(maxday));// 默认为当前日
				} else {
					numberPicker2.setValue(Integer.parseInt(pickDay));
				}
			} else {
				numberPicker2.setMaxValue(31);
				numberPicker2.setValue(Integer.parseInt(pickDay));
			}
		} else {
			numberPicker2.setMaxValue(31);
			numberPicker2.setValue(Integer.parseInt(pickDay));
		}

		numberPicker2
				.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

					@Override
					public void onValueChange(NumberPicker arg0, int oldVlue,
							int newVlue) {
						pickDay = Integer.toString(newVlue);
					}
				});

		view.findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Listener values come from Integer.toString, so 3 becomes "3"; padding to "03"
				// keeps birthday in yyyy-MM-dd form. Parts taken from the split are already two
				// digits.
				if (pickMounth.length() < 2) {// 添加一个零
					pickMounth = "0" + pickMounth;
				}
				if (pickDay.length() < 2) {// 添加一个零
					pickDay = "0" + pickDay;
				}
				birthday = pickYear + "-" + pickMounth + "-" + pickDay;
				tv.setText(getAgeByBirthday(birthday));
				tv.setTag(birthday);
				dialogBuilder.dismiss();

			}
		});
		view.findViewById(R.id.cancel).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						dialogBuilder.dismiss();
					}
				});

		// Shown only if not already showing, so a second tap while the dialog is open does not set
		// a new view.
		dialogBuilder = NiftyDialogBuilder.getInstance(this);
		if (!dialogBuilder.isShowing()) {
			dialogBuilder
					.setCustomView(view, this, R.drawable.fangchan_dia_bg)
					.isCancelableOnTouchOutside(false).show();
		}
	}

	/**
	 * 根据生日计算年龄
	 * 
	 * @param birth
	 *            格式yyyy-MM-dd
	 * @return 年龄，无法计算时为“未知”
	 */
	public String getAgeByBirthday(String birth) {
		// Age is the year difference, less one if this year's birthday hasn't come yet: a
		// difference of 30 with birth month 8 and current month 5 gives 29. Within the birth
		// month, day 10 against birth day 20 also takes one off.
		String s = "未知";
		try {

			Calendar cal = Calendar.getInstance();
			Date birthday = new SimpleDateFormat("yyyy-MM-dd").parse(birth);
			if (cal.before(birthday)) {
				throw new IllegalArgumentException("请确认您的生日与当前时间正确！");
			}
			int yearNow = cal.get(Calendar.YEAR); // 当前年份
			int monthNow = cal.get(Calendar.MONTH) + 1; // 当前月份
			int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH); // 当前日期
			cal.setTime(birthday);
			int yearBirth = cal.get(Calendar.YEAR);
			int monthBirth = cal.get(Calendar.MONTH) + 1;
			int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);
			int age = yearNow - yearBirth; // 计算整岁数
			// monthNow equal to monthBirth checks the day; monthNow below monthBirth always
			// subtracts one.
			if (monthNow <= monthBirth) {
				if (monthNow == monthBirth) {
					if (dayOfMonthNow < dayOfMonthBirth)
						age--;// 当前日期在生日之前，年龄减一
				} else {
					age--;// 当前月份在生日之前，年龄减一
				}
			}
			s = age + "";
		} catch (Exception e) {
			// Any parse error leaves the result as "未知".
			e.printStackTrace();
		}
		return s;
	}


}
