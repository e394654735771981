/*
 * Loads the catalog tags for the group-buy home page. The request carries only the device id and
 * MAC address, so it needs no setup before requestParams. After responseData, requestResult gives
 * the reply code, getList gives the parsed GrouponFilterItem list when the code is "0", and
 * getMessage gives the msg for any other code.
 */
package com.obnomex.groupon.info;

import com.Tools.UtilTool.Util;
import com.google.gson.Gson;
import com.pridaLio.ConstString;
import com.pridaLio.Info;
import com.pridaLio.XYLog;
import com.obnomex.groupon.item.GrouponFilterItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 团惠首页种类标签接口
 * 此接口获取目录列表
 */
public class GetCatalogListInfo implements Info {

    private String code;
    private String msg;
    private List<GrouponFilterItem> list = new ArrayList<>();
    private Gson gson = new Gson();
    @Override
    public String requestUrl() {
        return ConstString.grouponIP+"mod=index&code=GetCatalogList";
    }

    @Override
    public JSONObject requestParams() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uniqueid", Util.getIMEI());
            jsonObject.put("mac_address", Util.getMacAddress());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public void responseData(JSONObject jsonObject) {
        // Logs the whole raw reply before parsing, including replies that fail.
        XYLog.i("GetCatalogListInfo", "responseData::::::::::" + jsonObject);
        try {
            code = jsonObject.getString("code");
            if("0".equals(code)){
                JSONArray array = jsonObject.getJSONArray("res");
               // Cleared before filling so that the list reflects only the latest successful
               // reply. If "res" is missing, getJSONArray throws before this point and the old
               // list stays.
               list.clear();
                for (int i = 0; i < array.length(); i++) {
                    GrouponFilterItem item = gson.fromJson(array.getJSONObject(i).toString(),GrouponFilterItem.class);
                    list.add(item);
                }
            }else{
                // Stored only on failure, so after a success getMessage returns null, or the msg
                // from an earlier failed reply.
                msg = jsonObject.getString("msg");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public List<GrouponFilterItem> getList() {
        return list;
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
