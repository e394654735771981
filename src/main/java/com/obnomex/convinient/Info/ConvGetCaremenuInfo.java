/*
 * Builds the item list for a four-column menu grid. The constructor seeds local entries of type 0
 * from parallel name and image arrays. responseData appends server entries of type 1 and then pads
 * with blank type-0 cells so the total fills whole rows.
 */
package com.obnomex.convinient.Info;

import com.Tools.UtilTool.Util;
import com.pridaLio.ConstString;
import com.pridaLio.Info;
import com.obnomex.convinient.beans.ConvModelBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConvGetCaremenuInfo implements Info {
	public ArrayList<ConvModelBean> modelBeans;

	public String requestString;
	public String responseString;


	/**
	 * The loop runs over images.length, so texts must have at least as many entries or an index
	 * exception is thrown.
	 */
	public ConvGetCaremenuInfo(String texts[], int images[]) {
		modelBeans = new ArrayList<ConvModelBean>();
		for (int i = 0; i < images.length; i++) {
			ConvModelBean bean = new ConvModelBean();
			bean.name = texts[i];
			bean.type = 0;
			bean.resourceID = images[i];
			modelBeans.add(bean);
		}
	}

	

	@Override
	public String requestUrl() {
	return ConstString.CareIP + "getCaremenuList";
	}

	@Override
	public JSONObject requestParams() {
		JSONObject objc = new JSONObject();
		try {
			// Sends the fixed access token and the device IMEI and MAC.
			objc.put("access_token", ConstString.conv_access_token);
			objc.put("uniqueid", Util.getIMEI());
			objc.put("mac_address", Util.getMacAddress());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return objc;
	}

	@Override
	public void responseData(JSONObject jsonObject) {
		responseString = jsonObject.toString();
		System.out.println("自定义菜单:" + responseString);
		try {
			int code = jsonObject.getInt("code");
			if (code == 0) {
				// If "result" is missing, optJSONArray gives null and the loop throws; that is
				// caught, so no server entries are added.
				JSONArray optJSONArray = jsonObject.optJSONArray("result");
				for (int i = 0; i < optJSONArray.length(); i++) {
					JSONObject hhh = optJSONArray.getJSONObject(i);
					ConvModelBean modelBean = new ConvModelBean();
					modelBean.modelID=hhh.optInt("id");
					modelBean.name=hhh.optString("name");
					modelBean.icon=hhh.optString("icon");
					modelBean.link=hhh.optString("link");
					modelBean.requiredlogin=hhh.optString("requiredlogin");
					modelBean.type=1;
					modelBeans.add(modelBean);
				}
				// An empty result returns before padding, so a list of only local entries is left
				// unpadded.
				if (optJSONArray.length()==0) {
					return;
				}
				// pad with empty cells so the grid fills complete rows of 4
				int yy = (4-modelBeans.size()%4)%4;
				// For example, 6 local plus 3 server entries gives 9; 9 % 4 = 1, so 3 blanks are
				// added to reach 12. A size of 8 gives (4 - 0) % 4 = 0 blanks.
				for (int i = 0; i < yy; i++) {
					ConvModelBean modelBean = new ConvModelBean();
					modelBean.type =0;
					modelBean.name ="";
					modelBean.resourceID = 0;
					modelBeans.add(modelBean);
				}
			} else {
				System.out.println("错误" + jsonObject);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public String requestResult() {
		return requestString;
	}

	@Override
	public void setRequestResult(String result) {
		this.requestString = result;
	}

	@Override
	public String getMessage() {
		return null;
	}

	@Override
	public void getFromDb(JSONArray array) {}

}
