/*
 * Builds and sends a new-thread request for a forum and records the server's errcode and errmsg.
 * The caller supplies title, body, auth, type ids and image paths through the constructor, and may
 * attach fcItems and checks through setters before getParams runs. Those become the typeoption
 * object, except image entries, which are appended to paths. setData keeps the reply text and
 * exposes code and errmsg as public fields.
 */
package com.brivotra.newbbs.info;

import android.util.Log;

import com.Tools.UtilTool.Util;
import com.pridaLio.ConstString;
import com.pridania.bbs.info.FcItem;
import com.pridania.bbs.info.MyListItem;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class newPost_postInfo extends MyHttpAbst{
	private int fid;
    private String subject;
    private String message;
    private String auth;
    private int typeid;
    private ArrayList<String> paths;
    private String responseString;
    public String errmsg;
	public int code;
	private String sortid;
	private List<String> drrList;
	private String[] array;

	public ArrayList<FcItem> getFcItems() {
		return fcItems;
	}
	public void setFcItems(ArrayList<FcItem> fcItems) {
		this.fcItems = fcItems;
	}
	private ArrayList<FcItem> fcItems;
	public ArrayList<MyListItem> getChecks() {
		return checks;
	}
	public void setChecks(ArrayList<MyListItem> checks) {
		this.checks = checks;
	}
	private ArrayList<MyListItem> checks;
	public ArrayList<List<String>> getImgs() {
		return imgs;
	}
	public void setImgs(ArrayList<List<String>> imgs) {
		this.imgs = imgs;
	}
	private ArrayList<List<String>> imgs;
	public String getErrmsg() {
		return errmsg;
	}
	public void setErrmsg(String errmsg) {
		this.errmsg = errmsg;
	}
	public newPost_postInfo(int fid,String subject,String message,String auth,int typeid,ArrayList<String> paths,String sortid,List<String> drrList) {
		this.fid = fid;
		this.subject = subject;
		this.message = message;
		this.auth = auth;
		this.typeid = typeid;
		this.paths = paths;
		this.sortid = sortid;
		this.drrList = drrList;
	}

	@Override
	public String getUrl() {
		return ConstString.login_bbs_register_Ip+"newthread";
	}

	@Override
	public JSONObject getParams() {
		
		
		JSONObject obj = new JSONObject();
		JSONObject objtypeoption = new JSONObject();
		List<JSONObject> objList = new ArrayList<JSONObject>();
		JSONArray array = new JSONArray();
		// paths must be non-null, because its size is read before the try and a null would throw
		// out of getParams.
		Log.i("ccc", "paths"+paths.size());
		try {
			// fcItems is walked only when StringUtils.isList reports false for it.
			if(!StringUtils.isList(fcItems)){
				for (int i = 0; i < fcItems.size(); i++) {
					// Entries with id tupian add their name to paths, which changes the list the
					// caller passed in. Other entries become id-to-name pairs in objtypeoption.
					if(fcItems.get(i).getId().equals("tupian")){
						paths.add(fcItems.get(i).getName());
					}else{
						objtypeoption.put(fcItems.get(i).getId(), fcItems.get(i).getName());
						if(objtypeoption.length()>0){
							// objList receives the same objtypeoption object each time; it only
							// records that some option was added.
							objList.add(objtypeoption);
						}
					}
				}
			}
			JSONArray jCount = new JSONArray(paths);
			if(!StringUtils.isList(checks)){
				for (int i = 0; i < checks.size(); i++) {
					// Each check's value is turned into a JSON array and stored under its key in
					// the same objtypeoption.
					JSONArray j = new JSONArray(checks.get(i).getValue());
					objtypeoption.put(checks.get(i).getKey(),j);
					if(objtypeoption.length()>0){
						objList.add(objtypeoption);
					}
				}
			}
			
			// typeoption is sent only when at least one option was added.
			if(!StringUtils.isList(objList)){
				obj.put("typeoption",objtypeoption);
			}
			
			Log.i("ccc", "objtypeoption"+objtypeoption);
		//绑定fid
		obj.put("fid", fid);
		//帖子标题
		obj.put("subject", subject);
		//帖子内容
		obj.put("message", message);
		//绑定auth
		obj.put("auth", auth );
		if(!StringUtils.isList(drrList)){
			// numsize carries the count of drrList as a string, so three entries send 3 in text
			// form.
			obj.put("numsize", drrList.size()+"");
		}
		
		// A non-empty sortid is sent as sortid and also as typeid.
		if(!StringUtils.isEmpty(sortid)){
			//添加分类id
			obj.put("sortid", sortid);		
			//绑定typeid
			obj.put("typeid", sortid);
		}
		// This put replaces any typeid set from sortid, so the request carries the int typeid.
		obj.put("typeid", typeid);
		
		obj = Util.getStatisticalData(obj);
		    
		// only the keys are logged, auth stays out of the log
		Log.i("ccc","请求参数====="+obj.names());
		    
		} catch (Exception e) {

			
			e.printStackTrace();
		}
		return obj;
	}

	@Override
	public void setData(JSONObject jsonObject) {
		
		this.responseString = jsonObject.toString();
		Log.i("ccc","responseString=="+responseString);
		try {
			// errmsg is read only after errcode succeeds. A missing errcode leaves both code and
			// errmsg at their earlier values.
			code = jsonObject.getInt("errcode");
			
			try {
				errmsg = jsonObject.getString("errmsg");
				Log.i("ccc", "errmsg"+errmsg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
        
      

	}

}
