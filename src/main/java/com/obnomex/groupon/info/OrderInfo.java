/*
 * Wraps the request for one order's details, sending auth, device identifiers and an order id and
 * mapping the "res" object onto an OrderDetailsItem with Gson. setOrderid has to be called before
 * requestParams builds the body. After responseData, requestResult gives the reply code, and
 * getOrderDetailsItem or getMessage gives the outcome.
 */
package com.obnomex.groupon.info;

import com.Tools.UtilTool.Util;
import com.google.gson.Gson;
import com.pridaLio.ConstString;
import com.pridaLio.Info;
import com.pridaLio.XYLog;
import com.pridania.app.AppApplication;
import com.obnomex.groupon.item.OrderDetailsItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderInfo implements Info{
    
    private String orderid;
    /**
     * Starts as an empty item, so getOrderDetailsItem never returns null. A failed reply leaves
     * the previous item in place.
     */
    private OrderDetailsItem orderDetailsItem = new OrderDetailsItem();
    private String code,msg;
    
    private Gson gson;
    
    public OrderInfo() {
        gson = new Gson();
    }
    
    @Override
    public String requestUrl() {
        return ConstString.grouponIP+"mod=user&code=order_info";
    }

    @Override
    public JSONObject requestParams() {
        JSONObject jsonParent = new JSONObject();
        try {
            jsonParent.put("ttauth", AppApplication.getUserItem().getTtauth());
            jsonParent.put("uniqueid",Util.getIMEI());//获取设置的 机器编号。
            jsonParent.put("mac_address",Util.getMacAddress());
            jsonParent.put("orderid",orderid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonParent;
    }

    @Override
    public void responseData(JSONObject jsonObject) {
        // Unlike the address list request, there is no null check here, so a null reply throws on
        // the getString call that follows.
        XYLog.i("OrderInfo", "responseData::::::::::::::"+jsonObject);
        try {
            code = jsonObject.getString("code");
            if("0".equals(code)){
                // The whole item is replaced only on code "0". Any other code stores the server's
                // message instead.
                orderDetailsItem = gson.fromJson(jsonObject.getJSONObject("res").toString(), OrderDetailsItem.class);
            }
            else{
                msg = jsonObject.getString("msg");
            }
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
    
    public OrderDetailsItem getOrderDetailsItem(){
        return orderDetailsItem;
    }
    
    public void setOrderid(String orderid){
        this.orderid = orderid;
    }
}
