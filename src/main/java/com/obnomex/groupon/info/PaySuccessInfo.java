/*
 * Wraps a pay-success notification that sends only device identifiers and a fixed "android" device
 * type, with no user auth token. It keeps the reply's code and message for requestResult and
 * getMessage.
 */
package com.obnomex.groupon.info;

import com.Tools.UtilTool.Util;
import com.pridaLio.ConstString;
import com.pridaLio.Info;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaySuccessInfo implements Info{
    private String code = "", msg = "";
    
    @Override
    public String requestUrl() {
        return ConstString.grouponIP+"mod=index&code=pay_success";
    }

    @Override
    public JSONObject requestParams() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("uniqueid", Util.getIMEI());
            obj.put("mac_address", Util.getMacAddress());
            obj.put("devices", "android");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    @Override
    public void responseData(JSONObject jsonObject) {
        // optString returns "" for a missing key, so code and msg are never null after a reply and
        // no JSONException can occur here.
        code = jsonObject.optString("code");
        msg = jsonObject.optString("msg");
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

}
