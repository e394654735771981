/*
 * Requests the categories of type "tel" from CareIP plus "getCareCategory" and builds the category
 * list for common phone numbers. On a successful reply, responseData first adds a synthetic entry
 * with id "0", marked selected. It then adds one unselected ConvCategoryBean per element of
 * "result", in server order. The raw reply is kept in responseString, and code holds the last
 * parsed status.
 */
package com.obnomex.convinient.Info;

import com.Tools.UtilTool.Util;
import com.pridaLio.ConstString;
import com.pridaLio.Info;
import com.obnomex.convinient.beans.ConvCategoryBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConvPhoneCategoryInfo implements Info
{
	public int code;
	private String responseString;
	public ArrayList<ConvCategoryBean> categoryBeans;
	public String requestResult;

	public ConvPhoneCategoryInfo()
	{
		code = 0;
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
			objc.put("type", "tel");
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
		System.out.println("请求常用电话分类数据" + jsonObject);
		responseString = jsonObject.toString();
		try
		{
			code = jsonObject.getInt("code");
			// Any code of 0 or more counts as success. Below 0 only a message is printed, and
			// categoryBeans stays as it was.
			if (code >= 0)
			{
				// 添加全部选项
				ConvCategoryBean convCategoryBean = new ConvCategoryBean();
				// responseData appends to categoryBeans without clearing it. One successful reply
				// with n server categories on a new instance therefore gives 1 + n entries, the
				// synthetic one first.
				convCategoryBean.setCategoryID("0");
				convCategoryBean.setCategoryName("所有号码");
				convCategoryBean.setIsSelected(true);
				categoryBeans.add(convCategoryBean);

				JSONArray array = jsonObject.getJSONArray("result");
				for (int i = 0; i < array.length(); i++)
				{
					JSONObject categoryObject = array.getJSONObject(i);
					ConvCategoryBean bean = new ConvCategoryBean();
					// getString throws on a missing key, which ends the loop. Beans added before
					// that point stay in the list.
					bean.setCategoryID(categoryObject.getString("categoryid"));
					bean.setCategoryName(categoryObject
							.getString("categoryname"));
					bean.setIsSelected(false);
					categoryBeans.add(bean);
				}
			}
			else
			{
				System.out.println("获取常用号码分类失败");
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

	
	public String getResponseString()
	{
		return responseString;
	}

	public void setResponseString(String responseString)
	{
		this.responseString = responseString;
	}
}
