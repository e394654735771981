/*
 * Base for the app's fragments: onAttach stores the host activity and derives from it the toast
 * helper, screen width and height in pixels, a Volley queue and a database service, so all of
 * these stay null until the fragment is attached. initAll runs initData before initEvent, so
 * listeners are attached only after data setup.
 */
package com.brivotra.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.brivotra.db.DBService;
import com.brivotra.games.utils.GameUtils;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.myviews.ErroView;
import com.brivotra.utils.Toast_Dialog_My;

import java.util.ArrayList;
import java.util.List;

/**
 * 碎片基类：onAttach 时取得 myActivity 与屏幕宽高，子类在 onCreateView 中调用 initAll()。
 */
public abstract class BaseFragment extends Fragment {
	public Activity myActivity;
	public View myView;
	public Handler mHandler = new Handler();
	public boolean bRunning = false;
	public Object lock = new Object();
	public Toast_Dialog_My toastMy;
	public ProgressDialog pd;
	public ErroView myErroView;
	public List<MyHttpAbst> myAbstList = new ArrayList<MyHttpAbst>();
	public RequestQueue requestQueue;
	public int windowWidth;
	public int windowHeight;
	public GameUtils gameUstils;
	public DBService db;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		myActivity = activity;
		toastMy = new Toast_Dialog_My(activity);
		windowWidth = activity.getResources().getDisplayMetrics().widthPixels;
		windowHeight = activity.getResources().getDisplayMetrics().heightPixels;
		// The Volley queue and database service take the host activity as their context, so they
		// are tied to that activity's lifetime.
		requestQueue = Volley.newRequestQueue(activity);
		db = new DBService(activity);
	}

	public void initAll() {
		initData();
		initEvent();
	}

	public abstract void initData();

	public abstract void initEvent();

	public void myServerErro() {
		toastMy.toDialog("网络链接不正常，请查看您的网络链接");
	}
}
