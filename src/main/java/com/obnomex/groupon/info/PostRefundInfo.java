/*
 * Wraps a refund request for an order. It sends the auth token, device identifiers, order id and
 * reason, logs the body, and stores the reply's code and message for requestResult and getMessage.
 * setOrder_id and setReason are expected before requestParams is called.
 */
package com.obnomex.groupon.info;

import com.Tools.UtilTool.Util;
import com.pridaLio.ConstString;
import com.pridaLio.Info;
import com.pridaLio.XYLog;
import com.pridania.app.AppApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PostRefundInfo implements Info{
    
    private String order_id;
    private String reason;
    private String code,msg;

    @Override
    public String requestUrl() {
        return ConstString.grouponIP+"mod=order&code=post_refund";
    }

    @Override
    public JSONObject requestParams() {
        JSONObject object = new JSONObject();
        try {
            object.put("ttauth", AppApplication.getUserItem().getTtauth());
            object.put("uniqueid", Util.getIMEI());
            object.put("mac_address", Util.getMacAddress());
            object.put("order_id", order_id);
            object.put("reason", reason);
            // The log covers only a fully built body. If any put throws, the catch is reached
            // first and nothing is logged.
            XYLog.i("PostRefundInfo", "requestParams::::::::::::::"+object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    @Override
    public void responseData(JSONObject jsonObject) {
        XYLog.i("PostRefundInfo", "responseData::::::::::::::"+jsonObject);
        try {
            code = jsonObject.getString("code");
            // "code" is read first. If "msg" is absent, code is still updated but msg keeps its
            // previous value.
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
    
    public void setOrder_id(String orderId){
        this.order_id = orderId;
    }
    
    public void setReason(String reason){
        this.reason = reason;
    }

}
