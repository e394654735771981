/*
 * Builds the coupon-list request from status, page and the current user's ttauth, then groups the
 * returned coupons into couponMap by a date string taken from each coupon's overdate. Callers set
 * status and page before requesting. A page of 1 clears earlier groups, while later pages append
 * into the same lists, so pages are meant to be loaded in order from 1. count holds the size of
 * the last successful page.
 */
package com.obnomex.usecenter.info;

import com.google.gson.Gson;
import com.pridaLio.ConstString;
import com.pridaLio.Info;
import com.pridania.app.AppApplication;
import com.pridania.tool.DateTools;
import com.obnomex.usecenter.item.CouponItem;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Function:我的团购券
 */
public class MyCouponInfo implements Info {

	public int status =0;	//团购券状态
	public int count = 0;   //本页数量
	
	public int page = 1;		//当前页码
	private String resultString = "";
	/**
	 * Keys are the strings DateTools.getFormatDate returns for pattern yyyy.MM.dd; items with the
	 * same key keep server order, e.g. two coupons giving the same date end up in one list of size
	 * 2.
	 */
	public HashMap<String, ArrayList<CouponItem>> couponMap = new HashMap<String, ArrayList<CouponItem>>();
	private Gson gson = new Gson();

	@Override
	public String requestUrl() {
		String str = ConstString.grouponIP + "mod=user&code=coupon_list";
		return str;
	}

	@Override
	public JSONObject requestParams() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("status", status);
			obj.put("page", page);
			obj.put("ttauth", AppApplication.getUserItem()
					.getTtauth());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj;
	}

	@Override
	public void responseData(JSONObject jsb) {
		if (jsb != null) {
			System.out.println(status + "  ||  请求我的团购券结果：" + jsb);
			// Clearing happens before the code is checked, so a failed first page still leaves the
			// map empty.
			if(page == 1){
				couponMap.clear();				
			}
			int code = jsb.optInt("code");
			if (code == 0) {
				String msg = jsb.optString("msg");
				System.out.println(msg);
				JSONArray array = jsb.optJSONArray("res");
				count  = array.length();
				for (int i = 0; i < array.length(); i++) {
					JSONObject obj = array.optJSONObject(i);
					CouponItem item = gson.fromJson(obj.toString(),
							CouponItem.class);
					String date = DateTools.getFormatDate("yyyy.MM.dd", item.getOverdate());
					ArrayList<CouponItem> tt = couponMap.get(date);
					// The list for a date is created the first time that date appears and reused
					// for every later coupon with it, across pages too.
					if (tt == null) {
						tt = new ArrayList<CouponItem>();
						couponMap.put(date, tt);
					} 
					tt.add(item);
				}

			} else {
				System.out.println("请求我的团购券失败");
			}
		} else {
			System.out.println("请求我的团购券失败");
		}
	}

	@Override
	public String requestResult() {
		return resultString;
	}

	@Override
	public String getMessage() {
		return null;
	}

	@Override
	public void setRequestResult(String data) {
		resultString = data;
	}

	@Override
	public void getFromDb(JSONArray args) {

	}
}
