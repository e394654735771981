/*
 * Requests and parses one page of comments for an article. The article id and page come from the
 * constructor, and the page can be changed with setPage before each request. responseData replaces
 * the list on page 1 and appends on later pages. It sets hasMoreData when a page returns at least
 * ConstString.perPage comments, so the caller can tell whether to ask for the next page.
 */
package com.obnomex.convinient.Info;

import com.Tools.UtilTool.Util;
import com.pridaLio.ConstString;
import com.pridaLio.Info;
import com.obnomex.convinient.beans.ConvHappyCommentBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConvHappyComListInfo implements Info {
	public ArrayList<ConvHappyCommentBean> commentBeans;
	public String requestResult;

	public int page;
	private String articleID;
	public Boolean hasMoreData;
	private String responseString;

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	/**
	 * hasMoreData starts false and requestResult starts as "0" until setRequestResult changes it.
	 */
	public ConvHappyComListInfo(String articleID, int page) {
		this.articleID = articleID;
		this.page = page;
		commentBeans = new ArrayList<ConvHappyCommentBean>();
		hasMoreData = false;
		requestResult = "0";
	}

	

	@Override
	public String requestUrl() {
	return ConstString.ArticleIP + "GetArticleCommentList";
	}

	@Override
	public JSONObject requestParams() {
		JSONObject objc = new JSONObject();
		try {
			objc.put("articleid", articleID);
			objc.put("page", page);
			objc.put("uniqueid", Util.getIMEI());
			objc.put("mac_address", Util.getMacAddress());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return objc;
	}

	@Override
	public void responseData(JSONObject jsonObject) {
		System.out.println("获取开心一刻评论列表成功" + jsonObject);
		responseString = jsonObject.toString();
		System.out.println(responseString);
		// The clear happens before the code check, so a failed page-1 response also leaves the
		// list empty.
		if (page == 1) {
			commentBeans.clear();
		}
		try {
			int code = jsonObject.getInt("code");
			if (code == 0) {
				JSONArray buydayList = jsonObject.getJSONArray("result");
				// With perPage equal to N, a page of N or more comments sets hasMoreData, and
				// anything shorter clears it.
				if (buydayList == null || buydayList.length() == 0) {
					hasMoreData = false;
				} else if (buydayList.length() >= ConstString.perPage) {
					hasMoreData = true;
				} else {
					hasMoreData = false;
				}
				for (int i = 0; i < buydayList.length(); i++) {
					JSONObject categoryObject = buydayList.getJSONObject(i);
					ConvHappyCommentBean commentBean = new ConvHappyCommentBean();
					// Any missing key throws and ends the loop; comments already added stay, and
					// hasMoreData keeps the value set above.
					commentBean.setAvatar(categoryObject.getString("avatar"));
					commentBean.setChannelName(categoryObject
							.getString("channelname"));
					commentBean.setCommentID(categoryObject.getString("id"));
					commentBean.setDateline(categoryObject.getString("dateline"));
					commentBean.setMessage(categoryObject.getString("message"));
					commentBean.setUsername(categoryObject.getString("username"));
					commentBeans.add(commentBean);
				}

			} else {
				// A non-zero code clears hasMoreData so that the caller stops paging.
				hasMoreData = false;
				System.out.println("获取开心一刻评论列表失败");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public String requestResult() {
		return requestResult;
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

}
