/*
 * Loads hot search keywords into SearchItem objects, either from a server reply or from a
 * comma-separated string. The type passed to the constructor picks the endpoint and decides
 * whether the reply's "result" array is parsed. Only type 0 fills searchItems from the reply,
 * while paserGrouponHotKeys fills both searchItems and gSearchHotMap from text. requestResult and
 * getMessage return the raw request and reply strings, not a status code.
 */
package com.obnomex.groupon.info;

import com.Tools.UtilTool.Util;
import com.pridaLio.ConstString;
import com.pridaLio.Info;
import com.obnomex.groupon.item.SearchItem;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchInfo implements Info{
    public int type = 0; // 0为热门关键词
    /**
     * Filled only by paserGrouponHotKeys, with each keyword mapped to itself so it can be used for
     * membership lookups.
     */
    public HashMap<String, String> gSearchHotMap = new HashMap<String, String>();
    public ArrayList<SearchItem> searchItems = new ArrayList<SearchItem>();
    public String requestString, responseString;

    public SearchInfo (int type) {
        this.type = type;
    }
    
    @Override
    public String requestUrl() {
        return type == 0 ? ConstString.CommonIP + "GetAppHotKeywords" : ConstString.CommonIP + "热门关键词用到的key";
    }

    @Override
    public JSONObject requestParams() {
        JSONObject object = new JSONObject();
        try {
            object.put("access_token", "YOUR_ACCESS_TOKEN");
            object.put("uniqueid", Util.getIMEI());
            object.put("mac_address", Util.getMacAddress());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    @Override
    public void responseData(JSONObject response) {
        System.out.println("搜索结果" + response);
        // The raw reply is stored before parsing, so getMessage returns it even when parsing
        // fails.
        responseString = response.toString();
        try {
            int code = response.getInt("code");
            // Any non-negative integer code counts as success here, unlike the "0" string checks
            // used by the other requests.
            if (code >= 0) {
                JSONArray array = response.optJSONArray("result");
                // For any other type the reply is kept only as responseString, and searchItems is
                // left unchanged.
                if (type == 0) {
                    searchItems.clear();
                    for (int i=0; i<array.length(); i++) {
                        SearchItem item = new SearchItem();
                        item.setName(array.getString(i));
                        searchItems.add(item);
                    }
                }
            }
            
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 解析以逗号分隔的团购热门关键词
     */
    public void paserGrouponHotKeys(String string){
        // Both collections are cleared first, so an empty input string leaves them empty.
        searchItems.clear();
        gSearchHotMap.clear();
        if(!string.equals("")){
            // String.split drops trailing empty pieces, so "a,b," gives two keywords, while ",a"
            // gives an empty one followed by "a".
            String [] temp = string.split(",");
            for(int i=0;i<temp.length;i++){
                SearchItem item = new SearchItem();
                item.setName(temp[i]);
                searchItems.add(item);
                // Duplicates stay in the list but merge in the map, e.g. "a,b,a" gives three items
                // and two map entries.
                gSearchHotMap.put(temp[i], temp[i]);
            }
        }
    }

    @Override
    public String requestResult() {
        return requestString;
    }

    @Override
    public String getMessage() {
        return responseString;
    }

    @Override
    public void getFromDb(JSONArray dbArray) {
        
    }

    @Override
    public void setRequestResult(String request) {
        this.requestString = request;
    }
}
