/*
 * Builds the request for posting a new thread to the "newthread" endpoint and reads back the
 * result code and message. The constructor fixes the forum id, title, body, auth, type and sort
 * ids and the list of file paths. setFcItems and setChecks have to be called before requestParams
 * for their entries to be sent. requestParams folds those entries into one typeoption object and
 * the path list, then passes the whole object through Util.getStatisticalData. responseData later
 * fills code and errmsg for the caller.
 */
package com.pridania.bbs.info;

import android.util.Log;

import com.Tools.UtilTool.Util;
import com.pridaLio.ConstString;
import com.pridaLio.Info;
import com.brivotra.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：发表新帖
 *
 */
public class Post_postInfo implements Info {
	private int fid;				   //版块id
	private String subject;			   //发表信息的标题
	private String message;			   //主题，发表的信息
	private String auth;			   //发表权限
	private int typeid;				   //分区
	private String sortid;				   //分区
	private ArrayList<String> paths;   //文件路径集合
	private String[] array;
	private String responseString;
	private ArrayList<List<String>> imgs;//图片的地址
	public int code;
	public String errmsg;
	
	/**
	 * Form entries: one whose id is "tupian" is treated as a file path, and every other one
	 * becomes a key of typeoption.
	 */
	private ArrayList<FcItem>  fcItems;
	/**
	 * For each item, its key maps to a JSON array built from its value inside typeoption.
	 */
	private ArrayList<MyListItem> checks ;
	public ArrayList<FcItem> getFcItems() {
		return fcItems;
	}
	public void setFcItems(ArrayList<FcItem> fcItems) {
		this.fcItems = fcItems;
	}
	public ArrayList<MyListItem> getChecks() {
		return checks;
	}
	public void setChecks(ArrayList<MyListItem> checks) {
		this.checks = checks;
	}
	public ArrayList<List<String>> getImgs() {
		return imgs;
	}
	public void setImgs(ArrayList<List<String>> imgs) {
		this.imgs = imgs;
	}
	public String getErrmsg() {
		return errmsg;
	}
	public void setErrmsg(String errmsg) {
		this.errmsg = errmsg;
	}
	/**
	 * 构造方法
	 * @param fid				版块ID
	 * @param subject			发表信息的标题
	 * @param message			主题，发表的信息
	 * @param auth				发表权限
	 * @param typeid			分区
	 * @param paths				文件路径集合
	 */
	public Post_postInfo(int fid,String subject,String message,String auth,int typeid,ArrayList<String> paths,String sortid){
		this.fid = fid;
		this.subject = subject;
		this.message = message;
		this.auth = auth;
		this.typeid = typeid;
		this.paths = paths;
		this.sortid=sortid;
	}
	@Override
	public String requestUrl() {
		return ConstString.login_bbs_register_Ip+"newthread";
	}
	@Override
	public JSONObject requestParams() {
		JSONObject obj = new JSONObject();
		//分类信息选项
		JSONObject objtypeoption=new JSONObject();
        List<JSONObject> objList=new ArrayList<JSONObject>();
		JSONArray arr = new JSONArray();
		// This runs before the try, so paths must not be null here or the call throws out of
		// requestParams.
		Log.i("ccc","paths"+paths.size());
		try {
			//遍历fcitems 取出图片的地址
			if(!StringUtils.isList(fcItems)){
				for(int i=0;i<fcItems.size();i++){
					if(fcItems.get(i).getId().equals("tupian")){
						// Appends to the list given to the constructor, so the caller's list
						// grows, and a second call adds the same names again.
						paths.add(fcItems.get(i).getName());
					}else {
						objtypeoption.put(fcItems.get(i).getId(), fcItems.get(i).getName());
						if(objtypeoption.length()>0){
							// objList only gathers references to the single objtypeoption object;
							// it serves to tell whether any option was written.
							objList.add(objtypeoption);
						}
					}
				}
			}
			// Built after the tupian names were appended, so those names are part of filedata.
			JSONArray s = new JSONArray(paths);
			if(!StringUtils.isList(checks)){
				JSONArray j;
				for(int i=0;i<checks.size();i++){
					// If building the array fails, the rest of the build is skipped and obj keeps
					// only what was put so far.
					j =new JSONArray(checks.get(i).getValue());
					objtypeoption.put(checks.get(i).getKey(), j);
					if(objtypeoption.length()>0){
						objList.add(objtypeoption);
					}
				}
			}
			// typeoption is sent only when at least one fcItem or check wrote to it.
			if(!StringUtils.isList(objList)){
				obj.put("typeoption", objtypeoption);
			}
			Log.i("ccc","objtypeoption"+objtypeoption);
			obj.put("fid", fid);
			obj.put("subject", subject);
			obj.put("message", message);
			obj.put("auth", auth);
			if(!StringUtils.isEmpty(sortid)){
				obj.put("sortid", ""+sortid);
				// With a non-empty sortid, both keys get it as a string, but the put just below
				// replaces typeid with the int field, so only sortid keeps this value.
				obj.put("typeid", ""+sortid);
			}
			obj.put("typeid", typeid);
			for(int i=0;i<paths.size();i++){
				arr.put(paths.get(i));
			}
			obj.put("filedata", s);
			// The returned object replaces obj, so whatever getStatisticalData returns is what
			// gets sent.
			obj = Util.getStatisticalData(obj);
			Log.i("ccc","请求参数====="+obj);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj;
	}
	@Override
	public void responseData(JSONObject jsonObject) {
		responseString = jsonObject.toString();
		try {
			// If errcode is missing, the exception also skips errmsg, and code keeps its earlier
			// value.
			code = jsonObject.getInt("errcode");
			try {
				// Read in its own try so that a missing errmsg leaves code set.
				errmsg=jsonObject.getString("errmsg");
				Log.i("ccc","errmsg"+errmsg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	@Override
	public String requestResult() {
		return responseString;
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
	}
}
