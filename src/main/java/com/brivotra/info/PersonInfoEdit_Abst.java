/*
 * Submits profile edits from a UserItem to the spacecp profile action, using the current user's
 * auth. getParams copies sightml, gender and affectivestatus, and splits the birth string into
 * year, month and day fields. setData sets erroCode 1 when StringUtils.JSONOK fails and otherwise
 * stores errmsg.
 */
package com.brivotra.info;

import com.pridania.app.AppApplication;
import com.obnomex.usecenter.item.UserItem;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonInfoEdit_Abst extends MyHttpAbst {
	private UserItem useritem = new UserItem();

	public PersonInfoEdit_Abst(UserItem useritem) {
		this.useritem = useritem;
	}

	@Override
	public String getUrl() {
		return "http://bbs.example/mocuz/index.php?mod=spacecp";
	}

	@Override
	public JSONObject getParams() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("auth", AppApplication.getUserItem().getAuth());
			obj.put("ac", "profile");
			obj.put("profilesubmit", "yes");
			obj.put("sightml", useritem.getSightml());
			obj.put("gender", useritem.getGender());
			obj.put("affectivestatus", useritem.getAffectivestatus());
			// The birth string must have three dash-separated parts: 1990-05-12 yields birthyear
			// 1990, birthmonth 05 and birthday 12.
			String[] textArr =useritem.getBirth().split("-");
			obj.put("birthyear", textArr[0]);
			obj.put("birthmonth", textArr[1]);
			obj.put("birthday", textArr[2]);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}

	@Override
	public void setData(JSONObject obj) {
		if (obj!=null) {
			if(StringUtils.JSONOK(obj)==false){
				erroCode=1;
			}else{
				try {
					errMsg=obj.getString("errmsg");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

}
