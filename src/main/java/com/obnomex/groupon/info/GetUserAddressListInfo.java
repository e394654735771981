/*
 * Wraps the request that fetches the signed-in user's saved delivery addresses and turns the reply
 * into a list of AddressItem objects. requestParams builds the body from device identifiers and
 * the user's auth token. responseData fills the list and marks each entry using two settings held
 * on the instance. Callers must call setAid and setChooseImg before the reply arrives, because
 * each entry is marked as it is parsed.
 */
package com.obnomex.groupon.info;

import com.Tools.UtilTool.Util;
import com.google.gson.Gson;
import com.pridaLio.ConstString;
import com.pridaLio.Info;
import com.pridania.app.AppApplication;
import com.obnomex.groupon.item.AddressItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetUserAddressListInfo implements Info {

	private String code, msg;
	/**
	 * Only setRequestResult writes this value and only requestResult reads it; the parsed reply
	 * code is kept separately in code.
	 */
	private String result = "";
	private Gson gson;
	/**
	 * Copied onto every parsed item, so all entries in one reply share the same choose-image
	 * state.
	 */
	private boolean isChooseImg = false;
	/**
	 * Aid of the address to show as selected; starts empty, so no entry is selected until setAid
	 * is called.
	 */
	private String aid = "";
	private ArrayList<AddressItem> list = new ArrayList<AddressItem>();
	
	public GetUserAddressListInfo() {
		gson = new Gson();
	}
	
	@Override
	public String requestUrl() {
		return ConstString.grouponIP + "mod=user&code=GetUserAddressList";
	}

	@Override
	public JSONObject requestParams() {
		JSONObject jobj = new JSONObject();
		try {
			jobj.put("uniqueid", Util.getIMEI());
			jobj.put("mac_address", Util.getMacAddress());
			jobj.put("ttauth", AppApplication.getUserItem().getTtauth());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jobj;
	}

	@Override
	public void responseData(JSONObject jsonObject) {
		if(jsonObject != null){
			System.out.println("地址列表请求结果:" + jsonObject);
			try {
				code = jsonObject.getString("code");
				// The list is cleared only after "code" has been read. If "code" is missing, the
				// exception skips this line and the previous list stays. A non-"0" code leaves the
				// list empty.
				list.clear();
				if("0".equals(code)){
					JSONArray array = jsonObject.getJSONArray("res");
					for(int i=0;i<array.length();i++){
						AddressItem item = gson.fromJson(array.getJSONObject(i).toString(), AddressItem.class);
						if(isChooseImg){
							item.setChooseImg(true);
						}
						else{
							item.setChooseImg(false);
						}
						// Only entries whose aid equals the stored one are selected, e.g. stored
						// "12" selects the entry with aid "12" and clears the flag on the rest.
						if(aid != null && aid.equals(item.getAid())){
							item.setSelected(true);
						}
						else{
							item.setSelected(false);
						}
						list.add(item);
					}
				}
				else{
					msg = jsonObject.getString("msg");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	public void setAid(String aid){
		// A null argument is ignored, so the previously stored aid stays in effect.
		if(aid != null){
			this.aid = aid;
		}
	}
	
	public void setChooseImg(boolean isChooseImg){
		this.isChooseImg = isChooseImg;
	}

	@Override
	public String requestResult() {
		return result;
	}

	@Override
	public String getMessage() {
		return msg;
	}

	@Override
	public void getFromDb(JSONArray jsonArray) {

	}

	@Override
	public void setRequestResult(String result) {
		this.result = result;
	}
	
	public ArrayList<AddressItem> getList(){
		return list;
	}
	
	public String getCode(){
		return code;
	}

}
