/*
 * Request description for the website category list. requestUrl and requestParams build the call,
 * sending the access token, type "website" and device identifiers. responseData turns the result
 * array into ConvCategoryBean objects in categoryBeans, which stays empty until a response
 * arrives. requestResult starts as "0" and changes only through setRequestResult.
 */
package com.obnomex.convinient.Info;

import com.Tools.UtilTool.Util;
import com.pridaLio.ConstString;
import com.pridaLio.Info;
import com.obnomex.convinient.beans.ConvCategoryBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 网址大全的网址分类
 */
public class ConvWebCategoryInfo implements Info
{
	public ArrayList<ConvCategoryBean> categoryBeans;
	public String requestResult;

	public ConvWebCategoryInfo()
	{
		categoryBeans = new ArrayList<ConvCategoryBean>();
		requestResult = "0";
	}

	@Override
	public String requestUrl()
	{
		return ConstString.CareIP + "getCareCategory";
	}

	@Override
	public JSONObject requestParams()
	{
		JSONObject objc = new JSONObject();
		try
		{
			objc.put("access_token", ConstString.conv_access_token);
			objc.put("type", "website");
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
		try
		{
			// Any non-negative code counts as success; a negative one leaves the previous list
			// untouched.
			if (jsonObject.getInt("code") >= 0)
			{
				// The list is cleared before parsing, so a missing key partway through leaves only
				// the categories parsed before it.
				categoryBeans.clear();
				JSONArray array = jsonObject.getJSONArray("result");
				for (int i = 0; i < array.length(); i++)
				{
					JSONObject categoryObject = array.getJSONObject(i);
					ConvCategoryBean bean = new ConvCategoryBean();
					bean.setCategoryID(categoryObject.getString("categoryid"));
					bean.setCategoryName(categoryObject.getString("categoryname"));
					// Only the first category starts out selected.
					bean.setIsSelected(i == 0);
					categoryBeans.add(bean);
				}
			}
			else
			{
				System.out.println("获取网址分类失败");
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
}
