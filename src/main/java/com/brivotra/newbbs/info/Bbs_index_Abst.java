/*
 * Requests the forum home data and splits it into two parallel lists: parent entries, and at the
 * same index a list of child forum beans. When the reply has a recommend array, a fixed-fid parent
 * comes first. Its child list holds the myfocus items followed by the recommend items, and
 * myfocusNum and recommendNum give the size of each part. Each catlist entry then adds one parent
 * and its forumlist children. setData appends to the lists created in the constructor and never
 * clears them, so a reused instance accumulates entries.
 */
package com.brivotra.newbbs.info;

import com.Tools.UtilTool.Util;
import com.google.gson.Gson;
import com.pridaLio.ConstString;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.newbbs.bean.Bbs_index_Bean;
import com.brivotra.newbbs.bean.Bbs_index_children_Bean;
import com.brivotra.utils.LogTools;
import com.brivotra.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description:论坛首页
 */
public class Bbs_index_Abst extends MyHttpAbst {

	/**
	 * Parent entries; entry i pairs with entry i of arraylist_children.
	 */
	private ArrayList<Bbs_index_Bean> arraylist_parent;
	private ArrayList<List<Bbs_index_children_Bean>> arraylist_children;
	/**
	 * Lengths of the recommend and myfocus arrays from the last reply. A caller can split the
	 * first child list with them: myfocusNum 2 and recommendNum 5 mean items 0-1 are focus items
	 * and items 2-6 are recommended ones.
	 */
	private int recommendNum;
	private int myfocusNum;

	public Bbs_index_Abst() {
		super();
		myfocusNum = 0;
		recommendNum = 0;
		arraylist_parent = new ArrayList<Bbs_index_Bean>();
		arraylist_children = new ArrayList<List<Bbs_index_children_Bean>>();
	}

	@Override
	public String getUrl() {

		return ConstString.login_bbs_register_Ip + "index";
	}

	@Override
	public JSONObject getParams() {
		JSONObject obj = new JSONObject();
		try {
			// No forum id or auth is put here; the request carries only what getStatisticalData
			// returns.
			obj = Util.getStatisticalData(obj);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		LogTools.printLog("ppp", "obj: " + obj.toString());
		return obj;
	}

	@Override
	public void setData(JSONObject jsonObject) {
		this.relust = jsonObject;
		if (jsonObject != null) {
			try {
				this.errMsg = jsonObject.getString("errmsg");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// erroCode becomes 1 when StringUtils.JSONOK rejects the reply, and no list is filled
			// in that case.
			if (!StringUtils.JSONOK(jsonObject)) {
				this.erroCode = 1;
			} else {
				this.erroCode = 0;
				try {
					// The whole combined block depends on recommend alone. If myfocus is then
					// missing, getJSONArray throws and the outer catch ends parsing, which leaves
					// the fixed parent without a child list and catlist unread.
					if (!jsonObject.isNull("recommend")) {
						ArrayList<Bbs_index_children_Bean> bbs_children_myfocus = new ArrayList<Bbs_index_children_Bean>();
						Bbs_index_Bean bean_index_recommend = new Bbs_index_Bean();
						// The fid and name are constants, not taken from the reply.
						bean_index_recommend.setFid(1234);// 特殊FID，这个固定了
						bean_index_recommend.setName("热门板块");// 特殊FID，相对的NAME
						arraylist_parent.add(bean_index_recommend);

						// 我关注的部分
						JSONArray bbs_index_array_myfocus = jsonObject.getJSONArray("myfocus");
						for (int x = 0; x < bbs_index_array_myfocus.length(); x++) {
							// Each element is converted back to JSON text and mapped by Gson onto
							// Bbs_index_children_Bean fields; a failing element is skipped while
							// the rest go on.
							try {
								Bbs_index_children_Bean b_c_myfocus = new Bbs_index_children_Bean();
								Gson gson_myfocus = new Gson();
								b_c_myfocus = gson_myfocus.fromJson(bbs_index_array_myfocus.getJSONObject(x).toString(),
										Bbs_index_children_Bean.class);
								bbs_children_myfocus.add(b_c_myfocus);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						// The count is the array length, so it also includes any element that
						// failed to parse.
						myfocusNum = bbs_index_array_myfocus.length();

						// 为你推荐
						JSONArray bbs_index_array_recommend = jsonObject.getJSONArray("recommend");
						for (int x = 0; x < bbs_index_array_recommend.length(); x++) {
							try {
								Bbs_index_children_Bean b_c_recommend = new Bbs_index_children_Bean();
								Gson gson_recommend = new Gson();
								b_c_recommend = gson_recommend.fromJson(bbs_index_array_recommend.getJSONObject(x)
										.toString(), Bbs_index_children_Bean.class);
								// Recommend items go into the same list after the focus items,
								// which is why both counts are needed to tell them apart.
								bbs_children_myfocus.add(b_c_recommend);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						recommendNum = bbs_index_array_recommend.length();
						// Added right after the fixed parent, so both lists stay at the same
						// index.
						arraylist_children.add(bbs_children_myfocus);
					}

					// 论坛列表
					JSONArray bbs_index_array_catlist = jsonObject.getJSONArray("catlist");
					for (int i = 0; i < bbs_index_array_catlist.length(); i++) {
						Bbs_index_Bean bean_index = new Bbs_index_Bean();
						bean_index.setFid(bbs_index_array_catlist.getJSONObject(i).getInt("fid"));
						bean_index.setName(bbs_index_array_catlist.getJSONObject(i).getString("name"));
						// The parent is added before its forumlist is read, so a missing forumlist
						// leaves this parent with no child list and ends the loop through the
						// outer catch.
						arraylist_parent.add(bean_index);// 父 list
						JSONArray bbs_index_array_forumlist = bbs_index_array_catlist.getJSONObject(i).getJSONArray(
								"forumlist");
						// 保存的子列表
						ArrayList<Bbs_index_children_Bean> bbs_children = new ArrayList<Bbs_index_children_Bean>();

						for (int j = 0; j < bbs_index_array_forumlist.length(); j++) {
							try {
								Bbs_index_children_Bean b_c = new Bbs_index_children_Bean();
								Gson gson = new Gson();
								b_c = gson.fromJson(bbs_index_array_forumlist.getJSONObject(j).toString(),
										Bbs_index_children_Bean.class);
								bbs_children.add(b_c);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						// One child list per catlist entry keeps the children aligned with their
						// parent.
						arraylist_children.add(bbs_children);// 向List add

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public ArrayList<Bbs_index_Bean> getParentList() {
		return arraylist_parent;
	}

	public void setParentList(ArrayList<Bbs_index_Bean> arraylist_parent) {
		this.arraylist_parent = arraylist_parent;
	}

	public ArrayList<List<Bbs_index_children_Bean>> getChildrenList() {
		return arraylist_children;
	}

	public void setChildrenList(ArrayList<List<Bbs_index_children_Bean>> arraylist_children) {
		this.arraylist_children = arraylist_children;
	}

	public int getRecommendNum() {
		return recommendNum;
	}

	public void setRecommendNum(int recommendNum) {
		this.recommendNum = recommendNum;
	}

	public int getMyfocusNum() {
		return myfocusNum;
	}

	public void setMyfocusNum(int myfocusNum) {
		this.myfocusNum = myfocusNum;
	}

}
