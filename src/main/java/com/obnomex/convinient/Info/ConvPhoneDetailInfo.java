/*
 * Requests one page of common phone entries from CareIP plus "getCareTelList", either by keyword
 * search or by category. requestParams sends "keyword" when keywords is non-empty and "categoryid"
 * otherwise, never both, along with page and the device identifiers. responseData resets arrayList
 * only on page 1. It then appends one ConvPhoneBean per "result" element and records how many
 * arrived in count.
 */
package com.obnomex.convinient.Info;

import com.Tools.UtilTool.Util;
import com.pridaLio.ConstString;
import com.pridaLio.Info;
import com.obnomex.convinient.beans.ConvPhoneBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConvPhoneDetailInfo implements Info
{

	public int code;
	public int page;
	public int count;
	public String categoryID;
	public String keywords;
	public String responseString;
	public ArrayList<ConvPhoneBean> arrayList;

	public String requestResult;

	/**
	 * A new instance starts on page 1 with an empty list, so the first reply replaces nothing and
	 * later pages append.
	 */
	public ConvPhoneDetailInfo(String categoryID)
	{
		this.page = 1;
		this.count = 0;
		this.code = 0;
		this.categoryID = categoryID;
		this.setArrayList(new ArrayList<ConvPhoneBean>());
		requestResult = "0";
	}

	@Override
	public String requestUrl()
	{
		return ConstString.CareIP + "getCareTelList";
	}

	@Override
	public JSONObject requestParams()
	{
		JSONObject objc = new JSONObject();
		// A null or empty keyword falls back to category browsing. Setting keywords back to ""
		// switches a search back to the category given to the constructor.
		if(keywords != null && !keywords.equals(""))
		{
			try {
				objc.put("keyword", keywords);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		else
		{
			try
			{
				objc.put("categoryid", categoryID);
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		// These keys are added in both branches, after the choice between keyword and category.
		try
		{
			objc.put("access_token", ConstString.conv_access_token);
			objc.put("page", page);
			objc.put("uniqueid", Util.getIMEI());
			objc.put("mac_address", Util.getMacAddress());
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return objc;
	}

	@Override
	public void responseData(JSONObject jsonObject)
	{
		System.out.println("请求常用电话数据" + jsonObject);
		responseString = jsonObject.toString();
		try
		{
			code = jsonObject.getInt("code");
			if (code >= 0)
			{
				if (page == 1)
				{
					// Clearing on page 1 lets a new search or category start fresh on the same
					// instance, while higher pages append.
					arrayList.clear();
				}
				JSONArray jsonArray = jsonObject.getJSONArray("result");
				if (jsonArray != null)
				{
					// count is the size of this page only, not of arrayList. For example, after
					// pages 1 and 2 with 20 and 5 items, count is 5 and arrayList holds 25.
					count = jsonArray.length();
				}
				for (int i = 0; i < jsonArray.length(); i++)
				{
					JSONObject detailObject = jsonArray.getJSONObject(i);
					ConvPhoneBean bean = new ConvPhoneBean();
					bean.setPhoneID(detailObject.getString("id"));
					bean.setPhoneName(detailObject.getString("telname"));
					bean.setPhoneNumber(detailObject.getString("tel"));
					arrayList.add(bean);
				}
			}
			else
			{
				System.out.println("获取常用号码失败");
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public String requestResult()
	{
		return requestResult;
	}

	@Override
	public String getMessage()
	{
		return null;
	}

	@Override
	public void getFromDb(JSONArray jsonArray)
	{
		
	}

	@Override
	public void setRequestResult(String result)
	{
		requestResult = result;
	}

	public String getCategoryID()
	{
		return categoryID;
	}

	public void setCategoryID(String categoryID)
	{
		this.categoryID = categoryID;
	}

	public ArrayList<ConvPhoneBean> getArrayList()
	{
		return arrayList;
	}

	public void setArrayList(ArrayList<ConvPhoneBean> arrayList)
	{
		this.arrayList = arrayList;
	}
}
