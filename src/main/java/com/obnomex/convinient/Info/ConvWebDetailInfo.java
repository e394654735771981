/*
 * Request description for one page of websites in a category. The caller sets page before each
 * request. responseData clears detailBeans on page 1 and appends on later pages, so the list grows
 * page by page. count records how many entries the latest response held.
 */
package com.obnomex.convinient.Info;

import com.Tools.UtilTool.Util;
import com.pridaLio.ConstString;
import com.pridaLio.Info;
import com.obnomex.convinient.beans.ConvWebDetailBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 网址大全某一分类下的网址，分页
 */
public class ConvWebDetailInfo implements Info
{
	public String categoryID;
	public int page;
	/** 最近一页的条数 */
	public int count;
	public ArrayList<ConvWebDetailBean> detailBeans;
	public String requestResult;

	public ConvWebDetailInfo(String categoryID)
	{
		this.categoryID = categoryID;
		// Pages start at 1, and page 1 is the one that resets the list.
		page = 1;
		count = 0;
		detailBeans = new ArrayList<ConvWebDetailBean>();
		requestResult = "0";
	}

	@Override
	public String requestUrl()
	{
		return ConstString.CareIP + "getCareWebsiteList";
	}

	@Override
	public JSONObject requestParams()
	{
		JSONObject objc = new JSONObject();
		try
		{
			objc.put("access_token", ConstString.conv_access_token);
			objc.put("categoryid", categoryID);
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
		try
		{
			if (jsonObject.getInt("code") >= 0)
			{
				if (page == 1)
				{
					detailBeans.clear();
				}
				JSONArray array = jsonObject.getJSONArray("result");
				// count is set before the loop, so it is the size of the received array even if a
				// bad element stops parsing partway.
				count = array.length();
				for (int i = 0; i < array.length(); i++)
				{
					JSONObject webObject = array.getJSONObject(i);
					ConvWebDetailBean bean = new ConvWebDetailBean();
					// optString gives an empty string for a missing field instead of throwing.
					bean.webName = webObject.optString("name");
					bean.webURL = webObject.optString("url");
					detailBeans.add(bean);
				}
			}
			else
			{
				// A negative code reports an empty page and keeps the existing list.
				count = 0;
				System.out.println("获取网址失败");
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
