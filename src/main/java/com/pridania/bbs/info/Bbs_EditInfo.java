/*
 * An edit-post request with two phases on one class. Unless editsubmit is "yes", it sends only
 * fid, tid and pid (plus auth for a logged-in user), and setData fills subject, message, first and
 * the type fields from the reply. With "yes" it also sends the edited subject, message and type
 * values. setData sets erroCode to 0 on success, and to 1 for a null reply, a reply that is not
 * OK, or a load that has no postinfo.
 */
package com.pridania.bbs.info;

import android.text.TextUtils;

import com.Tools.UtilTool.Util;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.utils.StringUtils;
import com.obnomex.usecenter.item.UserItem;
import com.pridaLio.ConstString;
import com.pridania.app.AppApplication;

import org.json.JSONObject;

/**
 * 编辑帖子（editpost）：editsubmit 为空时读取帖子原有的标题、内容和分类，
 * editsubmit 为 "yes" 时提交修改后的标题和内容
 */
public class Bbs_EditInfo extends MyHttpAbst {
	private String fid, tid, pid;
	private String subject, message;
	private String editsubmit;
	private String typeid, type1, type2;
	/** "1" 为主题帖（可改标题），"0" 为回帖 */
	private String first;

	public Bbs_EditInfo(String fid, String tid, String pid, String subject, String message, String editsubmit,
			String typeid, String type1, String type2) {
		this.fid = fid;
		this.tid = tid;
		this.pid = pid;
		this.subject = subject;
		this.message = message;
		this.editsubmit = editsubmit;
		this.typeid = typeid;
		this.type1 = type1;
		this.type2 = type2;
	}

	@Override
	public String getUrl() {
		return ConstString.login_bbs_register_Ip + "editpost";
	}

	@Override
	public JSONObject getParams() {
		JSONObject obj = new JSONObject();
		try {
			UserItem user = AppApplication.getUserItem();
			// auth is added only when there is a current user with a non-empty auth.
			if (user != null && !TextUtils.isEmpty(user.getAuth())) {
				obj.put("auth", user.getAuth());
			}
			obj.put("fid", fid);
			obj.put("tid", tid);
			obj.put("pid", pid);
			// Any other value, null included, is treated as the loading phase.
			if ("yes".equals(editsubmit)) {
				obj.put("editsubmit", "yes");
				obj.put("subject", subject);
				obj.put("message", message);
				obj.put("typeid", typeid);
				obj.put("type1", type1);
				obj.put("type2", type2);
			}
			obj = Util.getStatisticalData(obj);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj;
	}

	@Override
	public void setData(JSONObject obj) {
		// The raw reply is kept in relust even when the request fails.
		relust = obj;
		if (obj == null) {
			erroCode = 1;
			return;
		}
		errMsg = obj.optString("errmsg");
		if (!StringUtils.JSONOK(obj)) {
			erroCode = 1;
			return;
		}
		JSONObject postinfo = obj.optJSONObject("postinfo");
		if (postinfo == null) {
			// 读取帖子时必须有 postinfo
			erroCode = "yes".equals(editsubmit) ? 0 : 1;
			return;
		}
		subject = postinfo.optString("subject");
		message = postinfo.optString("message");
		// When the reply does not give first, it falls back to "1".
		first = postinfo.optString("first", "1");
		JSONObject thread = obj.optJSONObject("thread");
		if (thread != null) {
			// The fallbacks keep the values given to the constructor for any key the thread object
			// does not have.
			typeid = thread.optString("typeid", typeid);
			type1 = thread.optString("type1", type1);
			type2 = thread.optString("type2", type2);
		}
		erroCode = 0;
	}

	public String getFirst() {
		return first;
	}

	public String getSubject() {
		return subject;
	}

	public String getMessage() {
		return message;
	}

	public String getTypeid() {
		return typeid;
	}

	public String getType1() {
		return type1;
	}

	public String getType2() {
		return type2;
	}
}
