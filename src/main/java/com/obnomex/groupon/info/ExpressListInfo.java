/*
 * Asks the server for the delivery methods available for one product and one address, and parses
 * them. Set the product id with setPid and the address id with setAid before requestParams. After
 * responseData gets code "0", getList holds the parsed methods; otherwise getMessage holds the
 * server's msg.
 */
package com.obnomex.groupon.info;

import com.Tools.UtilTool.Util;
import com.google.gson.Gson;
import com.pridaLio.ConstString;
import com.pridaLio.Info;
import com.pridania.app.AppApplication;
import com.obnomex.groupon.item.DeliveryMethodItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExpressListInfo implements Info {
private  String code;
private String msg;
    /**
     * Stays 0 if setPid is never called, and 0 is then sent as the product id.
     */
    private int pid;  ///!<(int) 商品id
    private  int aid;///!<(int) 地址id
    private ArrayList<DeliveryMethodItem> list = new ArrayList<>();
    private Gson gson = new Gson();
    @Override
    public String requestUrl() {
        return ConstString.grouponIP+"mod=order&code=expresslist";
    }



    @Override
    public JSONObject requestParams() {
        JSONObject jsonObject = new JSONObject();
        try {
            // The request carries the user's ttauth along with the device id and MAC address.
            jsonObject.put("ttauth", AppApplication.getUserItem().getTtauth());                                                               /// 用户ttauth
            jsonObject.put("uniqueid",  Util.getIMEI());
            jsonObject.put("mac_address", Util.getMacAddress());
            jsonObject.put("pid",pid);
            jsonObject.put("aid",aid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public void responseData(JSONObject jsonObject) {

        try {
            code = jsonObject.getString("code");
            if("0".equals(code)){
                JSONArray array = jsonObject.getJSONArray("res");
                // Cleared so that each successful reply replaces the earlier list. An empty "res"
                // array leaves the list empty.
                list.clear();
                for (int i = 0; i < array.length(); i++) {
                       DeliveryMethodItem item =gson.fromJson(array.getJSONObject(i).toString(),DeliveryMethodItem.class);
                       list.add(item);
                }
            }else{
                // If "msg" is missing, getString throws and msg stays null.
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

    public ArrayList<DeliveryMethodItem> getList() {
        return list;
    }


    public void setPid(int pid) {
        this.pid = pid;
    }

    public void setAid(int aid) {
        this.aid = aid;
    }
}
