/*
 * Shows the device's images from MediaStore in a grid so the user can pick some, up to a maximum
 * passed in the intent, and leaves the picked files in the static listf. onCreate resets the
 * shared static state, reads the limit, calls initAll, then starts a background query. That query
 * fills picBeanAll and posts message 111, which mHandler handles on the main thread by hiding the
 * progress view and refreshing the adapter. Submit copies arraySelect paths into listf before
 * finishing, while back or the header button empties listf.
 */
package com.brivotra.activity.piclist;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivotra.app.BaseActivity;
import com.brivotra.utils.StringUtils;
import com.mocuz.daganyu.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class SelectImgActivity extends BaseActivity implements AbsListView.OnScrollListener {
	/**
	 * These fields are static, so they outlive the activity; onCreate replaces arraySelect and
	 * listf each time, so a list reference kept from an earlier session goes stale.
	 */
	public static ArrayList<FileReference> arraySelect;// 准备选择的文件
	public static List<File> listf = new ArrayList<File>();// 返回的选择的文件
	/**
	 * Drives the submit button's enabled state and the counter text in setShowSize; onCreate
	 * resets it to 0.
	 */
	public static int loadFileSum = 0;// 已选择的图片数
	public static int maxFileNum = 4;
	
	/**
	 * Depending on StringUtils.isList, this either swaps in a fresh list, so a holder of the old
	 * one keeps its contents, or empties the current list in place.
	 */
	public static void clearData(){
		if(StringUtils.isList(listf)){
			listf=new ArrayList<File>();
		}else{
			listf.clear();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadFileSum = 0;
		setContentView(R.layout.selectimg_layout);
		
		arraySelect = new ArrayList<FileReference>(1);
		arraySelect.clear();
		picBeanAll = new ArrayList<FileReference>(1);
		picBeanAll.clear();
		listf = new ArrayList<File>();
		
		// Falls back to 4 when the caller passed no limit.
		maxFileNum = getIntent().getIntExtra("maxFileNum", 4);
		initAll();
		loadImages();
	}
	

	@Override
	public void initData() {
		
	}

	@Override
	public void initView() {

		hd_common_back = (LinearLayout) findViewById(R.id.hd_common_back);
		wf_prg=(LinearLayout) findViewById(R.id.wf_prg);
		select_submit = (TextView) findViewById(R.id.select_submit);

		showsize = (TextView) findViewById(R.id.showsize);
		myGrid = (GridView) findViewById(R.id.myGrid);
		myGrid.setSelector(new ColorDrawable(0));// 去除点击背景
		
	}

	@Override
	public void initViewData() {		
		setShowSize();
		
		myAdapter = new Select_Img_Adapter(picBeanAll, handler, context, myGrid);
		myGrid.setAdapter(myAdapter);	
	}
	
	//显示文件个数
	public void setShowSize() {
		// Submit is only usable once at least one image is counted; with 2 picked of 4 the label
		// reads "2/4".
		if (loadFileSum > 0) {
			select_submit.setTextColor(getResources().getColor(R.color.text5));
			select_submit.setEnabled(true);
		} else {
			select_submit.setTextColor(getResources().getColor(R.color.gray));
			select_submit.setEnabled(false);
		}
		showsize.setText(loadFileSum+"/"+maxFileNum);
	}

	@Override
	public void initEvent() {
		select_submit.setOnClickListener(this);
		hd_common_back.setOnClickListener(this);
		myGrid.setOnScrollListener(this);
	}


	//图片加载与显示
	private void loadImages() {
		
		getPicdata();
	}
	
	 /**
	  * Runs the query off the main thread and appends to picBeanAll there; the grid only sees the
	  * rows after message 111 is handled.
	  */
	 private void getPicdata() {	
		wf_prg.setVisibility(View.VISIBLE);
		new Thread(new Runnable() {
			public void run() {
				Cursor bigImgCursor;
			    String[] bigImgPprojection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.TITLE, MediaStore.Images.Media.DATA};
			   // Sorting by DATA descending orders the grid by file path, reversed.
			   bigImgCursor = MediaStore.Images.Media.query(getContentResolver(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, bigImgPprojection, null, null, MediaStore.Images.Media.DATA + " desc");
			   // Both branches post 111, so the progress view is hidden even when there are no
			   // images.
			   if(bigImgCursor.getCount() != 0)
			   {
				   int bigImgPathIndex = bigImgCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				   int bigImgNameIndex = bigImgCursor.getColumnIndexOrThrow(MediaStore.Images.Media.TITLE);
				   for(int i=0; i < bigImgCursor.getCount(); i++)
				   {
				    bigImgCursor.moveToPosition(i);				   
				    String fileName = bigImgCursor.getString(bigImgNameIndex);
					String filePath = bigImgCursor.getString(bigImgPathIndex);
					
					// Each row gets a freshly generated 32-length id from StringUtils.uuid32len.
					FileReference fr = new FileReference(fileName, filePath, 0, 0, false,1, StringUtils.uuid32len(),"");
					picBeanAll.add(fr);
				   }
				   bigImgCursor.close();
				   mHandler.obtainMessage(111).sendToTarget();
			   }
			   else
				   mHandler.obtainMessage(111).sendToTarget();
			}
		}).start();
	}

	public void updateAdapter() {
		myAdapter.setData(picBeanAll);
		myAdapter.notifyDataSetChanged();
		
	}

	// 选择好的图片返回
	private void toActivity() {		
		// Cleared first so files from an earlier result are not returned again; the order of listf
		// follows arraySelect.
		listf.clear();
		if (arraySelect != null && arraySelect.size() >= 0) {
			for (FileReference ibean : arraySelect) {
				listf.add(new File(ibean.getFilePath()));
			}			
		}
		
		finish();//关闭选择图片界面
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);	
	}

	// listview 滚动事件监听器
	@Override
	public void onScroll(AbsListView arg0, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Index of the last visible cell: with first 8 and 12 visible, lastItem is 19.
		lastItem = firstVisibleItem + visibleItemCount - 1;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Shows the end-of-list toast once, when scrolling stops with the last image visible;
		// updateFlag blocks repeats for this activity instance.
		if (!updateFlag && picBeanAll != null && picBeanAll.size() != 0 && lastItem >= picBeanAll.size() - 1
				&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			toastMy.toshow("图片加载完了");
			updateFlag = true;
		}
	}

	private int lastItem;
	private boolean updateFlag = false;
	private GridView myGrid;
	private LinearLayout hd_common_back;
	private TextView select_submit;
	private LinearLayout wf_prg;
	
	private List<FileReference> picBeanAll;// 全部照片数据
	private Select_Img_Adapter myAdapter;
	private TextView showsize;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			// Back discards the selection the same way the header back button does.
			if (listf != null) {
				listf.clear();
			}
			finish();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		switch (id) {
		case R.id.hd_common_back:
			if (listf != null) {
				listf.clear();
			}
			finish();
			break;
		case R.id.select_submit:
			// 返回选择的图片
			toActivity();
			break;
		}
	}

	private Handler handler;

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				// Hidden for every message before dispatch, so both 111 and 222 end the loading
				// state.
				wf_prg.setVisibility(View.GONE);
				switch (msg.what) {				
				case 111:
					updateAdapter();					
					break;	
				case 222:
					wf_prg.setVisibility(View.GONE);
					break;
				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
}
