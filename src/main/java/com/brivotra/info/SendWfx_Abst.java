/*
 * Posts a new thread to a forum board. The constructor captures the board id, type id, subject,
 * message and a list whose size is sent as "numsize". getParams passes the subject through
 * ContentData.subStringByByte, adds "numsize" when StringUtils.isList reports the list non-empty,
 * and appends statistical data. setData maps a reply StringUtils.JSONOK accepts to erroCode 0 and
 * any other non-null reply to 1.
 */
package com.brivotra.info;

import com.Tools.UtilTool.Util;
import com.pridania.app.AppApplication;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.utils.ContentData;
import com.brivotra.utils.LogTools;
import com.brivotra.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发表wfx
 */

public class SendWfx_Abst extends MyHttpAbst
{

	private String fid;
	private String typeid;
	private String subject;
	private String message;
	private ArrayList<String> paths=new ArrayList<String>();
	/**
	 * Static, so drrList is shared by every instance; each constructor call replaces it, and
	 * getParams reads whichever list was set last.
	 */
	private static List<String> drrList = new ArrayList<String>();

	
	public SendWfx_Abst(String fid, String typeid, String subject, String message, List<String> drrLists ) {
		
		this.fid=fid;
		this.typeid=typeid;
		this.subject=subject;
		this.message=message;
		if (StringUtils.isList(this.paths))
		{
			this.paths = new ArrayList<String>();
		}
		else
		{
			this.paths.clear();
		}
		drrList=drrLists;
		
	}
	

	@Override
	public String getUrl() {
		return "https://forum.example/mocuz/index.php?mod=newthread";
	}

	@Override
	public JSONObject getParams() {
		JSONObject obj=new JSONObject();
		try {
			obj.put("auth", AppApplication.userItem.getAuth());
			obj.put("fid", fid);
			obj.put("typeid", typeid);
			// Reassigns the field itself, so a second getParams call processes the subject that
			// was already processed.
			subject =  ContentData.subStringByByte(subject);
			obj.put("subject", subject);
			obj.put("message",message);
			if (!StringUtils.isList(drrList)) {
				obj.put("numsize", drrList.size()+"");
			}
			obj = Util.getStatisticalData(obj);
			
			
			LogTools.printLog("sendWfx  obj: "+obj.toString());
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return obj;
	}

	@Override
	public void setData(JSONObject jsonObject) {
		
		relust = jsonObject;
		// A null reply leaves erroCode as it was.
		if (jsonObject != null)
		{
			try
			{
				// getString throws when errmsg is missing; the exception is only printed, and the
				// JSONOK check still runs.
				errMsg = jsonObject.getString("errmsg");
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
			if (!StringUtils.JSONOK(jsonObject))
			{
				erroCode = 1;
				return;
			}

			erroCode = 0;
		}

	}

}
