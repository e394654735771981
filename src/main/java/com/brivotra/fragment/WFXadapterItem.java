/*
 * Keeps one category page's data as four parallel lists in which index i describes the same
 * thread: the thread itself, its images, its replies and its reply count. clear empties all four
 * together so the indexes stay aligned.
 */
package com.brivotra.fragment;

import com.brivotra.entity.ReplayBean;
import com.brivotra.entity.WfxImgsBean;
import com.brivotra.entity.WfxlistBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Biu 每个类型列表页的数据：帖子、各帖图片、各帖回复与回复数
 */
public class WFXadapterItem {
	private List<WfxlistBean> listData = new ArrayList<WfxlistBean>();
	private List<List<WfxImgsBean>> imgsData = new ArrayList<List<WfxImgsBean>>();
	private List<List<ReplayBean>> repData = new ArrayList<List<ReplayBean>>();
	private List<String> replies = new ArrayList<String>();

	public List<WfxlistBean> getListData() {
		return listData;
	}

	public List<List<WfxImgsBean>> getImgsData() {
		return imgsData;
	}

	public List<List<ReplayBean>> getRepData() {
		return repData;
	}

	public List<String> getReplies() {
		return replies;
	}

	/** 下拉刷新时清空 */
	public void clear() {
		listData.clear();
		imgsData.clear();
		repData.clear();
		replies.clear();
	}
}
