/*
 * Builds a forum topic-admin request that deletes either posts within a thread or the whole
 * thread, and reads the error code from the reply. The action passed to the constructor picks the
 * body shape: "delpost" sends the post list with the thread id, any other action sends the thread
 * id under a moderate array with a single delete operation. The body is then passed through
 * Util.getStatisticalData before it is returned.
 */
package com.pridania.bbs.info;

import android.util.Log;

import com.Tools.UtilTool.Util;
import com.pridaLio.ConstString;
import com.pridania.app.AppApplication;
import com.brivotra.myhttp.MyHttpAbst;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主题的删除
 */
public class Bbs_DeleteInfo extends MyHttpAbst {

    private String fid;
    private String tid;
    private ArrayList<String> topiclist;
    private String action;

    public Bbs_DeleteInfo(String fid, String tid, String action, ArrayList<String> topiclist) {
        this.fid = fid;
        this.tid = tid;
        this.action = action;
        this.topiclist = topiclist;
        
    }

    @Override
    public String getUrl() {
        return ConstString.login_bbs_register_Ip + "topicadmin";
    }

    @Override
    public JSONObject getParams() {
        JSONObject obj = new JSONObject();
        try {
            // Logs only whether an auth value is present, masking it as "***" rather than printing
            // it.
            Log.i("ccc", "auth====" + (AppApplication.getUserItem().getAuth() == null ? "null" : "***"));

            obj.put("fid", fid);
            obj.put("action", action);
            // Built from the post list on every call, though only the delpost branch sends it.
            JSONArray array = new JSONArray(topiclist);

            // For delpost the body looks like
            // {"fid":..,"action":"delpost","topiclist":[ids],"tid":..}; otherwise it carries
            // "moderate":[tid] and "operations":["delete"].
            if (action.equals("delpost")) {
                obj.put("topiclist",array);
                obj.put("tid", tid);
            } else {
                ArrayList<String> delete = new ArrayList<String>();
                delete.add("delete");
                
                JSONArray deleteJson  = new JSONArray(delete);
                
                ArrayList<String> ttid = new ArrayList<String>();
                ttid.add(tid);
                
                JSONArray tidJson  = new JSONArray(ttid);
                
                obj.put("moderate",tidJson);
                obj.put("operations", deleteJson);

            }
            // The returned object replaces the one built here, so whatever getStatisticalData
            // returns is what gets sent.
            obj = Util.getStatisticalData(obj);
            Log.i("ccc", "obj====" + obj);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return obj;

    }

    @Override
    public void setData(JSONObject jsonObject) {
        Log.i("ccc", "jsonObject==" + jsonObject);
        try {
            // errmsg is read only for a non-zero code; if errcode is missing the exception is
            // caught and erroCode keeps its earlier value.
            erroCode = jsonObject.getInt("errcode");
            if (erroCode != 0) {
                errMsg = jsonObject.getString("errmsg");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
