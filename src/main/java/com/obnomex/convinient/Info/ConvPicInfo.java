/*
 * Fetches one page of wallpapers for categoryID from WallPaperIP plus "getWallpaperList" and
 * builds ConvPicBean items. page and categoryID must be set before requestParams, because both are
 * sent. responseData clears picBeans on page 1 and appends the items from
 * "result"."wallpaper_list". It then sets hasMoreData to "1" when the page is full and "0" when it
 * is short. hasMoreData is a String flag read through getHasMoreData.
 */
package com.obnomex.convinient.Info;

import com.Tools.UtilTool.Util;
import com.pridaLio.ConstString;
import com.pridaLio.Info;
import com.obnomex.convinient.beans.ConvPicBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConvPicInfo implements Info
{

	private String hasMoreData;
	public String requestResult;
	public int page;
	public ArrayList<ConvPicBean> picBeans;
	public String categoryID;
	public String responseString;

	public ConvPicInfo()
	{
		page = 1;
		picBeans = new ArrayList<ConvPicBean>();
		// An empty categoryID is still sent under "categoryid".
		categoryID = "";
		requestResult = "0";
	}

	public String getHasMoreData() {
		return hasMoreData;
	}

	public void setHasMoreData(String hasMoreData) {
		this.hasMoreData = hasMoreData;
	}

	@Override
	public String requestUrl()
	{
		return ConstString.WallPaperIP + "getWallpaperList";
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
		System.out.println("请求精品壁纸数据" + jsonObject);
		responseString = jsonObject.toString();
		try
		{
			int code = jsonObject.optInt("code");
			// The clear on page 1 happens before the code check, so a failed first page still
			// empties the list.
			if (page == 1)
			{
				picBeans.clear();
			}
			if (code >= 0)
			{
				JSONObject jsonObject2 = jsonObject.optJSONObject("result");
				System.out.println(hasMoreData + "-----------");
				JSONArray array = jsonObject2.optJSONArray("wallpaper_list");
				for (int i = 0; i < array.length(); i++)
				{
					JSONObject picObject = array.optJSONObject(i);
					ConvPicBean bean = new ConvPicBean();
					bean.setPicID(picObject.getString("id"));
					bean.setViewNum(picObject.getString("viewnum"));
					bean.setThumbUrl(picObject.getString("thumb"));
					bean.setImage(picObject.getString("image"));
					picBeans.add(bean);
				}
				// The page size is compared with ConstString.wallpaperPage. If that were 30, then
				// 30 items would give "1" and 12 would give "0". A failed reply leaves the flag
				// unchanged.
				if (array.length() >= ConstString.wallpaperPage)
				{
					hasMoreData = "1";
				}
				else
				{
					hasMoreData = "0";
				}
			}
			else
			{
				System.out.println("获取精品壁纸失败");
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
