/*
 * Posts an exchange operation for one goods_id, with the given phone and address and the current
 * user's auth code, and reads back a message and a url. setData sets erroCode to 0 or 1 from
 * StringUtils.JSONOK_Code and copies url only in the success branch.
 */
package com.brivotra.info;

import com.Tools.UtilTool.Util;
import com.pridaLio.ConstString;
import com.pridania.app.AppApplication;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class DuiHuan_Abst  extends MyHttpAbst{

	private String goods_id,phone,address;
	public String url;
	public int required=0;
	public DuiHuan_Abst(String goods_id,String phone,String address) {
		this.goods_id=goods_id;
		this.phone=phone;
		this.address=address;
	}
	@Override
	public String getUrl() {
		return ConstString.login_bbs_plus_url+"mocuz_app_exchange:api";
	}
	@Override
	public JSONObject getParams() {
		JSONObject params = new JSONObject();
		try {
			params.put("authcode", AppApplication.userItem.getAuth());
			params.put("operation", "exchange");
			params.put("goods_id", goods_id);
			params.put("phone", phone);
			params.put("address", address);
			params = Util.getStatisticalData(params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return params;
	}
	@Override
	public void setData(JSONObject obj) {
		relust=obj;
		if (obj!=null) {
			try {
				// The message comes from msg here, not errmsg, and it is read before the success
				// check, so it is set for both outcomes.
				errMsg=obj.getString("msg");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if(StringUtils.JSONOK_Code(obj)==false){
				erroCode=1;
			}else{
				erroCode=0;
				try {
					url=obj.getString("url");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
}
