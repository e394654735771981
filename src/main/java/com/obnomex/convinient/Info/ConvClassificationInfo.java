/*
 * Builds and parses a paged classified-listing request. requestParams sends the current page and
 * the jiaoyi filter together with fixed forum and sort filters and the device IMEI and MAC.
 * responseData turns "threadlist" into ConvClassificationBean items and "categories" into
 * ConvCategoryBean items. Page 1 replaces the listings, and later pages append to them.
 * requestResult returns the raw response text, while the value given to setRequestResult is read
 * back through getRequestResult.
 */
package com.obnomex.convinient.Info;

import com.Tools.UtilTool.Util;
import com.pridaLio.ConstString;
import com.pridaLio.Info;
import com.pridaLio.XYLog;
import com.obnomex.convinient.beans.ConvCategoryBean;
import com.obnomex.convinient.beans.ConvClassificationBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConvClassificationInfo implements Info {

	/**
	 * Holds only what setRequestResult stores; the interface's requestResult() returns
	 * responseString instead.
	 */
	public String requestResult;
	private ArrayList<ConvClassificationBean> classificationBeans;
	private String responseString;
	/**
	 * After parsing, this holds the name of the last category in the response.
	 */
	public String thisname;
	public String thisjiaoyi;
	private String sortList;
	public int page;// 当前页
	public String categoryID;
	
	private ArrayList<ConvCategoryBean> jiaoyiarray;
	/**
	 * page starts at 0 until setPage is called; the listings are cleared only when page is 1.
	 */
	public ConvClassificationInfo(String jiaoyi) {
		this.thisjiaoyi = jiaoyi;
		classificationBeans = new ArrayList<ConvClassificationBean>();
		jiaoyiarray = new ArrayList<ConvCategoryBean>();
	}

	@Override
	public String requestUrl() {
		return ConstString.login_bbs_register_Ip+"forumdisplay&we=1";
	}

	@Override
	public JSONObject requestParams() {
		JSONObject objc = new JSONObject();
		try {
			// Only page and jiaoyi change between calls; every other filter value here is a
			// constant.
			objc.put("page", page);
			objc.put("fid", 175);
			objc.put("sortlist", 1);
			objc.put("filter", "sortid");
			objc.put("sortid", 106);
			objc.put("searchsort", 1);
			objc.put("jiaoyi", thisjiaoyi);
			objc.put("uniqueid", Util.getIMEI());
			objc.put("mac_address", Util.getMacAddress());
			XYLog.i("url", "msg"+objc.toString());
		} catch (Exception e)  {
			e.printStackTrace();
		}
		return objc;
	}

	@Override
	public void responseData(JSONObject jsonObject) {
		responseString = jsonObject.toString();
		System.out.println("分类信息:" + responseString);
		try {
			// The clear happens before errcode is checked, so a failed page-1 response also leaves
			// the listings empty.
			if (page == 1) {
				classificationBeans.clear();
			}
			// A missing errcode throws, which is caught, so nothing is parsed.
			int code = jsonObject.getInt("errcode");
			if (code == 0) {
				JSONArray buydayList = jsonObject.optJSONArray("threadlist");
				if (buydayList != null) {
					System.out.println("房产数据" + buydayList.toString());
					for (int i = 0; i < buydayList.length(); i++) {
						ConvClassificationBean classificationBean = new ConvClassificationBean();
						classificationBean.setTitle(buydayList.getJSONObject(i).getString("subject"));
						classificationBean.setDetailURL(buydayList.getJSONObject(i).getString("pageurl"));
						classificationBean.setTime(buydayList.getJSONObject(i).getString("dateline"));
						// If an item lacks sortlist or any of the keys read here, the exception
						// ends the whole parse. Items already added stay, and later items and the
						// categories are skipped.
						JSONObject optJSONObject =buydayList.optJSONObject(i).optJSONObject("sortlist");
						classificationBean.setAddress(optJSONObject.getString("dizhi"));
						classificationBean.setJiage(optJSONObject.getString("jiage"));
						classificationBean.setCover(optJSONObject.getString("thumb"));
						classificationBeans.add(classificationBean);
					}
				}
				
				// jiaoyiarray is not cleared, so each successful response appends its categories
				// again.
				JSONArray jiaoyiList = jsonObject.optJSONArray("categories");
				if (jiaoyiList != null) {
					System.out.println("房产分类" + jiaoyiList.toString());
					for (int i = 0; i < jiaoyiList.length(); i++) {
						ConvCategoryBean categoryBeans = new ConvCategoryBean();
						categoryBeans.setJiaoyi(jiaoyiList.getJSONObject(i).getString("jiaoyi"));
						categoryBeans.setName(jiaoyiList.getJSONObject(i).getString("name"));
						XYLog.i("url", jiaoyiList.getJSONObject(i).getString("name")+"----");
						thisname = jiaoyiList.getJSONObject(i).getString("name");
						jiaoyiarray.add(categoryBeans);
					}	
				}
				
				
			} else {
				System.out.println("错误" + jsonObject);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public String requestResult() {
		return responseString;
	}

	@Override
	public void setRequestResult(String result) {
		this.requestResult = result;
	}

	@Override
	public String getMessage() {
		return null;
	}

	@Override
	public void getFromDb(JSONArray array) {

	}

	public String getCategoryID() {
		return categoryID;
	}

	public void setCategoryID(String categoryID) {
		this.categoryID = categoryID;
	}

	public String getSortList() {
		return sortList;
	}

	public void setSortList(String sortList) {
		this.sortList = sortList;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public String getResponseString() {
		return responseString;
	}

	public void setResponseString(String responseString) {
		this.responseString = responseString;
	}

	public String getThisjiaoyi() {
		return thisjiaoyi;
	}
	
	public void setThisjiaoyi(String thisjiaoyi) {
		this.thisjiaoyi = thisjiaoyi;
	}
	
	public String getThisname() {
		return thisname;
	}

	public void setThisname(String thisname) {
		this.thisname = thisname;
	}

	public ArrayList<ConvClassificationBean> getClassificationBeans() {
		return classificationBeans;
	}

	public void setClassificationBeans(ArrayList<ConvClassificationBean> classificationBeans) {
		this.classificationBeans = classificationBeans;
	}

	public ArrayList<ConvCategoryBean> getJiaoyiarray() {
		return jiaoyiarray;
	}

	public void setJiaoyiarray(ArrayList<ConvCategoryBean> jiaoyiarray) {
		this.jiaoyiarray = jiaoyiarray;
	}

	public String getRequestResult() {
		return requestResult;
	}

	
	
	
}
