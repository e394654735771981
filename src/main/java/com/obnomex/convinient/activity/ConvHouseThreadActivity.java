/*
 * Requests the house-listing thread data as soon as the screen is created and handles the reply
 * through a Handler. initData must run first, because the request sends convGetHouseThreadInfo and
 * the handler later reads the parsed list from that same object. On reply, the returned list
 * replaces the empty one, setAllViews walks it and logs each row's lower-cased type, and the
 * shared loading dialog is dismissed.
 */
package com.obnomex.convinient.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.pridaLio.HttpApi;
import com.pridaLio.XYLog;
import com.obnomex.BaseActy;
import com.obnomex.convinient.Info.ConvGetHouseThreadInfo;
import com.obnomex.convinient.beans.ConvHouseThreadBean;
import com.obnomex.convinient.util.DialogUtil;
import com.mocuz.daganyu.R;

import java.util.ArrayList;

/**
 *@category 房产二手跳转到详情时候的acitvity	
 */

public class ConvHouseThreadActivity extends BaseActy{
	
	private ConvHouseThreadBean convGetHouseThreadBean;
	private ArrayList<ConvHouseThreadBean> ArrconvGetHouseThreadBean;
	private ConvGetHouseThreadInfo convGetHouseThreadInfo;
	//responsible for get the param of this thread
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.conv_web);
		
		initData();
		getHouseThradData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	
	private void initData() {
		ArrconvGetHouseThreadBean = new ArrayList<ConvHouseThreadBean>();
		convGetHouseThreadInfo = new ConvGetHouseThreadInfo();
	}
	
	private void setAllViews() {
		// An empty list only logs "get nothing"; for a non-empty list, each element's type must be
		// non-null for toLowerCase to succeed.
		if (ArrconvGetHouseThreadBean.size() != 0) {
			XYLog.i("housethreadbean","begin analize");
			for (int i = 0; i < ArrconvGetHouseThreadBean.size(); i++) {
				convGetHouseThreadBean = ArrconvGetHouseThreadBean.get(i);
				String type = convGetHouseThreadBean.type.toLowerCase();
				XYLog.i("housethreadbean","current row type "+ type);
			}
			XYLog.i("housethreadbean","end analize");
		}else {
			XYLog.i("housethreadbean","get nothing");
		}
	}
	
	//去获得数据
	private void getHouseThradData() {
		// The reply arrives through webGetHouseThreadHandler, which reads its results from this
		// same info object.
		HttpApi.getInstance().doActionWithMsg(convGetHouseThreadInfo, 
				webGetHouseThreadHandler, 0);
	}

	Handler webGetHouseThreadHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			ArrconvGetHouseThreadBean = convGetHouseThreadInfo.GetArrhouseThreadBean();
			
			setAllViews();
			
			
			DialogUtil.getInstance().dismiss();
		};
	};
	
	
	
}
