/*
 * Requests one page of a forum's thread list and parses the reply into Bbs_bean_theme objects. The
 * caller builds it with page, forum id, sort order and forum password, sends requestParams to
 * requestUrl, then passes the reply to responseData; setRequestResult, if used, must come before
 * that. Threads gather in one list that a page 1 reply resets and replies for other pages extend.
 */
package com.pridania.bbs.info;

import com.Tools.UtilTool.Util;
import com.pridaLio.ConstString;
import com.pridaLio.Info;
import com.pridania.app.AppApplication;
import com.pridania.bbs.bean.Bbs_bean_theme;
import com.brivotra.utils.LogTools;
import com.brivotra.utils.StringUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Bbs_themeInfo implements Info {
	private String response;

	private ArrayList<Bbs_bean_theme> Bbs_array_theme;
	private int page;
	private int parentid;
	public int pagecount;// 总页数
	public int pag;// 当前页
	private String orderby;

	public String getForumname() {
		return Forumname;
	}

	public void setForumname(String forumname) {
		Forumname = forumname;
	}

	private String Forumname;

	public Bbs_themeInfo(int page, int parentid, String orderby, String bbs_password) {
		this.parentid = parentid;
		Bbs_array_theme = new ArrayList<Bbs_bean_theme>();
		this.page = page;
		this.orderby = orderby;
		this.bbs_password = bbs_password;
	}

	/**
	 * Starts at -1, so a reply that is never parsed, or whose errcode can't be read, reads as a
	 * failure.
	 */
	public int errcode = -1;
	public String errMsg = "";
	private String bbs_password;

	@Override
	public String requestUrl() {
		return ConstString.login_bbs_register_Ip + "forumdisplay&we=1";

	}

	@Override
	public JSONObject requestParams() {
		JSONObject job = new JSONObject();
		try {
			// The auth token is sent only when the application holds a user with a token;
			// otherwise the request goes out without it.
			if(AppApplication.getUserItem()!=null && AppApplication.getUserItem().getAuth()!=null){
				job.put("auth", AppApplication.getUserItem().getAuth());
			}
			job.put("fid", parentid);
			job.put("page", page);
			job.put("orderby", orderby);
			job.put("pw", bbs_password);
			job = Util.getStatisticalData(job);
			LogTools.printLog("param is: fid=" + parentid + " page=" + page + " orderby=" + orderby);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return job;
	}
	/**
	 * Set through setRequestResult; only "1" and "2" change how an unrecognised errcode is
	 * reported.
	 */
	public String myCode = "0";
	@Override
	public void responseData(JSONObject jsonObject) {
		response = jsonObject.toString();
		try {
			// A missing errcode jumps to the outer catch, leaving errcode at its previous value.
			int code = jsonObject.getInt("errcode");
			try {
				errMsg = jsonObject.getString("errmsg");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// 服务器返回的已知状态码：成功、密码错误、无访问权限、需要登录
			if (code != 0 && -550 != code && 400 != code && 300 != code) {
				// Unrecognised codes collapse to local values: myCode "1" gives -2, "2" gives -3,
				// anything else -1; the server's own code is not kept.
				if ("1".equals(myCode)) {
					errcode = -2;
				} else if ("2".equals(myCode)) {
					errcode = -3;
				} else {
					errcode = -1;
				}
			} else {
				Bbs_bean_theme th;
				// Recognised codes (0, -550, 400, 300) are stored unchanged so callers can tell
				// them apart; only 0 carries a thread list.
				errcode = code;
				if (errcode == 0) {
					pagecount = jsonObject.getInt("pagecount");
					pag = jsonObject.getInt("page");
					Forumname = jsonObject.getString("forumname");
					// Only page 1 clears the list, so loading page 1 and then page 2 leaves both
					// pages' threads in order.
					if (page == 1) {
						Bbs_array_theme.clear();
					}
					JSONArray subtheme = jsonObject.getJSONArray("threadlist");
					// Every field read here is required: a missing one throws, and threads already
					// added before it stay in the list.
					for (int i = 0; i < subtheme.length(); i++) {
						th = new Bbs_bean_theme();
						th.setTid(subtheme.getJSONObject(i).getInt("tid"));
						th.setDisplayorder(subtheme.getJSONObject(i).getInt("displayorder"));
						th.setShowcommendicon(subtheme.getJSONObject(i).getInt("showcommendicon"));
						th.setSubject(subtheme.getJSONObject(i).getString("subject"));
						th.setDateline(subtheme.getJSONObject(i).getString("dateline"));
						th.setTypehtml(subtheme.getJSONObject(i).getString("typehtml"));
						th.setReplies(subtheme.getJSONObject(i).getString("replies"));
						th.setFid(subtheme.getJSONObject(i).getInt("fid"));
						th.setAuthor(subtheme.getJSONObject(i).getString("author"));
						th.setAvatar(subtheme.getJSONObject(i).getString("avatar"));
						th.setViews(subtheme.getJSONObject(i).getString("views"));
						th.setHasimageattachment(subtheme.getJSONObject(i).getInt("hasimageattachment"));
						th.setHaslock(subtheme.getJSONObject(i).getInt("haslock"));
						// optJSONObject yields null when highlight is absent or not an object, so
						// such threads get no colour.
						JSONObject color = subtheme.getJSONObject(i).optJSONObject("highlight");
						if (color != null && !"".equals(color)) {
							JSONArray secolor = color.getJSONArray("color");
							if (secolor.length() > 0) {
								th.setColor(StringUtils.toHexEncoding(secolor));
							}
						}
						Bbs_array_theme.add(th);
					}

				} else {
					System.out.println(jsonObject.getString("errmsg"));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// A parse failure after errcode 0 was stored turns the result into -1; a recognised
			// non-zero code stays as stored.
			if (errcode == 0) {
				errcode = -1;
			}
		}

	}

	@Override
	public String requestResult() {
		return response;
	}

	@Override
	public String getMessage() {
		return null;
	}

	@Override
	public void getFromDb(JSONArray jsonArray) {
	}

	@Override
	public void setRequestResult(String result) {
		myCode = result;
	}

	public String getOrderby() {
		return orderby;
	}

	public void setOrderby(String orderby) {
		this.orderby = orderby;
	}

	public int getParentid() {
		return parentid;
	}

	public void setParentid(int parentid) {
		this.parentid = parentid;
	}

	public String getResponse() {
		return response;
	}

	public void setResponse(String response) {
		this.response = response;
	}

	public ArrayList<Bbs_bean_theme> getBbs_bean_theme() {
		return Bbs_array_theme;
	}

	public void setBbs_bean_theme(ArrayList<Bbs_bean_theme> bbs_bean_theme) {
		Bbs_array_theme = bbs_bean_theme;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public String getBbs_password() {
		return bbs_password;
	}

	public void setBbs_password(String bbs_password) {
		this.bbs_password = bbs_password;
	}



}
