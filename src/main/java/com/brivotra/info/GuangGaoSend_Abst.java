/*
 * Builds a request to the advertClickStats endpoint for one item id. The request is tagged with
 * channel, platform, the device MAC, the IMEI-based uniqueid, the app version and an access token.
 * setData is empty, so nothing from the reply is kept.
 */
package com.brivotra.info;

import com.Tools.UtilTool.Util;
import com.pridaLio.ConstString;
import com.pridania.app.AppApplication;
import com.brivotra.myhttp.MyHttpAbst;

import org.json.JSONException;
import org.json.JSONObject;

public class GuangGaoSend_Abst extends MyHttpAbst {
	
	private int id;
	
	public GuangGaoSend_Abst(int id){
		this.id=id;
	}

	@Override
	public String getUrl() {
		return ConstString.CommonIP+"advertClickStats";
	}

	@Override
	public JSONObject getParams() {
		JSONObject params=new JSONObject();
		try {
			params.put("id", id);
			// auth is added only when a user and its auth code both exist; without them the
			// request is still built with the other fields.
			if(AppApplication.getUserItem()!=null&&AppApplication.getUserItem().getAuth()!=null){
				try {
					params.put("auth", AppApplication.getUserItem().getAuth());
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			params.put("channelid", ConstString.ChannelId+"");
			params.put("platform", "android");
			params.put("mac", Util.getMacAddress()+"");
			params.put("uniqueid", Util.getIMEI()+"");
			params.put("version", AppApplication.version);
			params.put("access_token", ConstString.conv_access_token);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return params;
	}

	@Override
	public void setData(JSONObject obj) {
		
	}

}
