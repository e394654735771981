/*
 * A mutable holder for one floor of a thread's detail: subject and ids, author fields, time, floor
 * title, message, permission flags and attached media. The two list fields start as empty
 * ArrayLists, so their getters return a non-null list unless a setter was given null. The getters
 * hand out the live lists, so callers that add to them change this bean.
 */
package com.pridania.bbs.bean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** 帖子详情中的一楼（viewthread 的 postlist[]） */
public class Bbs_viewthread_bean {
	private String subject;
	private int pid;
	private int fid;
	private int tid;
	private String avatar;
	private String authortitle;
	private String author;
	private String dateline;
	private String floortitle;
	private String message;
	/**
	 * Each map holds string key-value pairs for one entry on this floor. The setter replaces the
	 * reference without copying.
	 */
	private List<HashMap<String, String>> listMap = new ArrayList<HashMap<String, String>>();
	/**
	 * Stored as an int; it is 0 until set.
	 */
	private int first;
	/**
	 * The four permission flags read as false until a setter is called, so any flag that was not
	 * filled stays false.
	 */
	private boolean allowdelpost;
	private boolean alloweditpost;
	private boolean allowpostreply;
	private boolean allowpostreview;
	/**
	 * Video entries kept as plain strings. Like listMap, the setter stores the caller's list as it
	 * is.
	 */
	private List<String> videos = new ArrayList<String>();
	private int authored;

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public int getPid() {
		return pid;
	}

	public void setPid(int pid) {
		this.pid = pid;
	}

	public int getFid() {
		return fid;
	}

	public void setFid(int fid) {
		this.fid = fid;
	}

	public int getTid() {
		return tid;
	}

	public void setTid(int tid) {
		this.tid = tid;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getAuthortitle() {
		return authortitle;
	}

	public void setAuthortitle(String authortitle) {
		this.authortitle = authortitle;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getDateline() {
		return dateline;
	}

	public void setDateline(String dateline) {
		this.dateline = dateline;
	}

	public String getFloortitle() {
		return floortitle;
	}

	public void setFloortitle(String floortitle) {
		this.floortitle = floortitle;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public List<HashMap<String, String>> getListMap() {
		return listMap;
	}

	public void setListMap(List<HashMap<String, String>> listMap) {
		this.listMap = listMap;
	}

	public int getFirst() {
		return first;
	}

	public void setFirst(int first) {
		this.first = first;
	}

	public boolean isAllowdelpost() {
		return allowdelpost;
	}

	public void setAllowdelpost(boolean allowdelpost) {
		this.allowdelpost = allowdelpost;
	}

	public boolean isAlloweditpost() {
		return alloweditpost;
	}

	public void setAlloweditpost(boolean alloweditpost) {
		this.alloweditpost = alloweditpost;
	}

	public boolean isAllowpostreply() {
		return allowpostreply;
	}

	public void setAllowpostreply(boolean allowpostreply) {
		this.allowpostreply = allowpostreply;
	}

	public boolean isAllowpostreview() {
		return allowpostreview;
	}

	public void setAllowpostreview(boolean allowpostreview) {
		this.allowpostreview = allowpostreview;
	}

	public List<String> getVideos() {
		return videos;
	}

	public void setVideos(List<String> videos) {
		this.videos = videos;
	}

	public int getAuthored() {
		return authored;
	}
}
