/*
 * Builds the advert-list request and parses its response into several results: the advert list, an
 * optional notice (thread id and title), up to 16 hot-life entries and a single top-right advert.
 * The caller sets positionId and the optional ids, device fields and location before requestParams
 * builds the JSON body. responseData then fills the fields read by the getters. For carousel
 * positions the advert list is padded at both ends so a pager can scroll in a loop.
 */
package com.pridania.bbs.info;

import android.text.TextUtils;

import com.Tools.UtilTool.Util;
import com.pridaLio.ConstString;
import com.pridaLio.Info;
import com.pridaLio.XYLog;
import com.pridania.bbs.bean.AvertBean;
import com.pridania.bbs.bean.Mods;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告列表接口
 */
public class AvertInfo implements Info {
    /**
     * Stays -1 until a response is parsed; only 0 causes the adverts, notice and other sections to
     * be read.
     */
    private int code = -1;
    private String responseString;
    private String tid;
    private String fid;
    private String title;
    private String id;
    private String result;
    private String device_version;
    private String device_name;
    private String latlng;

    /**
     * Rebuilt on each response; for carousel positions it holds two more entries than the server
     * returned.
     */
    private List<AvertBean> list = new ArrayList<>();
    /**
     * Remembered while parsing so copies of them can be put at the ends of the list for looping.
     */
    private AvertBean firstBean, lastBean;
    /**
     * Sent as the request's positionid and compared with the carousel position constants to decide
     * whether the list gets padded.
     */
    private int positionId;
    private AvertBean rightAver;

    // 论坛首页热门生活
    private List<Mods> hotlifemods = new ArrayList<Mods>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * 获取广告url
     *
     * @return
     */
    @Override
    public String requestUrl() {
        return ConstString.CommonIP + "getAdvertList";
    }

    /**
     * 设置请求数据
     */
    @Override
    public JSONObject requestParams() {
        // Any failure while building leaves the object partly filled, and that partial object is
        // still returned.
        JSONObject object = null;
        try {
            object = new JSONObject();
            object.put("access_token", "YOUR_ACCESS_TOKEN");
            object.put("positionid", positionId);
            object.put("platform", "android");
            object.put("mac_address", Util.getMacAddress());
            object.put("uniqueid", Util.getIMEI());
            // TextUtils.isEmpty is true for both null and "", so optional fields that are unset or
            // blank are left out of the body rather than sent empty.
            if (!TextUtils.isEmpty(fid))
                object.put("fid", fid);
            if (!TextUtils.isEmpty(tid))
                object.put("tid", tid);
            if (!TextUtils.isEmpty(device_name)) {
                object.put("device_name", device_name);
            }
            if (!TextUtils.isEmpty(device_version)) {
                object.put("device_version", device_version);
            }
            if (!TextUtils.isEmpty(latlng)) {
                object.put("latlng", latlng);
            }
            XYLog.i("json", "===advertrequestparams: " + object.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return object;
    }

    @Override
    public void responseData(JSONObject object) {

        // Kept so requestResult can log the raw response later.
        responseString = object.toString();
        // Cleared first so a second response replaces the earlier adverts instead of adding to
        // them.
        list.clear();
        try {
            // getInt throws when code is missing, which skips all parsing below and leaves code at
            // whatever it held before.
            code = object.getInt("code");
            if (code == 0) {
                if (object.has("notice")) {
                    JSONObject object_notice = object.optJSONObject("notice");
                    // optString gives "" for a missing key, so a notice without a tid or title
                    // yields empty strings rather than null.
                    id = object_notice.optString("tid");
                    title = object_notice.optString("title");
                }
                // 获取论坛热门生活的数据
                if (object.has("hotlifemods")) {
                    JSONArray jsonArray = object.getJSONArray("hotlifemods");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // At most 16 entries are read; indexes 0 to 15 are kept and the loop stops
                        // at the 17th with an error log.
                        if (i == 16) {
                            XYLog.e("FOCUS ERROR", "FOCUS CAT 数量超出16个");
                            break;
                        }
                        Mods mods = new Mods();
                        // getString throws when any of these keys is missing, which jumps to the
                        // outer catch and skips the adverts in result too.
                        mods.setCode(jsonArray.optJSONObject(i).getString("code"));
                        mods.setName(jsonArray.optJSONObject(i).getString("name"));
                        mods.setIcon(jsonArray.optJSONObject(i).getString("icon"));
                        mods.setData(jsonArray.optJSONObject(i).getString("data"));
                        mods.setRequiredlogin(jsonArray.optJSONObject(i).getString("requiredlogin"));
                        hotlifemods.add(mods);
                    }
                }

                // Unlike the other sections, result is required: if it is absent, getJSONArray
                // throws and no adverts are read.
                JSONArray jsonArray = object.getJSONArray("result");
                for (int i = 0; i < jsonArray.length(); i++) {
                    XYLog.i("URL", i + "------------------" + jsonArray.getJSONObject(i).optString("image"));
                    AvertBean avertBean = new AvertBean();
                    avertBean.setImage(jsonArray.getJSONObject(i).optString("image"));
                    avertBean.setAd_id(jsonArray.getJSONObject(i).optInt("ad_id"));
                    avertBean.setAd_name(jsonArray.getJSONObject(i).optString("ad_name"));
                    avertBean.setSource("");
                    avertBean.setTypename(jsonArray.getJSONObject(i).optString("typename"));
                    avertBean.setTypedata(jsonArray.getJSONObject(i).optJSONObject("typedata"));
                    avertBean.setTitle(jsonArray.getJSONObject(i).optString("title"));
                    list.add(avertBean);

                    // With one advert i is both 0 and the last index, so the same bean becomes
                    // both first and last.
                    if (i == 0)
                        firstBean = avertBean;
                    if (i == jsonArray.length() - 1)
                        lastBean = avertBean;
                }
                // 轮播位置首尾各补一张，用于循环滚动
                if (jsonArray.length() > 0 && (positionId == ConstString.AD_POSITIOPN_ID_APP || positionId == ConstString.AD_POSITIOPN_ID_FOCUS)) {
                    list.add(0, lastBean);
                    list.add(list.size(), firstBean);
                }


                for (int i = 0; i < list.size(); i++) {
                    XYLog.i("url", list.get(i).getImage());
                }

                // 论坛首页如果有右上角广告的数据
                try {
                    JSONArray advert_index = object.getJSONArray("advert_index");
                    for (int i = 0; i < advert_index.length(); i++) {
                        rightAver = new AvertBean();
                        rightAver.setImage(advert_index.getJSONObject(i).optString("image"));
                        rightAver.setAd_id(advert_index.getJSONObject(i).optInt("ad_id"));
                        rightAver.setAd_name(advert_index.getJSONObject(i).optString("ad_name"));
                        rightAver.setSource("");
                        rightAver.setTypename(advert_index.getJSONObject(i).optString("typename"));
                        rightAver.setTypedata(advert_index.getJSONObject(i).optJSONObject("typedata"));
                        rightAver.setTitle(advert_index.getJSONObject(i).optString("title"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void getFromDb(JSONArray array) {

    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    @Override
    public String requestResult() {
        // Returns the result string set through setRequestResult, not the parsed response; only
        // the log line uses responseString.
        XYLog.i("url", "msg" + responseString);
        return result;
    }

    @Override
    public void setRequestResult(String result) {
        this.result = result;
    }

    @Override
    public String getMessage() {
        return null;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getDevice_version() {
        return device_version;
    }

    public void setDevice_version(String device_version) {
        this.device_version = device_version;
    }

    public String getDevice_name() {
        return device_name;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public String getLatlng() {
        return latlng;
    }

    public void setLatlng(String latlng) {
        this.latlng = latlng;
    }

    public List<AvertBean> getList() {
        return list;
    }

    public void setList(List<AvertBean> list) {
        this.list = list;
    }

    public String getResponseString() {
        return responseString;
    }

    public void setResponseString(String responseString) {
        this.responseString = responseString;
    }

    public int getPositionId() {
        return positionId;
    }

    public void setPositionId(int positionId) {
        this.positionId = positionId;
    }

    public AvertBean getRightAver() {
        return rightAver;
    }

    public void setRightAver(AvertBean rightAver) {
        this.rightAver = rightAver;
    }

    public List<Mods> getHotlifemods() {
        return hotlifemods;
    }

    public void setHotlifemods(List<Mods> hotlifemods) {
        this.hotlifemods = hotlifemods;
    }
}
