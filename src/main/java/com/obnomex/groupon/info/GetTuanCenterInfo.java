/*
 * Loads the group-buy home page: two blocks of four advert slots each, and a list of catalog
 * entries. requestParams sends only the device id and MAC address. responseData fills the advert
 * fields and catalogItems when the code is "0", and stores msg for any other code. Each getter
 * returns what the most recent successful parse left. Parsing runs in a fixed order: top adverts,
 * then centre adverts, then the catalog. A JSONException at any step stops the parse there, so the
 * later parts keep their earlier values.
 */
package com.obnomex.groupon.info;

import com.Tools.UtilTool.Util;
import com.google.gson.Gson;
import com.pridaLio.ConstString;
import com.pridaLio.Info;
import com.pridaLio.XYLog;
import com.obnomex.groupon.item.GrouponCatalogItem;
import com.obnomex.groupon.item.GrouponIndexAdvertItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetTuanCenterInfo implements Info {
    private String code;
    private String msg;

    /**
     * Both blocks are null until parsed. They are never reset, so a reply that lacks a block
     * leaves that block's fields as they were.
     */
    private GrouponIndexAdvertItem adTopLeft, adTopRightTop, adTopCenterButtom, adTopRightButtom;
    private GrouponIndexAdvertItem adCenterLeftTop, adCenterLeftButtom, adCenterCenterButtom, adCenterRight;
    /**
     * Rebuilt on each successful reply. The catalog is the only required part of "res".
     */
    private ArrayList<GrouponCatalogItem> catalogItems = new ArrayList<>();
    private Gson gson = new Gson();

    @Override
    public String requestUrl() {
        return ConstString.grouponIP + "mod=index&code=GetTuanCenter";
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
        // Logs the raw reply before parsing.
        XYLog.i("GetTuanCenterInfo", "responseData:::::::::::::::" + jsonObject);
        try {
            code = jsonObject.getString("code");
            if ("0".equals(code)) {
                JSONObject object = jsonObject.getJSONObject("res");
                // The top block is optional, because optJSONObject returns null when the key is
                // absent, and then all four top slots are skipped.
                JSONObject top = object.optJSONObject("mocuzindextop");
                if (top != null) {
                    // Once the top block is present, all four keys are required. If, for example,
                    // "adrt" is missing, adTopLeft has been updated, the later slots and the
                    // catalog are skipped, and the JSONException is only printed.
                    adTopLeft = gson.fromJson(top.getJSONObject("adl").toString(), GrouponIndexAdvertItem.class);
                    adTopRightTop = gson.fromJson(top.getJSONObject("adrt").toString(), GrouponIndexAdvertItem.class);
                    adTopCenterButtom = gson.fromJson(top.getJSONObject("adcb").toString(), GrouponIndexAdvertItem.class);
                    adTopRightButtom = gson.fromJson(top.getJSONObject("adrb").toString(), GrouponIndexAdvertItem.class);
                }

                // The centre block is optional in the same way. Its "adcb" key sits inside this
                // object, so it is separate from the top block's "adcb".
                JSONObject center = object.optJSONObject("mocuzindexcenter");
                if (center != null) {
                    adCenterLeftTop = gson.fromJson(center.getJSONObject("adlt").toString(), GrouponIndexAdvertItem.class);
                    adCenterLeftButtom = gson.fromJson(center.getJSONObject("adlb").toString(), GrouponIndexAdvertItem.class);
                    adCenterCenterButtom = gson.fromJson(center.getJSONObject("adcb").toString(), GrouponIndexAdvertItem.class);
                    adCenterRight = gson.fromJson(center.getJSONObject("adr").toString(), GrouponIndexAdvertItem.class);
                }


                // Unlike the advert blocks, "catalog" is required. If it is missing, getJSONArray
                // throws and the existing catalogItems stay unchanged.
                JSONArray catalog = object.getJSONArray("catalog");
                catalogItems.clear();
                for (int i = 0; i < catalog.length(); i++) {
                    GrouponCatalogItem catalogItem = gson.fromJson(catalog.getJSONObject(i).toString(), GrouponCatalogItem.class);
                    catalogItems.add(catalogItem);
                }
            } else {
                // Stored only for a code other than "0". If "msg" is absent, it stays null.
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


    public ArrayList<GrouponCatalogItem> getCatalogItems() {
        return catalogItems;
    }

    public GrouponIndexAdvertItem getAdTopLeft() {
        return adTopLeft;
    }

    public GrouponIndexAdvertItem getAdTopRightTop() {
        return adTopRightTop;
    }

    public GrouponIndexAdvertItem getAdTopCenterButtom() {
        return adTopCenterButtom;
    }

    public GrouponIndexAdvertItem getAdTopRightButtom() {
        return adTopRightButtom;
    }

    public GrouponIndexAdvertItem getAdCenterLeftTop() {
        return adCenterLeftTop;
    }

    public GrouponIndexAdvertItem getAdCenterLeftButtom() {
        return adCenterLeftButtom;
    }

    public GrouponIndexAdvertItem getAdCenterCenterButtom() {
        return adCenterCenterButtom;
    }

    public GrouponIndexAdvertItem getAdCenterRight() {
        return adCenterRight;
    }
}
