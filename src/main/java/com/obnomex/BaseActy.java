/*
 * Base activity that applies the saved skin theme and sets up shared helpers: a dialog helper, a
 * Volley request queue and a list of HTTP helpers that subclasses can register in. The theme is
 * applied before creation and again on every resume. When the activity stops, it cancels its
 * queued Volley requests and releases each registered helper's connection. A click on the back
 * view closes the activity.
 */
package com.obnomex;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.View;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.obnomex.usecenter.utils.SkinSettingManager;
import com.brivotra.myerror.MyErroUtil;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.utils.StringUtils;
import com.brivotra.utils.Toast_Dialog_My;
import com.mocuz.daganyu.R;

import java.util.ArrayList;
import java.util.List;

public class BaseActy extends Activity implements View.OnClickListener{
	public Handler mHandler = new Handler();
	public boolean bRunning = false;// 线程是否在运行
	public Context context;
	public Toast_Dialog_My toastMy;
	public RequestQueue requestQueue;
	public Object lock = new Object();
	public Gson gson = new Gson();
	private boolean mNeedBackGesture = false;
	public List<MyHttpAbst> myAbstList=new ArrayList<MyHttpAbst>();
	GestureDetector mGestureDetector;
     
    protected void onCreate( Bundle savedInstanceState ) 
    {  
        // The theme is set before super.onCreate so that it is in place before any view is built.
        setTheme(new SkinSettingManager(this).getCurrentSkinRes()); 
        
        super.onCreate(savedInstanceState);
        this.toastMy = new Toast_Dialog_My(this);
        MyErroUtil.setMyError(this);
        this.toastMy = new Toast_Dialog_My(this);
        this.context=this;
        requestQueue=Volley.newRequestQueue(this);
        // This replaces the list made at field initialisation, so helpers added before onCreate
        // are dropped.
        myAbstList=new ArrayList<MyHttpAbst>();
    } 
    
    @Override
    protected void onResume()
    {
    	// Setting the theme here only affects views inflated afterwards; views already on screen
    	// keep their old look.
    	setTheme(new SkinSettingManager(this).getCurrentSkinRes());
    	super.onResume();
    }
    
    @Override
    public void onStop() {
    	super.onStop();
    	// Volley's cancelAll(tag) cancels only requests tagged with this activity. Each cleanup
    	// step has its own try, so a failure here still lets the connections below be released.
    	try {
			if (this.requestQueue!=null) {
				this.requestQueue.cancelAll(this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
    	try {
			// The release loop runs only when StringUtils.isList reports false for the list. The
			// list is cleared afterwards so released helpers are not released again on a later
			// stop.
			if (!StringUtils.isList(myAbstList)) {
				for (int i = 0; i < myAbstList.size(); i++) {
					myAbstList.get(i).releaseConnection();
				}
				myAbstList.clear();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
    	
    }

	@Override
	public void onClick(View v) {
		// Only the view with id tb_tv_back is handled, and it finishes the activity; other ids do
		// nothing.
		switch (v.getId()) {
		case R.id.tb_tv_back:{
			finish();
		}break;
		}
	}
	/**
	 * Depends on toastMy, which is only set in onCreate, so calling this before onCreate throws.
	 */
	public void myServerErro() {
		toastMy.toDialog("网络链接不正常，请查看您的网络链接");
		
	}
}
