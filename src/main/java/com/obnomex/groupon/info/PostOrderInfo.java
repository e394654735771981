/*
 * Wraps placing an order. The caller sets the product id, quantity, note, optional address and
 * express ids and the chosen product attributes. requestParams assembles these with the auth token
 * and device identifiers. Attribute pairs come from two sources: explicit addAttrs calls, and the
 * attribute fields of the ToBuyProductInfosItem, which getAttrs merges into the same map while the
 * body is built. The reply gives the new order id on success.
 */
package com.obnomex.groupon.info;

import android.text.TextUtils;

import com.Tools.UtilTool.Util;
import com.pridaLio.ConstString;
import com.pridaLio.Info;
import com.pridaLio.XYLog;
import com.pridania.app.AppApplication;
import com.obnomex.groupon.item.ToBuyProductInfosItem;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PostOrderInfo implements Info{
    
    private int id;
    private int num_buys;
    private String extmsg;
    private int address_id;
    private int express_id;
    /**
     * Shared by addAttrs and getAttrs. It is never cleared, so entries build up across repeated
     * requestParams calls, though equal keys just overwrite.
     */
    private HashMap<String, String> attrs = new HashMap<String, String>();
    private String code="",msg="";
    private String order_id;
    
    /**
     * When false, address_id and express_id are left out of the request body altogether.
     */
    private boolean isStuff = false;
    /**
     * Starts as an empty item. getAttrs adds nothing from it until its attribute string is
     * non-empty.
     */
    private ToBuyProductInfosItem toBuyProductInfosItem = new ToBuyProductInfosItem();

    @Override
    public String requestUrl() {
        return ConstString.grouponIP + "mod=order&code=post_order";
    }

    @Override
    public JSONObject requestParams() {
        JSONObject jsonParent = new JSONObject(); 
        try {
            jsonParent.put("uniqueid",Util.getIMEI());//获取设置的 机器编号。
            jsonParent.put("mac_address",Util.getMacAddress());
            jsonParent.put("devices","android");
            jsonParent.put("ttauth", AppApplication.getUserItem().getTtauth());

            jsonParent.put("id",id);
            jsonParent.put("num_buys",num_buys);
            jsonParent.put("extmsg", extmsg);
            if(isStuff){
                jsonParent.put("address_id",address_id);
                jsonParent.put("express_id",express_id);
            }
            
            // getAttrs is called here, so the item's attributes are merged into the map only at
            // the moment the body is built.
            JSONObject obj = new JSONObject(getAttrs());
            jsonParent.put("attrs",obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonParent;
    }

    @Override
    public void responseData(JSONObject jsonObject) {
        XYLog.i("PostOrderInfo", "jsonObject:::::::::::::::::::"+jsonObject);
        try {
            code = jsonObject.getString("code");
            if("0".equals(code)){
                // Read only on code "0". If "res" or "order_id" is missing, the exception also
                // skips the msg line below.
                order_id = jsonObject.getJSONObject("res").getString("order_id");
            }
            // The message is read for every code, so a successful reply also gives the server's
            // message.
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
    
    public void setId(int id){
        this.id = id;
    }
    
    public void setNum_buys(int num_buys){
        this.num_buys = num_buys;
    }
    
    public void setExtmsg(String extmsg){
        this.extmsg = extmsg;
    }
    
    public void setAddress_id(int address_id){
        this.address_id = address_id;
    }
    
    public void setExpress_id(int express_id){
        this.express_id = express_id;
    }
    
    public void addAttrs(String key,String value){
        attrs.put(key, value);
    }
    
    private HashMap<String, String> getAttrs(){
        // A non-empty attribute string gates all four slots. Each slot then needs a non-empty
        // class id to be added.
        if(!TextUtils.isEmpty(toBuyProductInfosItem.getAttr())){
            if(!TextUtils.isEmpty(toBuyProductInfosItem.getAttr1_class_id())){
                // For class id "3" and attribute id "7", the key is "cat_f_3_7" and the value is
                // "3:7".
                String key1 = "cat_f_"+toBuyProductInfosItem.getAttr1_class_id()+"_"+toBuyProductInfosItem.getAttr1_id();
                String value1 = toBuyProductInfosItem.getAttr1_class_id() + ":" +toBuyProductInfosItem.getAttr1_id();
                attrs.put(key1, value1);
            }
            if(!TextUtils.isEmpty(toBuyProductInfosItem.getAttr2_class_id())){
                String key2 = "cat_f_"+toBuyProductInfosItem.getAttr2_class_id()+"_"+toBuyProductInfosItem.getAttr2_id();
                String value2 = toBuyProductInfosItem.getAttr2_class_id() + ":" +toBuyProductInfosItem.getAttr2_id();
                attrs.put(key2, value2);
            }
            if(!TextUtils.isEmpty(toBuyProductInfosItem.getAttr3_class_id())){
                String key3 = "cat_f_"+toBuyProductInfosItem.getAttr3_class_id()+"_"+toBuyProductInfosItem.getAttr3_id();
                String value3 = toBuyProductInfosItem.getAttr3_class_id() + ":" +toBuyProductInfosItem.getAttr3_id();
                attrs.put(key3, value3);
            }
            if(!TextUtils.isEmpty(toBuyProductInfosItem.getAttr4_class_id())){
                String key4 = "cat_f_"+toBuyProductInfosItem.getAttr4_class_id()+"_"+toBuyProductInfosItem.getAttr4_id();
                String value4 = toBuyProductInfosItem.getAttr4_class_id() + ":" +toBuyProductInfosItem.getAttr4_id();
                attrs.put(key4, value4);
            }      
        }
        return attrs;
    }
    public void setToBuyProductInfosItem(ToBuyProductInfosItem toBuyProductInfosItem){
        this.toBuyProductInfosItem = toBuyProductInfosItem;
    }
    public String getOrder_id(){
        return order_id;
    }
    
    public void setStuff(boolean isStuff){
        this.isStuff = isStuff;
    }

}
