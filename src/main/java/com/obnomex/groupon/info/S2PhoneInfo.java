/*
 * Wraps a request that sends a phone number together with the auth token and device identifiers,
 * then keeps the reply's code and message for requestResult and getMessage.
 */
package com.obnomex.groupon.info;

import com.Tools.UtilTool.Util;
import com.pridaLio.ConstString;
import com.pridaLio.Info;
import com.pridania.app.AppApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class S2PhoneInfo implements Info{
    
    /**
     * Starts empty, so the "phone" key is still sent as "" when setPhone is never called.
     */
    private String phone = "";
    private String code,msg;

    @Override
    public String requestUrl() {
        return ConstString.grouponIP+"mod=order&code=S2Phone";
    }

    @Override
    public JSONObject requestParams() {
        JSONObject jobj = new JSONObject();
        try {
            jobj.put("ttauth", AppApplication.getUserItem().getTtauth());
            jobj.put("phone", phone);
            jobj.put("uniqueid",Util.getIMEI());//获取设置的 机器编号。
            jobj.put("mac_address",Util.getMacAddress());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jobj;
    }

    @Override
    public void responseData(JSONObject jsonObject) {
        try {
            code = jsonObject.getString("code");
            // If "msg" is missing, code is already updated but msg keeps its previous value.
            msg = jsonObject.getString("msg");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String requestResult() {
        return code;
    }

    @Override
    public String getMessage() {
        return msg;
    }

    @Override
    public void setRequestResult(String result) {
        
    }

    @Override
    public void getFromDb(JSONArray jsonArray) {
        
    }
    
    public void setPhone(String phone){
        this.phone = phone;
    }

}
