/*
 * Fetches the details of one group-buy product by id. Set the id with setId before requestParams.
 * On code "0", responseData maps the whole "res" value with Gson into one
 * GrouponProdectDetailsItem; on any other code it replaces msg with the server's message. The
 * request also identifies the platform as "android".
 */
package com.obnomex.groupon.info;

import com.Tools.UtilTool.Util;
import com.google.gson.Gson;
import com.pridaLio.ConstString;
import com.pridaLio.Info;
import com.pridaLio.XYLog;
import com.obnomex.groupon.item.GrouponProdectDetailsItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *  团惠 产品详情接口
 */
public class GetProductInfoInfo implements Info {

   private int id;              ///!<(int) 团惠产品id
    private String code = "";
    /**
     * Starts with a preset failure text. getMessage returns that text when the reply cannot be
     * parsed, and also after a success.
     */
    private String msg = "请求失败!";
    private Gson gson = new Gson();
    /**
     * Stays null until a reply with code "0" has been parsed, so callers should check
     * requestResult first.
     */
    private GrouponProdectDetailsItem grouponProdectDetailsItems;
    @Override
    public String requestUrl() {
        return ConstString.grouponIP+"mod=index&code=GetProductInfo";
    }

    @Override
    public JSONObject requestParams() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uniqueid", Util.getIMEI());
            jsonObject.put("mac_address", Util.getMacAddress());
            jsonObject.put("devices", "android");
            // Stays 0 if setId is never called.
            jsonObject.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public void responseData(JSONObject jsonObject) {
        XYLog.i("GetProductInfoInfo", "responseData::::::::::::::" + jsonObject);
        try {
            code = jsonObject.getString("code");
            if("0".equals(code)){
               // The "res" value is read as a string and handed to Gson, so its JSON text must
               // match the fields of GrouponProdectDetailsItem.
               grouponProdectDetailsItems =  gson.fromJson(jsonObject.getString("res"),GrouponProdectDetailsItem.class);
                XYLog.i("GetProductInfo","grouponProdectDetailsItems::::::::::"+grouponProdectDetailsItems);
            }else{
                msg = jsonObject.getString("msg");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public GrouponProdectDetailsItem getGrouponProdectDetailsItems() {
        return grouponProdectDetailsItems;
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



    public void setId(int id) {
        this.id = id;
    }
}
