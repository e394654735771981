/*
 * Turns the error code carried by a MyHttpAbst result into user-facing feedback and reports
 * whether the result can be used. Codes 1, 2 and 3 give request-error, timeout and no-network
 * messages and return false; any other code returns true with no feedback. checkJson writes to the
 * LoadNODataView and checkJson_new to the ErroView given at construction, and whenever that view
 * is null a Toast_Dialog_My message is shown instead. A non-empty errMsg from the result replaces
 * the built-in text, except for code 3 when an ErroView is present.
 */
package com.brivotra.utils;

import android.content.Context;
import android.view.View;

import com.Tools.errorViews.LoadNODataView;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.myviews.ErroView;
import com.mocuz.daganyu.R;

public class JsonErroMsg {
	public Context context;
	public Toast_Dialog_My toastMy;
	public LoadNODataView noData_View;
	public ErroView myErroView;
	public JsonErroMsg(Context context,LoadNODataView noData_View) {
		this.context = context;
		toastMy = new Toast_Dialog_My(context);
		this.noData_View = noData_View;
	}
	/**
	 * The view starts hidden so it appears only once checkJson_new finds an error code.
	 */
	public JsonErroMsg(Context context,ErroView myErroView) {
		this.context = context;
		toastMy = new Toast_Dialog_My(context);
		this.myErroView = myErroView;
		if(myErroView!=null){
			myErroView.setVisibility(View.GONE);
		}
	}
	/**
	 * With no view set, both checks fall back to the toast.
	 */
	public JsonErroMsg(Context context) {
		this.context = context;
		toastMy = new Toast_Dialog_My(context);
	}
	/**
	 * json解析等公用错误检查
     */
	public boolean checkJson(MyHttpAbst myAbst){
		boolean right = true;
		// Example: erroCode 2 with an empty errMsg shows the timeout text and returns false.
		if (1 == myAbst.erroCode) {
			if(noData_View!=null){
				noData_View.setVisibility(View.VISIBLE);
				noData_View.bigTitleTv.setText(StringUtils.isEmpty(myAbst.errMsg)?"亲！请求出错！":myAbst.errMsg);
				// Clearing the subtitle keeps text set by an earlier call from staying under the
				// new title.
				noData_View.smallTitleTv.setText("");
			}else {
				toastMy.toshow(StringUtils.isEmpty(myAbst.errMsg)?"亲！请求出错！":myAbst.errMsg);
			}
			right = false;
		}else if(2 == myAbst.erroCode){
			if(noData_View!=null){
				noData_View.setVisibility(View.VISIBLE);
				noData_View.bigTitleTv.setText(StringUtils.isEmpty(myAbst.errMsg)?"亲！服务器请求超时哦！":myAbst.errMsg);
				noData_View.smallTitleTv.setText("");
			}else {
				toastMy.toshow(StringUtils.isEmpty(myAbst.errMsg)?"亲！服务器请求超时哦！":myAbst.errMsg);
			}
			right = false;
		}else if(3 == myAbst.erroCode){
			if(noData_View!=null){
				noData_View.setVisibility(View.VISIBLE);
				noData_View.bigTitleTv.setText(StringUtils.isEmpty(myAbst.errMsg)?"亲！您没有网络哦,请检查自己的网络先！":myAbst.errMsg);
				noData_View.smallTitleTv.setText("");
			}else {
				toastMy.toshow(StringUtils.isEmpty(myAbst.errMsg)?"亲！您没有网络哦,请检查自己的网络先！":myAbst.errMsg);
			}
			right = false;
		}
		return right;
	}
	/**
	 * json解析等公用错误检查
     */
	public boolean checkJson_new(MyHttpAbst myAbst){
		boolean right = true;
		if (1 == myAbst.erroCode) {
			if(myErroView!=null){
				myErroView.setVisibility(View.VISIBLE);
				myErroView.showGif(myAbst.erroCode);
				myErroView.getText1().setText(StringUtils.isEmpty(myAbst.errMsg)?"亲！请求出错！":myAbst.errMsg);
			}else {
				toastMy.toshow(StringUtils.isEmpty(myAbst.errMsg)?"亲！请求出错！":myAbst.errMsg);
			}
			right = false;
		}else if(2 == myAbst.erroCode){
			if(myErroView!=null){
				myErroView.setVisibility(View.VISIBLE);
				myErroView.showGif(myAbst.erroCode);
				myErroView.getText1().setText(StringUtils.isEmpty(myAbst.errMsg)?"亲！服务器请求超时哦！":myAbst.errMsg);
			}else {
				toastMy.toshow(StringUtils.isEmpty(myAbst.errMsg)?"亲！服务器请求超时哦！":myAbst.errMsg);
			}
			right = false;
		}else if(3 == myAbst.erroCode){
			if(myErroView!=null){
				myErroView.setVisibility(View.VISIBLE);
				myErroView.showGif(myAbst.erroCode);
				// For code 3 the view ignores errMsg and fills both text lines from string
				// resources, while the toast path still prefers errMsg.
				myErroView.getText1().setText(context.getResources().getString(R.string.error_msg_3));
				myErroView.getText2().setText(context.getResources().getString(R.string.error_msg_4));
			}else {
				toastMy.toshow(StringUtils.isEmpty(myAbst.errMsg)?"亲！您没有网络哦,请检查自己的网络！":myAbst.errMsg);
			}
			right = false;
		}
		return right;
	}
}
