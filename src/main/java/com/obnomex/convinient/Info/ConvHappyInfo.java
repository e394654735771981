/*
 * Fetches one page of the article list for category 2 and turns each item into a ConvHappyBean.
 * page is given to the constructor and sent in the request. In responseData it also decides
 * whether happyBeans is reset (page 1) or appended to. hasMoreData comes from comparing the size
 * of the returned "list" with ConstString.perPage. A negative "code" leaves the list untouched and
 * sets hasMoreData to false.
 */
package com.obnomex.convinient.Info;

import com.Tools.UtilTool.Util;
import com.pridaLio.ConstString;
import com.pridaLio.Info;
import com.obnomex.convinient.beans.ConvHappyBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConvHappyInfo implements Info
{
	public String responseString;
	public int page;
	public String requestResult;
	public Boolean hasMoreData;
	public ArrayList<ConvHappyBean> happyBeans;
	
	public ConvHappyInfo(int count)
	{
		happyBeans = new ArrayList<ConvHappyBean>();
		page = count;
		hasMoreData = false;
		requestResult = "0";
	}

	@Override
	public String requestUrl()
	{
		return ConstString.ArticleIP + "GetArticleList";
	}

	@Override
	public JSONObject requestParams()
	{
		JSONObject objc = new JSONObject();
		try
		{
			objc.put("access_token", ConstString.conv_access_token);
			objc.put("categoryid", 2);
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
		System.out.println("请求开心一刻数据" + jsonObject);
		responseString = jsonObject.toString();
		try
		{
			// optInt yields 0 when "code" is missing, so a reply without a code is treated as
			// success.
			int code = jsonObject.optInt("code");
			if (code >= 0)
			{
				if (page == 1)
				{
					happyBeans.clear();
				}
				JSONArray array = jsonObject.optJSONArray("list");
				if (array == null || array.length() == 0)
				{
					hasMoreData = false;
				}
				else
				{
					// A full page means another may follow. For example, if perPage is 20, a page
					// of 20 items sets true and a page of 19 sets false.
					if (array.length() >= ConstString.perPage)
					{
						hasMoreData = true;
					}
					else
					{
						hasMoreData = false;
					}
				}
				
				for (int i = 0; i < array.length(); i++)
				{
					JSONObject categoryObject = array.getJSONObject(i);
					ConvHappyBean bean = new ConvHappyBean();
					// optString turns missing fields into empty strings, so a partial item still
					// yields a bean. "commentnum" is stored as the participant number.
					bean.setArticleID(categoryObject.optString("articleid"));
					bean.setDateLine(categoryObject.optString("dateline"));
					bean.setImageUrl(categoryObject.optString("image"));
					bean.setSummary(categoryObject.optString("summary"));
					bean.setTitle(categoryObject.optString("title"));
					bean.setArticleURL(categoryObject.optString("url"));
					bean.setPaticipantNum(categoryObject.optString("commentnum"));
					happyBeans.add(bean);
				}
			}
			else
			{
				hasMoreData = false;
				System.out.println("获取开心一刻失败");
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
