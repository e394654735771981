/*
 * Shows a swipeable full-screen gallery of the images in the "ibs" list extra, opening at the
 * "select" index (default 0). onCreate builds one page view per image, then posts LOADING_IMAGE to
 * a main-thread Handler, which attaches the adapter and jumps to the chosen page. Tapping an image
 * closes the screen. Back-key handling and onDestroy both detach the pages and drop the image
 * reference.
 */
package com.brivotra.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridaLio.imageloader.ImageLoader;
import com.pridania.view.imageshow.TouchImageView;
import com.brivotra.adapter.ViewPagerAdapter;
import com.brivotra.entity.WfxImgsBean;
import com.mocuz.daganyu.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * 多张大图查看
 * 
 * 
 */
public class ViewPagerActivity extends Activity implements View.OnClickListener {

	/**
	 * External storage root plus "/DDImage/"; saveFile writes here.
	 */
	private static final String ALBUM_PATH = Environment
			.getExternalStorageDirectory() + "/DDImage/";
	private static final int LOADING_IMAGE = 0;
	private int selectIndex;
	private ArrayList<View> pageViews;
	private ArrayList<WfxImgsBean> ibs;
	private ViewPager viewPager;
	private ViewPagerAdapter mAdapter;
	/**
	 * Ends up pointing at the image view of the last page built, since each loop pass overwrites
	 * it.
	 */
	private TouchImageView iv;
	private String fileName;
	private Bitmap mBitmap;
	private DisplayMetrics dm;
	private ImageLoader imageLoader;
	private String filePath;
	private String newFilePath;

	/**
	 * Created with the main thread's looper during construction, so the adapter is set in a later
	 * message after onCreate has returned.
	 */
	private Handler mHander = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LOADING_IMAGE:
				mAdapter = new ViewPagerAdapter(pageViews);
				viewPager.setAdapter(mAdapter);
				viewPager.setCurrentItem(selectIndex);
				break;
			}
		}
	};

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wfx_viewpager);

		pageViews = new ArrayList<View>();
		viewPager = (ViewPager) findViewById(R.id.pager);
		// The list extra is required: getView reads its size, so a missing "ibs" would fail there.
		ibs = (ArrayList<WfxImgsBean>) getIntent().getSerializableExtra("ibs");
		selectIndex = getIntent().getIntExtra("select", 0);
		dm = new DisplayMetrics();
		imageLoader = new ImageLoader();

		getWindowManager().getDefaultDisplay().getMetrics(dm);
		getView(ibs);
	}

	@SuppressLint("InflateParams")
	private void getView(final ArrayList<WfxImgsBean> list) {

		pageViews.clear();
		final int count = list.size();
		for (int i = 0; i < count; i++) {

			View view = LayoutInflater.from(this).inflate(
					R.layout.wfx_viewpager_header, null);
			iv = (TouchImageView) view.findViewById(R.id.imge);
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});

			TextView mcount = (TextView) view.findViewById(R.id.count);

			// Counter text is one-based; for example, the third of five images reads "(3/5)".
			mcount.setText(String.format("(%s/%s)", i + 1, count));
			// Each page loads the bean's thumb URL through ImageLoader, with person_btn shown as
			// the placeholder.
			imageLoader.DisplayImage(list.get(i).getThumb(), iv,
					R.drawable.person_btn);

			TextView mcontent = (TextView) view.findViewById(R.id.content);
			mcontent.setOnClickListener(this);
			mcontent.setText("");
			// The thumb URL is kept as the text view's tag, and the view's clicks go to this
			// activity's onClick.
			mcontent.setTag(list.get(i).getThumb());
			iv.setLayoutParams(new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT));

			pageViews.add(view);
		}
		// Pages are attached only through this message, after every view in the list has been
		// built.
		mHander.sendEmptyMessage(LOADING_IMAGE);
	}

	// 通过地址得到图片
	public InputStream getImageStream(String path) throws Exception {
		URL url = new URL(path);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setConnectTimeout(5 * 1000);
		conn.setRequestMethod("GET");
		if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
			return conn.getInputStream();
		}
		return null;
	}

	// 保存到本地
	public void saveFile(Bitmap bm, String fileName) throws IOException {
		// A null bitmap writes nothing.
		if (bm != null) {
			File dirFile = new File(ALBUM_PATH);
			if (!dirFile.exists()) {
				// mkdir creates only the last folder level, so the storage root must already
				// exist.
				dirFile.mkdir();
			}
			// Keeps the text after the last "/", so ".../a/b/pic.jpg" becomes "pic.jpg", and a
			// name with no "/" is used whole.
			newFilePath = fileName.substring(fileName.lastIndexOf("/") + 1,
					fileName.length());
			File myCaptureFile = new File(ALBUM_PATH + newFilePath);
			BufferedOutputStream bos = new BufferedOutputStream(
					new FileOutputStream(myCaptureFile));
			// Encodes as JPEG at quality 80, and the media-scanner broadcast asks the system to
			// index the new file.
			bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
			Uri localUri = Uri.fromFile(myCaptureFile);
			Intent localIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE",
					localUri);
			sendBroadcast(localIntent);
			bos.flush();
			bos.close();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Detaching the pages and clearing the bitmap lets the images be freed before the
			// screen closes.
			if (viewPager != null) {
				viewPager.removeAllViews();
			}
			viewPager = null;
			if (iv != null) {
				iv.setImageBitmap(null);
				iv = null;
			}
			System.gc();
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// The same release as on the back key, for exits that do not pass through onKeyDown; the
		// null checks make running it twice harmless.
		if (viewPager != null) {
			viewPager.removeAllViews();
		}
		viewPager = null;
		if (iv != null) {
			iv.setImageBitmap(null);
			iv = null;
		}

		System.gc();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {

	}

}
