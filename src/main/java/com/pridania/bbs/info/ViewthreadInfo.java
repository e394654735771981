/*
 * Loads one page of a thread from the "viewthread" endpoint and turns the reply into post beans
 * for display. requestParams sends the thread id, the page and the author filter, plus auth when
 * it is set. responseData works out the page count, copies thread details into public fields and
 * builds one Bbs_viewthread_bean per post. It splits each post's HTML message into text and image
 * pieces and scales image sizes to the screen width. Beans accumulate across pages until a reply
 * for page 1 clears them, while the image url list and the video list grow with every reply.
 */
package com.pridania.bbs.info;

import android.text.TextUtils;

import com.Tools.UtilTool.Util;
import com.pridaLio.ConstString;
import com.pridaLio.Info;
import com.pridaLio.XYLog;
import com.pridania.bbs.bean.Bbs_viewthread_bean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 描述：查看主题
 *
 */
public class ViewthreadInfo implements Info {
	
	private ArrayList<Bbs_viewthread_bean> viewthread_arraylist;
	private String auth; 			//用户权限
	private String responeString; 	//请求结果
	/**
	 * Total page count, rounded up from total and perpage in responseData.
	 */
	public int allpage;
	private int pid;
	private int page;
	/**
	 * Page number parsed from the reply, as opposed to page, which is the one requested.
	 */
	public int pag;
	/**
	 * Sent as "authorid", then replaced by the thread's author id from each successful reply, so a
	 * later request filters on that author.
	 */
	public int authorId;
	public String forumname;
	public String typehtml;
	public String views;
	public String replies;
	public String getTypehtml() {
		return typehtml;
	}
	public void setTypehtml(String typehtml) {
		this.typehtml = typehtml;
	}
	public String getForumname() {
		return forumname;
	}
	public void setForumname(String forumname) {
		this.forumname = forumname;
	}
	private String shareLink;
	private String sharetext;
	/**
	 * Urls of .jpg or .png images from every post parsed so far; a page 1 reply does not clear it.
	 */
	private ArrayList<String> list = new ArrayList<String>();
	/**
	 * Every video url from every post parsed so far, unlike the per-post list kept on each bean.
	 */
	private List<String> videos = new ArrayList<String>();
	private String subject;//主题
	private String ifshoucang;
	
	public ViewthreadInfo(int pid,int page,int authorId){
		this.pid = pid;
		this.page = page;
		this.authorId = authorId;
		viewthread_arraylist = new ArrayList<Bbs_viewthread_bean>();
	}
	public ArrayList<String> getList() {
		return list;
	}
	public void setList(ArrayList<String> list) {
		this.list = list;
	}
	public List<String> getVideos() {
		return videos;
	}
	public void setVideos(List<String> videos) {
		this.videos = videos;
	}
	public String getShareLink() {
		return shareLink;
	}
	public void setShareLink(String shareLink) {
		this.shareLink = shareLink;
	}
	public String getSharetext() {
		return sharetext;
	}
	public void setSharetext(String sharetext) {
		this.sharetext = sharetext;
	}
	public String getResponeString() {
		return responeString;
	}
	public void setResponeString(String responeString) {
		this.responeString = responeString;
	}
	public ArrayList<Bbs_viewthread_bean> getViewthread_arraylist() {
		return viewthread_arraylist;
	}
	public void setViewthread_arraylist(ArrayList<Bbs_viewthread_bean> viewthread_arraylist) {
		this.viewthread_arraylist = viewthread_arraylist;
	}
	@Override
	public String requestUrl() {
		return ConstString.login_bbs_register_Ip+"viewthread";
	}
	@Override
	public JSONObject requestParams() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("tid", pid);
			jo.put("page", page);
			jo.put("authorid", authorId);
			// auth is sent only when it is non-empty.
			if (!TextUtils.isEmpty(getAuth())) {
				jo.put("auth", getAuth());
			}
			// The returned object replaces jo; any exception is swallowed silently and the partly
			// filled jo is returned.
			jo = Util.getStatisticalData(jo);
			XYLog.i("json",jo.toString());
		} catch (Exception e) {
		}
		return jo;
	}
	public String getAuth() {
		return auth;
	}
	public void setAuth(String auth) {
		this.auth = auth;
	}
	@Override
	public void responseData(JSONObject jsonObject) {
		responeString = jsonObject.toString();
		System.out.println(jsonObject.toString());
		try {
			int code = jsonObject.getInt("errcode");
			// page, total and perpage are read as strings and then parsed, so numeric or quoted
			// values both work; a non-numeric one aborts the whole parse.
			pag = Integer.valueOf(String.valueOf(jsonObject.getString("page")));
			int total = Integer.valueOf(String.valueOf(jsonObject.getString("total")));
			int perpage = Integer.valueOf(String.valueOf(jsonObject.getString("perpage")));
			XYLog.i("post","msg"+perpage+"page");
			// Ceiling division: total 45 with perpage 20 gives 2, and since 40 < 45 it becomes 3.
			// A perpage of 0 throws and ends the parse before any post is read.
			allpage = total/perpage;
			if(allpage*perpage<total){
				allpage = allpage+1;
			}
			if(code == 0){
				//获取主题信息
				JSONObject th = jsonObject.getJSONObject("thread");
				authorId = th.getInt("authorid");
				   
				forumname = th.getString("forumname");
				typehtml = th.getString("typehtml");
				views = th.getString("views");
				replies = th.getString("replies");
				//获取发帖内容
				JSONArray vthread = jsonObject.getJSONArray("postlist");
				shareLink = th.getString("sharelink");
				sharetext = th.getString("sharetext");
				typehtml = th.getString("typehtml");
				forumname = th.getString("forumname");
				subject = th.getString("subject");
				// Only page 1 clears the beans, so replies for later pages append to the ones
				// already held.
				if(page == 1){
					viewthread_arraylist.clear();
				}
				for(int i = 0;i<vthread.length();i++){
					Bbs_viewthread_bean bene = new Bbs_viewthread_bean();
					bene.setSubject(vthread.getJSONObject(i).getString("subject"));
					bene.setPid(vthread.getJSONObject(i).getInt("pid"));
					bene.setFid(vthread.getJSONObject(i).getInt("fid"));
					bene.setTid(vthread.getJSONObject(i).getInt("tid"));
					bene.setAvatar(vthread.getJSONObject(i).getString("avatar"));
					bene.setAuthortitle(vthread.getJSONObject(i).getString("authortitle"));
					bene.setAuthor(vthread.getJSONObject(i).getString("author"));
					bene.setDateline(vthread.getJSONObject(i).getString("dateline"));
					bene.setFloortitle(vthread.getJSONObject(i).getString("floortitle"));
					bene.setMessage(vthread.getJSONObject(i).getString("message"));
					// 截取发帖内容 图片/文字分类
					List<HashMap<String, String>> listMap = new ArrayList<HashMap<String, String>>();
					// Each match lazily takes the text up to the next tag together with that tag,
					// or up to the end of input, e.g. "Hi<br>" or a lone "<img ...>". DOTALL lets
					// a run span newlines.
					String math = "(.*?)(<[^>]+>|\\Z)";
					Pattern pattern = Pattern.compile(math, Pattern.DOTALL);
					Matcher matcher = pattern.matcher(vthread.getJSONObject(i).getString("message"));
					while (matcher.find()) {
						String content = matcher.group(0);
						// Bare <p> and </p> pieces are skipped, and so is the empty match at the
						// very end.
						if(!TextUtils.isEmpty(content)&&!content.equals("<p>")&&!content.equals("</p>")){
							// Any piece containing "<img" becomes a type "1" map that holds the
							// image url.
							if (content.contains("<img")) {
								String imgMathString = "(?<=src=\")[^\"]+";
								HashMap<String, String> map = new HashMap<String, String>();
								//图片地址
								Pattern pattern1 = Pattern.compile(imgMathString);
								Matcher matcher2 = pattern1.matcher(content);
								// If one piece has several src values, each put overwrites text,
								// so the map keeps the last one.
								while (matcher2.find()) {
									System.out.println(matcher2.group(0)+"feng");
									map.put("type", "1");
									map.put("text", matcher2.group(0));
									if (matcher2.group(0).contains(".jpg") || matcher2.group(0).contains(".png")) {
										list.add(matcher2.group(0));
									}
								}
								//图片宽度
								int width = 0;
								String imgMathW = "(?<=width=\")[^\"]+";
								Pattern patternW = Pattern.compile(imgMathW);
								Matcher matcherW = patternW.matcher(content);
								while (matcherW.find()) {
									System.out.println(matcherW.group(0)+"feng");
									width = Integer.parseInt(matcherW.group(0));
									// The map's width is the screen width, not the tag's width;
									// the tag width is used only to scale the height. A
									// non-numeric width throws and ends the parse of all remaining
									// posts.
									map.put("width", Util.getScreenWidth() +"");
								}
								//图片高度
								String imgMathH = "(?<=height=\")[^\"]+";
								Pattern patternH = Pattern.compile(imgMathH);
								Matcher matcherH = patternH.matcher(content);
								while (matcherH.find()) {
									System.out.println(matcherH.group(0)+"feng");
									int height = Integer.parseInt(matcherH.group(0));
									// Keeps the aspect ratio at screen width: screen 1080, height
									// 300 and width 600 give 1080*300/600 = 540. Without a
									// positive width the raw height is kept.
									if (width > 0) {
										int newheight =(int) (Util.getScreenWidth()*height/width);
										map.put("height", newheight + "");
									} else {
										map.put("height", height + "");
									}
								}
								listMap.add(map);
							}else{
								content.replace("<p>", "");
								content.replace("<p>", "");
								// All other pieces become type "0" maps whose text is the piece as
								// matched, including its trailing tag.
								HashMap<String, String> map = new HashMap<String, String>();
								map.put("type", "0");
								map.put("text", content);
								listMap.add(map);
							}
						}
					}
					
					XYLog.i("Jsoup", listMap.toString());
					bene.setListMap(listMap);
					bene.setFirst(vthread.getJSONObject(i).getInt("first"));
					// Each post's perms must hold these four booleans. A missing key throws here
					// and stops the parse, so this post and all later ones are dropped, while
					// earlier ones stay in the list.
					XYLog.i("url", vthread.getJSONObject(i).getJSONObject("perms").getBoolean("allowdelpost")+"");
					XYLog.i("url", vthread.getJSONObject(i).getJSONObject("perms").getBoolean("alloweditpost")+"");
					XYLog.i("url", vthread.getJSONObject(i).getJSONObject("perms").getBoolean("allowpostreply")+"");
					XYLog.i("url", vthread.getJSONObject(i).getJSONObject("perms").getBoolean("allowpostreview")+"");
					bene.setAllowdelpost(vthread.getJSONObject(i).getJSONObject("perms").getBoolean("allowdelpost"));
					bene.setAlloweditpost(vthread.getJSONObject(i).getJSONObject("perms").getBoolean("alloweditpost"));
					bene.setAllowpostreply(vthread.getJSONObject(i).getJSONObject("perms").getBoolean("allowpostreply"));
					bene.setAllowpostreview(vthread.getJSONObject(i).getJSONObject("perms").getBoolean("allowpostreview"));
					// videolist is optional, and an empty one leaves the bean's videos unset.
					if(vthread.getJSONObject(i).has("videolist")){
						JSONArray array = vthread.getJSONObject(i).getJSONArray("videolist");
						if (array.length() > 0) {
							List<String> postVideos = new ArrayList<String>();
							for(int j =0 ; j< array.length(); j ++){
								postVideos.add(array.getString(j));
								// Also added to the shared videos list, which gathers every post's
								// videos.
								videos.add(array.getString(j));
							}
							bene.setVideos(postVideos);
						}
					}
					viewthread_arraylist.add(bene);
				}
			}else{
				// A non-zero errcode leaves the beans untouched, but allpage and pag were already
				// updated above.
				System.out.println("errcode:"+jsonObject.getString("errmsg"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public String getSubject() {
		return subject;
	}
	public void setSubject(String subject) {
		this.subject = subject;
	}
	@Override
	public String requestResult() {
		return responeString;
	}

	@Override
	public String getMessage() {
		return null;
	}
	
	@Override
	public void getFromDb(JSONArray jsonArray) {
	}
	
	@Override
	public void setRequestResult(String result) {
	}
	public String getIfshoucang() {
		return ifshoucang;
	}
	public void setIfshoucang(String ifshoucang) {
		this.ifshoucang = ifshoucang;
	}
}
