/*
 * Describes one reply request to the server's "newreply" endpoint and holds its result. A caller
 * sets the thread id, quoted post id, message, auth and optional file paths, then the request code
 * asks requestUrl and requestParams for the target and JSON body. It passes the server's JSON back
 * through responseData, which records the raw text and the error code and message.
 */
package com.brivotra.entity;

import com.Tools.UtilTool.Util;
import com.pridaLio.ConstString;
import com.pridaLio.Info;
import com.pridaLio.XYLog;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 微分享回复
 */
public class WfxReplyInfo implements Info {

    private String responseString;

    /**
     * Thread id, sent as "tid".
     */
    private String tid;
    /**
     * Post id being quoted, sent as "repquote".
     */
    private String pid;
    private String message;
    private String auth;
    /**
     * Server error code, 0 meaning success; left unchanged if the response has no "errcode".
     */
    public int errcode;
    public String errmsg;
    /**
     * Paths of attached files, sent as the "filedata" array only when non-empty.
     */
    private List<String> paths;
    private String tidString;

    public WfxReplyInfo(String tid,String pid, String message, String auth) {
        this.tidString = tidString;
        this.tid = tid;
        this.pid = pid;
        this.message = message;
        this.auth = auth;
    }

    @Override
    public String requestUrl() {
        return ConstString.login_bbs_register_Ip + "newreply";
    }

    public List<String> getPaths() {
        return paths;
    }

    public void setPaths(List<String> paths) {
        this.paths = paths;
    }

    /**
     * Builds the body from the fields plus fixed flags, then uses whatever Util.getStatisticalData
     * returns as the final object.
     */
    @Override
    public JSONObject requestParams() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("tid", tid);
            obj.put("repquote", pid);
            obj.put("message", message);
            obj.put("auth", auth);
            obj.put("adddynamic", "yes");
            obj.put("platform", "android");
            obj.put("types", "biuthread");
            // Null and empty path lists both omit "filedata", so a text-only reply sends no
            // attachment key.
            if (paths != null && paths.size() > 0) {
                JSONArray filedataArray = new JSONArray(paths);
                obj.put("filedata", filedataArray);
            }
            obj = Util.getStatisticalData(obj);
            XYLog.i("NewreplyInfo  obj: " + obj.toString(), "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * The raw JSON text is kept for requestResult before parsing, so it is there even when reading
     * errcode fails.
     */
    @Override
    public void responseData(JSONObject json) {
        responseString = json.toString();
        try {
            errcode = json.getInt("errcode");
            // errmsg is read only for a non-zero code; on success it keeps its earlier value.
            if (errcode != 0) {
                errmsg = json.getString("errmsg");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String requestResult() {
        return responseString;
    }

    /**
     * Returns null, not the message being sent; use the message field's setter to change that.
     */
    @Override
    public String getMessage() {
        return null;

    }

    @Override
    public void getFromDb(JSONArray Data) {

    }

    @Override
    public void setRequestResult(String httpExceptionType) {

    }

    public String getResponseString() {
        return responseString;
    }

    public void setResponseString(String responseString) {
        this.responseString = responseString;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public String getAuth() {
        return auth;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }
}
