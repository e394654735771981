/*
 * Base for the app's screens: onCreate applies the saved skin theme, runs the platform creation,
 * then builds the shared helpers (toast dialogs, screen width, a Volley queue, an image loader and
 * a database service). Subclasses call initAll after setContentView, which runs their four hooks
 * in a fixed order: find views, load data, fill views, attach listeners. onStop cancels queued
 * Volley requests tagged with this activity and releases each connection recorded in myAbstList.
 */
package com.brivotra.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.brivotra.db.DBService;
import com.brivotra.games.utils.GameUtils;
import com.brivotra.myerror.MyErroUtil;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.myviews.ErroView;
import com.brivotra.myviews.GameTopBarView;
import com.brivotra.myviews.TopBarCommonView;
import com.brivotra.utils.StringUtils;
import com.brivotra.utils.Toast_Dialog_My;
import com.obnomex.usecenter.utils.SkinSettingManager;
import com.pridaLio.imageloader.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 页面基类（同 com.obnomex.BaseActy）：子类在 setContentView 之后调用 initAll()。
 */
public abstract class BaseActivity extends Activity implements View.OnClickListener {
	public Context context;
	public Handler mHandler = new Handler();
	public boolean bRunning = false;// 线程是否在运行
	public Object lock = new Object();
	public Toast_Dialog_My toastMy;
	public ProgressDialog pd;
	public int windowWidth;
	public TopBarCommonView myTopBar;
	public GameTopBarView gameTopBar;
	public ErroView myErroView;
	public List<MyHttpAbst> myAbstList = new ArrayList<MyHttpAbst>();
	public RequestQueue requestQueue;
	public SimpleDateFormat fileSimple = new SimpleDateFormat("yyyyMMddHHmmss");
	public ImageLoader imageLoader;
	public GameUtils gameUstils;
	public DBService db;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme is set before super.onCreate and any setContentView, so every view inflated
		// for this screen picks up the current skin.
		setTheme(new SkinSettingManager(this).getCurrentSkinRes());
		super.onCreate(savedInstanceState);
		MyErroUtil.setMyError(this);
		this.context = this;
		this.toastMy = new Toast_Dialog_My(this);
		this.windowWidth = getResources().getDisplayMetrics().widthPixels;
		this.requestQueue = Volley.newRequestQueue(this);
		this.imageLoader = new ImageLoader();
		this.db = new DBService(this);
	}

	public void initAll() {
		initView();
		initData();
		initViewData();
		initEvent();
	}

	public abstract void initView();

	public abstract void initData();

	public abstract void initViewData();

	public abstract void initEvent();

	@Override
	protected void onStop() {
		super.onStop();
		if (requestQueue != null) {
			// Only requests whose tag is this activity are cancelled; requests added without that
			// tag keep running.
			requestQueue.cancelAll(this);
		}
		if (!StringUtils.isList(myAbstList)) {
			for (int i = 0; i < myAbstList.size(); i++) {
				myAbstList.get(i).releaseConnection();
			}
			// The list is cleared after releasing so a later onStop does not release the same
			// connections a second time.
			myAbstList.clear();
		}
	}

	public void myCloseActivity() {
		finish();
	}

	public void myServerErro() {
		toastMy.toDialog("网络链接不正常，请查看您的网络链接");
	}
}
