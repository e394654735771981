/*
 * Requests one page of the activity list for the configured channel and collects the parsed
 * HuoDongBean items across pages in one list. getParams sends the channel id and the current page;
 * setData appends that page's items and sets nextPage only when the list grew. clearList resets
 * the page, list and size marker for a fresh load, and page otherwise changes only through
 * setPage.
 */
package com.brivotra.huodong;

import com.pridaLio.ConstString;
import com.brivotra.myhttp.MyHttpAbst;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HuoDongInfo_Abst extends MyHttpAbst {

    private int page=1;
    /**
     * The list size after the last response that added items, used to detect growth.
     */
    private int oldSize=0;
    private boolean nextPage=false;


    private ArrayList<HuoDongBean> list=new ArrayList<HuoDongBean>();

    public void clearList(){
        page=1;
        list.clear();
        oldSize=0;
    }

    @Override
    public String getUrl() {
        return "http://api.example/activity_api/get_activity_list";
    }

    @Override
    public JSONObject getParams() {
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("channelid", ConstString.ChannelId);
            jsonObject.put("page", page);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public void setData(JSONObject jsonObject) {
        try {
            // Reset first so that an error response, a parse failure or an empty page leaves
            // nextPage false.
            nextPage=false;
            // Stored in fields inherited from MyHttpAbst for the caller to inspect.
            erroCode=jsonObject.getInt("errcode");
            errMsg=jsonObject.getString("errmsg");

            if(erroCode==0){

                JSONArray jsonArray=jsonObject.getJSONArray("list");//获取活动列表JSON数组
                for (int i = 0; i < jsonArray.length(); i++) {
                    HuoDongBean myOperPostsItem=gson.fromJson(jsonArray.getJSONObject(i).toString(), HuoDongBean.class);//解析单个活动JSON对象
                    list.add(myOperPostsItem);

                }

                //判断是否有下一页数据
                if(oldSize<list.size()){
                    nextPage=true;
                    oldSize=list.size();
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
        }


    }

    public ArrayList<HuoDongBean> getList() {
        return list;
    }

    public void setList(ArrayList<HuoDongBean> list) {
        // Replaces the list reference but leaves oldSize and page as they were.
        this.list = list;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public boolean isNextPage() {
        return nextPage;
    }

    public void setNextPage(boolean nextPage) {
        this.nextPage = nextPage;
    }



}
