/*
 * Wraps the request for a product's lottery draw information, identified by the pid set through
 * setPid. On code "0" it reads whether the draw is open, the winning number when it is, and the
 * user's lottery numbers as LotteryNumItem objects parsed with Gson. On any other code it keeps
 * the server message.
 */
package com.obnomex.groupon.info;

import com.Tools.UtilTool.Util;
import com.google.gson.Gson;
import com.pridaLio.ConstString;
import com.pridaLio.Info;
import com.pridaLio.XYLog;
import com.pridania.app.AppApplication;
import com.obnomex.groupon.item.LotteryNumItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PrizeInfo implements Info{
    
    /**
     * Both start empty. open_number changes only when is_open is "1", so a closed draw leaves the
     * earlier number (initially "") in place.
     */
    private String is_open = "",open_number = "";
    private ArrayList<LotteryNumItem> list = new ArrayList<LotteryNumItem>();
    private Gson gson;
    private String code,msg;
    private String pid;
    public PrizeInfo() {
        gson = new Gson();
    }
    
    @Override
    public String requestUrl() {
        return ConstString.grouponIP + "mod=user&code=prize_info";
    }

    @Override
    public JSONObject requestParams() {
        JSONObject jsonObject = new JSONObject(); 
        try {
            jsonObject.put("ttauth", AppApplication.getUserItem().getTtauth());
            jsonObject.put("uniqueid",Util.getIMEI());//获取设置的 机器编号。
            jsonObject.put("mac_address",Util.getMacAddress());
            jsonObject.put("pid",pid);
            XYLog.i("PrizeInfo", "requestParams:::::::::::"+jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public void responseData(JSONObject jsonObject) {
        XYLog.i("PrizeInfo", "responseData:::::::::::"+jsonObject);
        try {
            code = jsonObject.getString("code");
            if("0".equals(code)){
                JSONObject jobj = jsonObject.getJSONObject("res");
                // Compared as the string "1". A numeric 1 in the reply still matches, because
                // getString converts it to text.
                is_open = jobj.getString("is_open");
                if(is_open.equals("1")){
                    open_number = jobj.getString("open_number");
                }
                // The array is fetched before the list is cleared. If "numbers" is missing, the
                // exception leaves the old entries in the list.
                JSONArray array = jobj.getJSONArray("numbers");
                list.clear();
                for(int i=0;i<array.length();i++){
                    LotteryNumItem item = gson.fromJson(array.getJSONObject(i).toString(), LotteryNumItem.class);
                    list.add(item);
                }
            }
            else{
                // Success and failure set separate fields, so after a success msg still holds
                // whatever an earlier failure stored.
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
    
    public String getIs_open(){
        return is_open;
    }
    
    public String getOpen_number(){
        return open_number;
    }
    
    public ArrayList<LotteryNumItem> getList(){
        return list;
    }
    
    public void setPid(String pid){
        this.pid = pid;
    }
    
}
