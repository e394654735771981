/*
 * Submits profile edits (signature, gender, affective status, birth date) for the current user,
 * taking the edited values from the UserItem passed to the constructor; the auth token comes from
 * AppApplication's current user.
 */
package com.brivotra.near.info;

import com.pridania.app.AppApplication;
import com.obnomex.usecenter.item.UserItem;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**  完善資料
 */
public class NearwshInfo_Abst extends MyHttpAbst {

	private UserItem useritem = new UserItem();

	public NearwshInfo_Abst(UserItem useritem) {
		this.useritem = useritem;
	}

	@Override
	public String getUrl() {
		return "http://forum.example/mocuz/index.php?mod=spacecp";
	}

	@Override
	public JSONObject getParams() {
		JSONObject tempJson = new JSONObject();
		try {
			tempJson.put("auth", AppApplication.getUserItem().getAuth());
			tempJson.put("ac", "profile");
			tempJson.put("profilesubmit", "yes");
			tempJson.put("sightml", useritem.getSightml());
			tempJson.put("gender", useritem.getGender());
			tempJson.put("affectivestatus", useritem.getAffectivestatus());
			if (!StringUtils.isEmpty(useritem.getBirth())) {
				// Birth must have at least three parts, e.g. "a-b-c" sends birthyear a, birthmonth
				// b and birthday c; with fewer parts, tt[1] or tt[2] throws
				// ArrayIndexOutOfBoundsException.
				String[] tt = useritem.getBirth().split("-");// 生日格式为 年-月-日
				tempJson.put("birthyear", tt[0]);
				tempJson.put("birthmonth", tt[1]);
				tempJson.put("birthday", tt[2]);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return tempJson;
	}

	@Override
	public void setData(JSONObject data) {
		if (data != null) {
			if (!StringUtils.JSONOK(data)) {
				// Only failure is recorded here; on success erroCode keeps its earlier value.
				erroCode = 1;
			}
			try {
				errMsg = data.getString("errmsg");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

}
