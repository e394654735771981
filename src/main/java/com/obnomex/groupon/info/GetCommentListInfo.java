/*
 * Fetches one page of comments for an item and parses them into GrouponCommentItem objects. Set
 * the item through setId and the page through setPage before requestParams, since both are sent as
 * read. After responseData, getCommentItems holds the page's comments when the code is "0", and
 * getMessage holds the msg for any other code.
 */
package com.obnomex.groupon.info;

import com.Tools.UtilTool.Util;
import com.google.gson.Gson;
import com.pridaLio.ConstString;
import com.pridaLio.Info;
import com.obnomex.groupon.item.GrouponCommentItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetCommentListInfo implements Info {

    private String code;
    private String msg;
    /**
     * The id of the catalog or product whose comments are requested. It defaults to 0 if setId is
     * not called.
     */
    private int id  ;///!<(int) catalog/产品id
    /**
     * The page number, sent exactly as set. Each successful reply replaces the list rather than
     * adding to it, so a caller that shows several pages together must keep the earlier ones
     * itself.
     */
    private int page  ;///!<(int) 页
    private ArrayList<GrouponCommentItem> commentItems = new ArrayList<>();
    private Gson gson = new Gson();
    @Override
    public String requestUrl() {
        return ConstString.grouponIP+"mod=index&code=GetCommentList";
    }



    @Override
    public JSONObject requestParams() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uniqueid",  Util.getIMEI());
            jsonObject.put("mac_address", Util.getMacAddress());
            jsonObject.put("id",id);
            jsonObject.put("page",page);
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
                // Cleared so that the list holds only this reply's page. A "res" element that is
                // not an object makes getJSONObject throw, leaving the list partly filled.
                commentItems.clear();
                for (int i = 0; i < array.length(); i++) {
                     GrouponCommentItem item = gson.fromJson(array.getJSONObject(i).toString(),GrouponCommentItem.class);
                      commentItems.add(item);
                }
            }else{
                // Read only when the code is not "0".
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

    public ArrayList<GrouponCommentItem> getCommentItems() {
        return commentItems;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
