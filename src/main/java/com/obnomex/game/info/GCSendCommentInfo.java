/*
 * Sends one comment on an app: its pid, the signed-in user's id, name and avatar, the text in
 * commentTX and a reply target in parentID, with a fixed score of 5. The reply's "code" is stored
 * in code.
 */
package com.obnomex.game.info;

import com.Tools.UtilTool.Util;
import com.pridaLio.ConstString;
import com.pridaLio.Info;
import com.pridania.app.AppApplication;
import com.obnomex.game.item.AppDetailsItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @category 游戏详情页 发表评论
 */
public class GCSendCommentInfo implements Info {
	
	public AppDetailsItem appItem;
	public String requestString;
	public String responseString;
	public String commentTX = "";		// 评论文字
	/**
	 * 0 is the default and is sent as "parentid" when the caller sets nothing else.
	 */
	public int parentID = 0;			// 评论回复对象
	public int code;

	public GCSendCommentInfo(AppDetailsItem appItem) {
		super();
		this.appItem = appItem;
	}
	
	@Override
	public String requestUrl() {
		return ConstString.AppIP + "AddAppComment";
	}

	@Override
	public JSONObject requestParams() {
		JSONObject json = new JSONObject();
		try {
			// 固定参数
			json.put("access_token", "YOUR_ACCESS_TOKEN");
			// 动态数据
			json.put("pid", appItem.getPid());
			// Reads the current user from AppApplication each time the parameters are built.
			json.put("uid", AppApplication.getUserItem().getUid());
			json.put("parentid", parentID);
			json.put("username", AppApplication.getUserItem().getUsername());
			json.put("avatar", AppApplication.getUserItem().getAvatar());
			json.put("message", commentTX);
			json.put("score", 5);
			json.put("mac_address", Util.getMacAddress());
			json.put("uniqueid", Util.getIMEI());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	@Override
	public void responseData(JSONObject data) {
		System.out.println("发送应用评论数据:" + data);
		responseString = data.toString();
		
		try {
			// If the reply has no "code", getInt throws and code keeps its earlier value, which is
			// 0 before the first reply.
			code = data.getInt("code");
			return;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public String requestResult() {
		return requestString;
	}

	@Override
	public void getFromDb(JSONArray resultArray) {

	}

	@Override
	public String getMessage() {
		return null;
	}

	@Override
	public void setRequestResult(String requestString) {
		this.requestString = requestString;
	}

}
