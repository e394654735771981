/*
 * Searches the group-buy product list by catalog, keyword, sort order and page, and parses one
 * page of GrouponProdectItem results. Use the setters to choose the filters before requestParams.
 * After responseData with code "0", getList returns the page. With any other code only the code is
 * kept: msg is not read from the reply.
 */
package com.obnomex.groupon.info;

import com.Tools.UtilTool.Util;
import com.google.gson.Gson;
import com.pridaLio.ConstString;
import com.pridaLio.Info;
import com.obnomex.groupon.item.GrouponProdectItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetProductListInfo implements Info {

    /**
     * The string filters stay null until set. org.json's put with a null value removes the key, so
     * any unset filter is left out of the request instead of being sent empty.
     */
    private String catalog_flag;  ///!<(int) 所属catalog
    private String kw;  ///!<(string) 关键字:商家名称或者产品名称
    private String sort;  ///!<(int) 排序方式
    /**
     * Defaults to 0, so an unset page is sent as page 0.
     */
    private int  page;  ///!<(int) 页
    private String code ;
    private String msg ;
    private List<GrouponProdectItem> list = new ArrayList<>();
    private Gson gson = new Gson();
    @Override
    public String requestUrl() {
        return ConstString.grouponIP+"mod=index&code=GetProductList";
    }

    @Override
    public JSONObject requestParams() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uniqueid",  Util.getIMEI());
            jsonObject.put("mac_address", Util.getMacAddress());
            jsonObject.put("devices","android");
            jsonObject.put("catalog_flag",catalog_flag);
            jsonObject.put("kw",kw);
            jsonObject.put("sort",sort);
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
            // Only the success path does any work. For other codes, requestResult gives the code,
            // the list keeps its earlier contents, and getMessage returns whatever msg held
            // before.
            if("0".equals(code)){
                JSONArray array = jsonObject.getJSONArray("res");
                // Cleared so that each successful page replaces the previous one instead of adding
                // to it.
                list.clear();
                for (int i = 0; i < array.length(); i++) {
                    GrouponProdectItem item = gson.fromJson(array.getJSONObject(i).toString(),GrouponProdectItem.class);
                    list.add(item);
                }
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

    public List<GrouponProdectItem> getList() {
        return list;
    }

    public void setCatalog_flag(String catalog_flag) {
        this.catalog_flag = catalog_flag;
    }

    public void setKw(String kw) {
        this.kw = kw;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
