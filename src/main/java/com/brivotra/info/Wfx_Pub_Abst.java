/*
 * Requests a page of the author-filtered thread list and turns it into DuitangInfo cards for a
 * staggered image grid. getParams always asks for author threads ordered by dateline and adds
 * ac=me when isMe is set. setData parses paging counts and thread beans and decides isNextPage. It
 * then walks threadlist, building one card per thread, sized from its first image and scaled to
 * imageWidth. Image and reply lists are collected alongside, but only for threads that have them.
 */
package com.brivotra.info;

import android.util.Log;

import com.Tools.UtilTool.Util;
import com.google.gson.reflect.TypeToken;
import com.pridaLio.ConstString;
import com.pridania.app.AppApplication;
import com.brivotra.entity.HeaderBean;
import com.brivotra.entity.ReplayBean;
import com.brivotra.entity.WfxImgsBean;
import com.brivotra.entity.WfxlistBean;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.myviews.xmfpubu.entity.DuitangInfo;
import com.brivotra.utils.LogTools;
import com.brivotra.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 瀑布流
 * 
 */

public class Wfx_Pub_Abst extends MyHttpAbst {

	private int pageindex;
	/**
	 * duitangs, imgsList and repsList are created in the constructor and only appended to, so
	 * reusing an instance for another page adds to the earlier results.
	 */
	private List<DuitangInfo> duitangs = null;
	public boolean isNextPage = false;
	private List<HeaderBean> ps;
	private List<WfxlistBean> beans;
	private List<WfxImgsBean> imgs;
	private List<ReplayBean> res;
	private List<List<WfxImgsBean>> imgsList;
	private List<List<ReplayBean>> repsList;
	/**
	 * imageWidth is the fixed card width; each card with an image gets a height scaled to it.
	 */
	private int pagecount, totalcount, imageWidth;
	/** 判断是否是我的列表 **/
	private boolean isMe;

	public Wfx_Pub_Abst(int pageindex, int imageWidth) {
		this.pageindex = pageindex;
		this.imageWidth = imageWidth;
		this.isNextPage = false;
		duitangs = new ArrayList<DuitangInfo>();
		imgsList = new ArrayList<List<WfxImgsBean>>();
		repsList = new ArrayList<List<ReplayBean>>();
	}

	public int getPageindex() {
		return pageindex;
	}

	public void setPageindex(int pageindex) {
		this.pageindex = pageindex;
	}

	public List<DuitangInfo> getDuitangs() {
		return duitangs;
	}

	public void setDuitangs(List<DuitangInfo> duitangs) {
		this.duitangs = duitangs;
	}

	@Override
	public String getUrl() {
		return "https://forum.example/bbs/index.php?mod=forum_thread";
	}

	@Override
	public JSONObject getParams() {
		JSONObject map = new JSONObject();

		try {
			if (AppApplication.userItem != null) {
				map.put("auth", AppApplication.userItem.getAuth());
				Log.i("ccc", "Auth() present");
			} else {
				// org.json removes a key put with null, so without a logged-in user no auth key is
				// sent.
				map.put("auth", null);
			}

			if (isMe) {
				map.put("ac", "me");
			}

			map.put("fid", ConstString.biufid);
			map.put("page", pageindex);
			map.put("filter", "author");// 我的分享
			map.put("orderby", "dateline");

			map = Util.getStatisticalData(map);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return map;
	}

	@Override
	public void setData(JSONObject js) {
		LogTools.printLog("jsonObject is:" + js);
		this.relust = js;

		if (this.relust != null) {
			try {
				errMsg = this.relust.getString("errmsg");
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// If erroCode is already nonzero when setData runs, this page is not parsed at all.
			if (erroCode == 0) {
				if (!StringUtils.JSONOK(this.relust)) {
					erroCode = 1;
				} else {
					erroCode = 0;
					try {
						totalcount = Integer.parseInt(js.getString("total"));
						pagecount = Integer.parseInt(js.getString("pagecount"));
						ps = gson.fromJson(js.getString("threadclass"), new TypeToken<List<HeaderBean>>() {
						}.getType());
						beans = gson.fromJson(js.getString("threadlist"), new TypeToken<List<WfxlistBean>>() {
						}.getType());

						// isNextPage is true only when StringUtils.isList(beans) is false and more
						// pages remain; with that check passing, pageindex 2 and pagecount 5 give
						// true, while pageindex 5 and pagecount 5 give false.
						if ((!StringUtils.isList(beans)) && (pageindex < pagecount))
							isNextPage = true;
						else
							isNextPage = false;

						JSONArray object = null;

						object = js.getJSONArray("threadlist");

						if (null != object)
							for (int i = 0; i < object.length(); i++) {
								// Each thread has its own try, so a thread that fails, for example
								// on a missing sortlist or a bad size, is skipped without a card
								// while the loop goes on.
								try {
								JSONObject jsonObject = (JSONObject) object.getJSONObject(i);

								imgs = gson.fromJson(jsonObject.getString("sortlist"),
										new TypeToken<List<WfxImgsBean>>() {
										}.getType());

								if (!StringUtils.isList(imgs)) {
									DuitangInfo newsInfo = new DuitangInfo();
									// beans was parsed from the same threadlist array, so
									// beans.get(i) is the bean for this JSON element.
									newsInfo.setAlbid(beans.get(i).getTid());
									newsInfo.setIsrc(imgs.get(0).getThumb());
									newsInfo.setMsg(beans.get(i).getMessage());
									// Height keeps the image's aspect ratio: imageWidth times the
									// height, divided by the value from getWeight, with integer
									// division after the multiply. For imageWidth 300, height 400
									// and 600 from getWeight, 300*400/600 = 200. A zero or
									// non-numeric value throws, and the thread gets no card.
									newsInfo.setHeight(imageWidth * Integer.parseInt(imgs.get(0).getHeight())
											/ Integer.parseInt(imgs.get(0).getWeight()));
									newsInfo.setWidth(imageWidth);
									// When StringUtils.isEmpty reports views or pratimes empty,
									// "0" is stored instead.
									newsInfo.setViews(
											StringUtils.isEmpty(beans.get(i).getViews()) ? "0" : beans.get(i).getViews());
									newsInfo.setPratimes(StringUtils.isEmpty(beans.get(i).getPratimes()) ? "0"
											: beans.get(i).getPratimes());
									newsInfo.setDetailurl(beans.get(i).getDetailurl());
									newsInfo.setPraid(beans.get(i).getPraid());
									duitangs.add(newsInfo);
								} else {
									// Threads without images still get a card, with an empty image
									// source and a fixed 100 by 100 size.
									DuitangInfo newsInfo = new DuitangInfo();
									newsInfo.setAlbid(beans.get(i).getTid());
									newsInfo.setIsrc("");
									newsInfo.setMsg(beans.get(i).getMessage());
									newsInfo.setHeight(100);
									newsInfo.setWidth(100);
									newsInfo.setViews(
											StringUtils.isEmpty(beans.get(i).getViews()) ? "0" : beans.get(i).getViews());
									newsInfo.setPratimes(StringUtils.isEmpty(beans.get(i).getPratimes()) ? "0"
											: beans.get(i).getPratimes());
									newsInfo.setDetailurl(beans.get(i).getDetailurl());
									newsInfo.setPraid(beans.get(i).getPraid());
									duitangs.add(newsInfo);

								}

								// imgsList and repsList skip threads where StringUtils.isList is
								// true, so their indexes need not match duitangs or beans.
								if (!StringUtils.isList(imgs))
									imgsList.add(imgs);

								// A reply list failure comes after duitangs.add, so the card is
								// kept even though that thread adds nothing to repsList.
								res = gson.fromJson(jsonObject.getString("replylist"),
										new TypeToken<List<ReplayBean>>() {
										}.getType());

								if (!StringUtils.isList(res))
									repsList.add(res);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}

					} catch (Exception e) {
						// A failure in total, pagecount or the gson parse lands here and leaves
						// duitangs without any card from this page.
						e.printStackTrace();
					}

				}
			}
		}

	}

	public int getImageWidth() {
		return imageWidth;
	}

	public void setImageWidth(int imageWidth) {
		this.imageWidth = imageWidth;
	}

	public List<HeaderBean> getPs() {
		return ps;
	}

	public void setPs(List<HeaderBean> ps) {
		this.ps = ps;
	}

	public List<WfxlistBean> getBeans() {
		return beans;
	}

	public void setBeans(List<WfxlistBean> beans) {
		this.beans = beans;
	}

	public List<WfxImgsBean> getImgs() {
		return imgs;
	}

	public void setImgs(List<WfxImgsBean> imgs) {
		this.imgs = imgs;
	}

	public List<ReplayBean> getRes() {
		return res;
	}

	public void setRes(List<ReplayBean> res) {
		this.res = res;
	}

	public List<List<WfxImgsBean>> getImgsList() {
		return imgsList;
	}

	public void setImgsList(List<List<WfxImgsBean>> imgsList) {
		this.imgsList = imgsList;
	}

	public List<List<ReplayBean>> getRepsList() {
		return repsList;
	}

	public void setRepsList(List<List<ReplayBean>> repsList) {
		this.repsList = repsList;
	}

	public boolean isNextPage() {
		return isNextPage;
	}

	public void setNextPage(boolean isNextPage) {
		this.isNextPage = isNextPage;
	}


	public boolean isMe() {
		return isMe;
	}

	public void setMe(boolean isMe) {
		this.isMe = isMe;
	}

	public int getPagecount() {
		return pagecount;
	}

	public void setPagecount(int pagecount) {
		this.pagecount = pagecount;
	}

	public int getTotalcount() {
		return totalcount;
	}

	public void setTotalcount(int totalcount) {
		this.totalcount = totalcount;
	}
}
