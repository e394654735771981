/*
 * Posts a comment on an article and records the server's status code from the reply. The
 * constructor stores the article id, parent id and message text. requestParams combines those
 * fields with the current user's name and avatar from AppApplication and the device identifiers
 * from Util into one JSON body for ArticleIP plus "AddArticleComment". responseData keeps the
 * whole reply as text and reads its integer "code". requestResult starts at "0" and changes only
 * through setRequestResult.
 */
package com.obnomex.convinient.Info;

import com.Tools.UtilTool.Util;
import com.pridaLio.ConstString;
import com.pridaLio.Info;
import com.pridania.app.AppApplication;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConvHappyCommentInfo implements Info
{
	public String parentID;
	public String articleID;
	public String messageString;
	private String responseString;
	
	public String requestResult;
	public int code;
	
	public ConvHappyCommentInfo(String aid, String pid, String message)
	{
		articleID = aid;
		parentID = pid;
		messageString = message;
		requestResult = "0";
	}

	@Override
	public String requestUrl()
	{
		return ConstString.ArticleIP + "AddArticleComment";
	}

	@Override
	public JSONObject requestParams()
	{
		// An exception while filling the object is printed, and the partly filled object is still
		// returned, so any keys after the failing one are absent.
		JSONObject objc = new JSONObject();
		try
		{
			objc.put("access_token", ConstString.conv_access_token);
			objc.put("articleid", articleID);
			objc.put("parentid", parentID);
			objc.put("message", messageString);
			objc.put("username", AppApplication.getUserItem().getUsername());
			objc.put("avatar", AppApplication.getUserItem().getAvatar());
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
		System.out.println("发表文章评论成功" + jsonObject);
		responseString = jsonObject.toString();
		System.out.println(responseString);
		try
		{
			// getInt throws when "code" is absent or not numeric. The catch then leaves code at
			// its previous value, which is 0 for a new instance.
			code = jsonObject.getInt("code");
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

	public String getParentID()
	{
		return parentID;
	}

	public void setParentID(String parentID)
	{
		this.parentID = parentID;
	}

	public String getArticleID()
	{
		return articleID;
	}

	public void setArticleID(String articleID)
	{
		this.articleID = articleID;
	}

	public String getMessageString()
	{
		return messageString;
	}

	public void setMessageString(String messageString)
	{
		this.messageString = messageString;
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
