/*
 * Fetches the detail record of one app from GetAppInfo, keyed by the pid set before the request.
 * On a "0" code, responseData copies each field of the result object into its own member and
 * refills imageList and commentsList in place. It then assembles an AppDetailsItem from those
 * members. Any other code stores msg instead. clearData releases Gson and both lists.
 */
package com.obnomex.game.info;

import com.Tools.UtilTool.Util;
import com.google.gson.Gson;
import com.pridaLio.ConstString;
import com.pridaLio.Info;
import com.pridaLio.XYLog;
import com.obnomex.game.item.AppDetailsItem;
import com.obnomex.game.item.GameCommentItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用详情
 */
public class GetAppInfoInfo implements Info{
	
	private String code,msg;
	private String pid;
	private String name;
	private String icon;
	private String url;
	private ArrayList<String> imageList=new ArrayList<String>();
	private String size;
	private String price;
	private String price_format;
	private String support;
	private String description;
	private Gson gson;
	private ArrayList<GameCommentItem> commentsList = new ArrayList<GameCommentItem>();
	/**
	 * These flags stay as the strings the server sends; nothing here converts them.
	 */
	private String iapflag,adflag,isGameCenterEnabled,isChineseSupport,commentnum,packageName;
	/**
	 * Built only at the end of a successful parse. It stays null, or keeps the previous app's
	 * record, when any earlier required key is missing.
	 */
	private AppDetailsItem appDetailsItem;
	private String share_url;
	
	public GetAppInfoInfo() {
		gson = new Gson();
	}
	
	public String getPackageName() {
		return packageName;
	}
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
	@Override
	public String requestUrl() {
		return ConstString.AppIP+"GetAppInfo";
	}

	@Override
	public JSONObject requestParams() {
		JSONObject json = new JSONObject();
		try {
			json.put("access_token", "YOUR_ACCESS_TOKEN");
			json.put("pid", pid);
			json.put("uniqueid", Util.getIMEI());
			json.put("mac_address",Util.getMacAddress());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	@Override
	public void responseData(JSONObject json) {
		try {
			// The code is compared as text, so only the exact value "0" counts as success.
			code = json.getString("code");
			if ("0".equals(code)) {
				JSONObject jsonObject=(JSONObject) json.get("result");
				// Overwrites the pid set for the request with the pid in the reply.
				pid=jsonObject.getString("pid");
				name=jsonObject.getString("name");
				icon=jsonObject.getString("icon");
				url=jsonObject.getString("url");
				// The tokens "mocuzuniqueid" and "mocuzmac" in the download url are replaced with
				// Util.getIMEI() and Util.getMacAddress() before the url is stored or passed to
				// the details item.
				url=url.replace("mocuzuniqueid", Util.getIMEI());
				url=url.replace("mocuzmac", Util.getMacAddress());
				// share_url is read with optString, which yields an empty string when the key is
				// absent. Every getString here instead throws on a missing key, which ends the
				// parse.
				share_url = jsonObject.optString("share_url");
				JSONArray jsonArray=jsonObject.getJSONArray("screenshots");
				// Cleared just before it is refilled, so a failure on an earlier key leaves the
				// previous screenshots untouched.
				imageList.clear();
				for (int i = 0; i < jsonArray.length(); i++) {
					String image = jsonArray.getString(i);
					imageList.add(image);
				}
				size=jsonObject.getString("size");
				price=jsonObject.getString("price");
				price_format=jsonObject.getString("price_format");
				support=jsonObject.getString("support");
				description =jsonObject.getString("description");
				JSONArray jsonArray2=jsonObject.getJSONArray("commentlist");
				commentsList.clear();
				for (int i = 0; i < jsonArray2.length(); i++) {
					JSONObject jsonObject2=jsonArray2.getJSONObject(i);
					GameCommentItem gameCommentItem = gson.fromJson(jsonObject2.toString(), GameCommentItem.class);
					commentsList.add(gameCommentItem);
				}
				iapflag=jsonObject.getString("iapflag");
				adflag=jsonObject.getString("adflag");
				isGameCenterEnabled=jsonObject.getString("isGameCenterEnabled");
				isChineseSupport=jsonObject.getString("isChineseSupport");
				commentnum=jsonObject.getString("commentnum");
				packageName=jsonObject.getString("package_name");
				appDetailsItem = new AppDetailsItem();
				appDetailsItem.setPid(pid);
				appDetailsItem.setName(name);
				appDetailsItem.setIcon(icon);
				appDetailsItem.setSize(size);
				appDetailsItem.setUrl(url);
				appDetailsItem.setShare_url(share_url);
				appDetailsItem.setPrice(price);
				appDetailsItem.setPrice_format(price_format);
				appDetailsItem.setSupport(support);
				appDetailsItem.setDescription(description);
				appDetailsItem.setCommentlist(commentsList);
				appDetailsItem.setScreenshots(imageList);
				appDetailsItem.setIapflag(iapflag);
				appDetailsItem.setAdflag(adflag);
				appDetailsItem.setIsGameCenterEnabled(isGameCenterEnabled);
				appDetailsItem.setIsChineseSupport(isChineseSupport);
				appDetailsItem.setCommentnum(commentnum);
				appDetailsItem.setPackageName(packageName);
			}else {
				msg=json.getString("msg");
			}
		} catch (JSONException e) {
			// The log names the current pid, which may already be the reply's pid rather than the
			// requested one.
			XYLog.e("GetAppInfoInfo", "GetAppInfoInfo error by "+pid);
			e.printStackTrace();
		}
	}

	public AppDetailsItem getAppDetailsItem() {
		return appDetailsItem;
	}
	
	public String getPid() {
		return pid;
	}
	public void setPid(String pid) {
		this.pid = pid;
	}
	public String getName() {
		return name;
	}
	public String getIcon() {
		return icon;
	}
	public String getUrl() {
		return url;
	}
	public ArrayList<String> getImageList() {
		return imageList;
	}
	public String getSize() {
		return size;
	}
	public String getPrice() {
		return price;
	}
	public String getPrice_format() {
		return price_format;
	}
	public String getSupport() {
		return support;
	}
	public String getDescription() {
		return description;
	}
	public ArrayList<GameCommentItem> getCommentsList() {
		return commentsList;
	}
	
	public String getIapflag() {
		return iapflag;
	}
	public String getAdflag() {
		return adflag;
	}
	public String getIsGameCenterEnabled() {
		return isGameCenterEnabled;
	}
	public String getIsChineseSupport() {
		return isChineseSupport;
	}
	public String getCommentnum() {
		return commentnum;
	}

	@Override
	public String requestResult() {
		return code;
	}

	@Override
	public void setRequestResult(String value) {
		
	}

	@Override
	public void getFromDb(JSONArray json) {

	}

	@Override
	public String getMessage() {
		return msg;
	}
	/**
	 * After this, getImageList and getCommentsList return null.
	 */
	public void clearData() {
		if (gson!=null) {
			gson=null;
		}
		if (imageList!=null) {
			imageList.clear();
			imageList=null;
		}
		if (commentsList!=null) {
			commentsList.clear();
			commentsList=null;
		}
	}

	public String getShare_url() {
		return share_url;
	}

	public void setShare_url(String share_url) {
		this.share_url = share_url;
	}
}
