/*
 * Wraps posting a comment on an order. The caller sets the order id, score, text, anonymity flag
 * and image value through the setters, and requestParams adds the auth token and device
 * identifiers. The reply's code and message are stored for requestResult and getMessage.
 */
package com.obnomex.groupon.info;

import com.Tools.UtilTool.Util;
import com.pridaLio.ConstString;
import com.pridaLio.Info;
import com.pridania.app.AppApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PostCommentInfo implements Info{
    
    private String order_id;
    private float score;
    private String content;
    /**
     * Defaults to 0 and is sent as a number whenever setAnonymous is never called.
     */
    private int anonymous;
    private String commentimg;
    private String code,msg;

    @Override
    public String requestUrl() {
        return ConstString.grouponIP+"mod=user&code=post_comment";
    }

    @Override
    public JSONObject requestParams() {
        JSONObject jsonParent = new JSONObject();
        try {
            jsonParent.put("ttauth", AppApplication.getUserItem().getTtauth());
            jsonParent.put("uniqueid",Util.getIMEI());//获取设置的 机器编号。
            jsonParent.put("mac_address",Util.getMacAddress());
            jsonParent.put("order_id",order_id);
            // The float is sent as a JSON number, so 4.5f goes out as 4.5 rather than as text.
            jsonParent.put("score",score);
            jsonParent.put("content",content);
            jsonParent.put("anonymous",anonymous);
            jsonParent.put("commentimg", commentimg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonParent;
    }

    @Override
    public void responseData(JSONObject jsonObject) {
        try {
            code = jsonObject.getString("code");
            // "code" is read first. If "msg" is missing, code is still set but msg keeps its
            // earlier value.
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
    
    public void setOrder_id(String order_id){
        this.order_id = order_id;
    }
    
    public void setScore(float score){
        this.score = score;
    }
    
    public void setContent(String content){
        this.content = content;
    }
    
    public void setAnonymous(int anonymous){
        this.anonymous = anonymous;
    }
    
    public void setCommentimg(String commentimg){
        this.commentimg = commentimg;
    }

}
