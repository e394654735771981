/*
 * Fetches one page of ringtones from RingIP plus "getRingtoneList", by keyword when key is
 * non-empty and by categoryID otherwise. responseData clears ringBeans on page 1 and builds one
 * ConvRingBean per "result" element. It sets hasMoreData to "1" when 20 or more came back. Each
 * bean's playback status is matched by url against the shared MPMediaPlayer instance. A list
 * rebuilt while that player holds a ringtone therefore shows the item as playing or paused.
 */
package com.obnomex.convinient.Info;

import android.text.TextUtils;

import com.Tools.MediaTool.MPMediaPlayer;
import com.Tools.UtilTool.Util;
import com.pridaLio.ConstString;
import com.pridaLio.Info;
import com.obnomex.convinient.beans.ConvRingBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConvRingInfo implements Info
{
	public String categoryID;
	private String hasMoreData;
	/**
	 * key starts empty, so a new instance browses by category until setKey is given text.
	 */
	private String key = "";
	public ArrayList<ConvRingBean> ringBeans;
	public int page;
	private String responseString;
	public String requestResult;

	public ConvRingInfo()
	{
		page = 1;
		ringBeans = new ArrayList<ConvRingBean>();
		requestResult = "0";
	}

	@Override
	public String requestUrl()
	{
		return ConstString.RingIP + "getRingtoneList";
	}

	@Override
	public JSONObject requestParams()
	{
		JSONObject objc = new JSONObject();
		try
		{
			objc.put("access_token", ConstString.conv_access_token);
			if (!TextUtils.isEmpty(key))
			{
				objc.put("keyword", key);
			}
			else
			{
				objc.put("categoryid", categoryID);
			}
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
		System.out.println("请求铃声推荐数据" + jsonObject);
		setResponseString(jsonObject.toString());
		// Clearing happens before the code is read, so even a failed or unparsable first page
		// empties the list.
		if (page == 1)
		{
			ringBeans.clear();
		}

		try
		{
			int code = jsonObject.getInt("code");
			if (code >= 0)
			{
				JSONArray array = jsonObject.optJSONArray("result");
				MPMediaPlayer mpMediaPlayer = MPMediaPlayer.getInstance();
				for (int i = 0; i < array.length(); i++)
				{
					JSONObject ringObject = array.getJSONObject(i);
					ConvRingBean bean = new ConvRingBean();
					bean.setRingID(ringObject.optString("id"));
					bean.setDuration(ringObject.optString("duration"));
					bean.setTitle(ringObject.optString("title"));
					// "dateline" is read as an int with optInt and becomes 0 when absent. The
					// other fields are read as strings that default to empty.
					bean.setDataLine(ringObject.optInt("dateline"));
					bean.setSize(ringObject.optString("size"));
					bean.setDownloadTimes(ringObject.optString("downloads"));
					bean.setUrl(ringObject.optString("url"));
					bean.setFile_type(ringObject.optString("file_type"));
					bean.isSelected = false;
					bean.media_STATUS = ConvRingBean.MP_MEDIA_STATUS.MEDIA_NORMAL;
					// mark the ringtone the shared player currently holds
					if (mpMediaPlayer.url.equals(bean.url))
					{
						// A url match starts at MEDIA_PAUSE and is raised to MEDIA_PLAY only while
						// the player is playing. Beans without a match stay MEDIA_NORMAL.
						bean.media_STATUS = ConvRingBean.MP_MEDIA_STATUS.MEDIA_PAUSE;
						if (mpMediaPlayer.isPlaying())
						{
							bean.media_STATUS = ConvRingBean.MP_MEDIA_STATUS.MEDIA_PLAY;
						}
					}
					ringBeans.add(bean);
				}
				// The page size here is fixed at 20: 20 results give "1" and 19 give "0". A failed
				// reply leaves the flag as it was.
				if (array.length() >= 20)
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
				System.out.println("获取铃声推荐失败");
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public String getHasMoreData()
	{
		return hasMoreData;
	}

	public void setHasMoreData(String hasMoreData)
	{
		this.hasMoreData = hasMoreData;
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

	public String getKey()
	{
		return key;
	}

	public void setKey(String key)
	{
		this.key = key;
	}

}
