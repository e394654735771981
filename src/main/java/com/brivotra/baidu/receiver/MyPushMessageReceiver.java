/*
 * Handles push-service callbacks. Bind, tag, unbind and arrival callbacks only write a log line. A
 * pass-through message is parsed for an optional "mykey" value. A clicked notification either
 * opens the new-friends screen when its description matches a fixed text, or passes the custom
 * JSON to checkClick. checkClick reads extras.typename and the content object to pick a screen and
 * starts it with FLAG_ACTIVITY_NEW_TASK, because the receiver's context is not an Activity.
 * isActivityRunning is a standalone helper that checks the top activity of the most recent task.
 */
package com.brivotra.baidu.receiver;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.pridaLio.ConstString;
import com.obnomex.convinient.activity.ConvWebViewActivity;
import com.obnomex.groupon.acty.GrouponDetailsActy;
import com.brivotra.activity.MainActivity;
import com.brivotra.activity.WfxinfoActivity;
import com.brivotra.games.acty.Game_Detial_Activity;
import com.brivotra.games.acty.Game_ZT_DetialActivity;
import com.brivotra.games.acty.NewArrivalsActivity;
import com.brivotra.huodong.HuoDongInfoActivity;
import com.brivotra.near.acty.GetNewfriendsActivity;
import com.brivotra.newbbs.acty.Bbs_Detial_Web_Acty;
import com.brivotra.newbbs.acty.Bbs_theme_Acty;
import com.brivotra.utils.StringUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyPushMessageReceiver extends PushMessageReceiver {
	/** TAG to Log */
	public static final String TAG = "push_reciver_xmf";

	/**
	 * 调用PushManager.startWork后，sdk将对push
	 * server发起绑定请求，这个过程是异步的。绑定请求的结果通过onBind返回。 如果您需要用单播推送，需要把这里获取的channel
	 * id和user id上传到应用server中，再调用server接口用channel id和user id给单个手机或者用户推送。
	 * 
	 * @param context
	 *            BroadcastReceiver的执行Context
	 * @param errorCode
	 *            绑定接口返回值，0 - 成功
	 * @param appid
	 *            应用id。errorCode非0时为null
	 * @param userId
	 *            应用user id。errorCode非0时为null
	 * @param channelId
	 *            应用channel id。errorCode非0时为null
	 * @param requestId
	 *            向服务端发起的请求id。在追查问题时有用；
	 */
	@Override
	public void onBind(Context context, int errorCode, String appid,
			String userId, String channelId, String requestId) {
		// Nothing is stored here: the returned ids exist only in this log line.
		String responseString = "onBind errorCode=" + errorCode + " appid="
				+ appid + " userId=" + userId + " channelId=" + channelId
				+ " requestId=" + requestId;
		Log.d(TAG, responseString);
	}

	/**
	 * 接收透传消息的函数。
	 * 
	 * @param context
	 *            上下文
	 * @param message
	 *            推送的消息
	 * @param customContentString
	 *            自定义内容,为空或者json字符串
	 */
	@Override
	public void onMessage(Context context, String message,
			String customContentString) {
		String messageString = "透传消息 message=\"" + message
				+ "\" customContentString=" + customContentString;
		Log.d(TAG, messageString);

		// 自定义内容获取方式，mykey和myvalue对应透传消息推送时自定义内容中设置的键和值
		if (!TextUtils.isEmpty(customContentString)) {
			// The value is read only when "mykey" is present and not JSON null. Malformed JSON is
			// caught and printed, so a bad payload does not escape the callback.
			JSONObject customJson = null;
			try {
				customJson = new JSONObject(customContentString);
				String myvalue = null;
				if (!customJson.isNull("mykey")) {
					myvalue = customJson.getString("mykey");
				}
			} catch (JSONException e) {
				e.printStackTrace();

			}
		}
	}

	/**
	 * This action is set on the intent before both the broadcast and the activity start, so both
	 * carry it.
	 */
	public static final String NOTIFY_NEWFRIEND_COUNT_UPDATE = "NOTIFY_NEWFRIEND_COUNT_UPDATE";

	/**
	 * 接收通知点击的函数。注：推送通知被用户点击前，应用无法通过接口获取通知的内容。
	 * 
	 * @param context
	 *            上下文
	 * @param title
	 *            推送的通知的标题
	 * @param description
	 *            推送的通知的描述
	 * @param customContentString
	 *            自定义内容，为空或者json字符串
	 */
	@Override
	public void onNotificationClicked(Context context, String title,
			String description, String customContentString) {
		String notifyString = "通知点击 title=\"" + title + "\" description=\""
				+ description + "\" customContent=" + customContentString;
		Log.d(TAG, notifyString);

		// 自定义内容获取方式，mykey和myvalue对应通知推送时自定义内容中设置的键和值
		if (!StringUtils.isEmpty(customContentString)) {
			// Only reached with non-empty custom content. An exact match on this description text
			// takes the new-friends path, and any other description is routed through checkClick.
			if(description.equals("您有一条新消息")){
				Intent intent = new Intent(context,
						GetNewfriendsActivity.class);
				// The same intent is broadcast first. It then gets NEW_TASK and starts the
				// activity, because Android requires that flag when starting an activity from a
				// non-Activity context.
				intent.setAction(NOTIFY_NEWFRIEND_COUNT_UPDATE);
				context.sendBroadcast(intent);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}else{
				checkClick(context,customContentString);
			}
		}
	}

	/**
	 * Asks for at most one running task and compares its top activity's full class name with the
	 * argument. It returns false when the list is null or empty. activityClassName must be
	 * non-null, since equals is called on it.
	 */
	public static boolean isActivityRunning(Context mContext,
			String activityClassName) {
		ActivityManager activityManager = (ActivityManager) mContext
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> info = activityManager
				.getRunningTasks(1);
		if (info != null && info.size() > 0) {
			ComponentName component = info.get(0).topActivity;
			if (activityClassName.equals(component.getClassName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 接收通知到达的函数。
	 * 
	 * @param context
	 *            上下文
	 * @param title
	 *            推送的通知的标题
	 * @param description
	 *            推送的通知的描述
	 * @param customContentString
	 *            自定义内容，为空或者json字符串
	 */
	@Override
	public void onNotificationArrived(Context context, String title,
			String description, String customContentString) {
		// Arrival is only logged; no screen is opened until the user clicks.
		String notifyString = "onNotificationArrived  title=\"" + title
				+ "\" description=\"" + description + "\" customContent="
				+ customContentString;
		Log.d(TAG, notifyString);
	}

	/**
	 * setTags() 的回调函数。
	 * 
	 * @param context
	 *            上下文
	 * @param errorCode
	 *            错误码。0表示某些tag已经设置成功；非0表示所有tag的设置均失败。
	 * @param sucessTags
	 *            设置成功的tag
	 * @param failTags
	 *            设置失败的tag
	 * @param requestId
	 *            分配给对云推送的请求的id
	 */
	@Override
	public void onSetTags(Context context, int errorCode,
			List<String> sucessTags, List<String> failTags, String requestId) {
		// Tag results are only logged, so success and failure are handled the same way here.
		String responseString = "onSetTags errorCode=" + errorCode
				+ " sucessTags=" + sucessTags + " failTags=" + failTags
				+ " requestId=" + requestId;
		Log.d(TAG, responseString);

	}

	/**
	 * delTags() 的回调函数。
	 * 
	 * @param context
	 *            上下文
	 * @param errorCode
	 *            错误码。0表示某些tag已经删除成功；非0表示所有tag均删除失败。
	 * @param sucessTags
	 *            成功删除的tag
	 * @param failTags
	 *            删除失败的tag
	 * @param requestId
	 *            分配给对云推送的请求的id
	 */
	@Override
	public void onDelTags(Context context, int errorCode,
			List<String> sucessTags, List<String> failTags, String requestId) {
		// As with onSetTags, deletion results are only logged.
		String responseString = "onDelTags errorCode=" + errorCode
				+ " sucessTags=" + sucessTags + " failTags=" + failTags
				+ " requestId=" + requestId;
		Log.d(TAG, responseString);

	}

	/**
	 * listTags() 的回调函数。
	 * 
	 * @param context
	 *            上下文
	 * @param errorCode
	 *            错误码。0表示列举tag成功；非0表示失败。
	 * @param tags
	 *            当前应用设置的所有tag。
	 * @param requestId
	 *            分配给对云推送的请求的id
	 */
	@Override
	public void onListTags(Context context, int errorCode, List<String> tags,
			String requestId) {
		String responseString = "onListTags errorCode=" + errorCode + " tags="
				+ tags;
		// requestId is left out of this log line, unlike the other callbacks.
		Log.d(TAG, responseString);

	}

	/**
	 * PushManager.stopWork() 的回调函数。
	 * 
	 * @param context
	 *            上下文
	 * @param errorCode
	 *            错误码。0表示从云推送解绑定成功；非0表示失败。
	 * @param requestId
	 *            分配给对云推送的请求的id
	 */
	@Override
	public void onUnbind(Context context, int errorCode, String requestId) {
		String responseString = "onUnbind errorCode=" + errorCode
				+ " requestId = " + requestId;
		// Unbinding is only logged; no local state is cleared.
		Log.d(TAG, responseString);
	}

	/**
	 * Parses the payload and takes its "extras" object. With no typename it opens MainActivity,
	 * and a typename matching no branch starts nothing. Invalid JSON, missing "extras" or a
	 * missing required field is caught at the end, and then no screen opens.
	 */
	private void checkClick(Context context, String values) {
		Context mContext=context;
		// Built up front but used only when extras has no typename.
		Intent mainAct = new Intent(mContext, MainActivity.class);
		try {
			// 推送内容格式：
			// {"appname":"demoapp",//APP名称
			// "sendType":"c2c",//c2c是发送自定义内容,m2c发送系统预定义的内容
			// "title":"标题",
			// "description":"描述信息",
			// "extras"://自定义内容{
			// "content":{"link":"http://www.appplatform.example","id":3},
			// "typename":"link"//快捷方式类型 news_info新闻详单，link外部链接，bbs_info帖子详单，app_info应用详单，bbs_list帖子列表，news_list新闻列表,forum_info板块详单等
			// }}
			JSONObject mJsonObject = (new JSONObject(values))
					.getJSONObject("extras");

			if (mJsonObject.has("typename")) {
				String typename = mJsonObject.getString("typename");
				if (!TextUtils.isEmpty(typename)&&typename.equals("forum_info")) {
					Intent intent = new Intent(mContext, Bbs_theme_Acty.class);
					JSONObject item = mJsonObject.getJSONObject("content");
					// fid falls back to 0 when id is missing or not numeric. For example, "id":3
					// reads as "3" and gives 3, while "id":"abc" gives 0 and the forum screen
					// still opens.
					int fid = 0;
					try {
						fid = Integer.parseInt(item.getString("id"));
					} catch (Exception e) {
						e.printStackTrace();
					}
					intent.putExtra("fid", fid);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(intent);
				} else if (!TextUtils.isEmpty(typename)&&typename.equals("thread_info")) {
					JSONObject item = mJsonObject.getJSONObject("content");
					int tid = 0;
					String types="";
					try {
						tid = Integer.parseInt(item.getString("id"));
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						// "types" is read from extras, not from content. When it is missing it
						// stays "", which takes the non-biuthread branch.
						types = mJsonObject.getString("types");
					} catch (Exception e) {
						e.printStackTrace();
					}
					Intent intent;
					if("biuthread".equals(types)){
						intent = new Intent(mContext, WfxinfoActivity.class);
						// With tid 57 the URL is Bui_Detail_IP followed by "57&client=1". Here tid
						// is passed as a String, while the other branch passes it as an int, so
						// each target reads a different extra type.
						String webUrl = ConstString.Bui_Detail_IP + tid + "&client=1";
						intent.putExtra("url", webUrl);
						intent.putExtra("name", "详情");
						intent.putExtra("tid", tid + "");
					}else{
						intent = new Intent(mContext, Bbs_Detial_Web_Acty.class);
						intent.putExtra("tid", tid);
					}
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(intent);
				} else if (!TextUtils.isEmpty(typename)&&typename.equals("news_list")) {
				 
					Intent intent = new Intent(mContext, MainActivity.class);
					// content must still be a JSON object; otherwise the outer catch runs and the
					// main screen is not started.
					JSONObject item = mJsonObject.getJSONObject("content");
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(intent);
				} else if (!TextUtils.isEmpty(typename)&&typename.equals("news_info")) {
					Intent intent = new Intent(mContext, ConvWebViewActivity.class);
					JSONObject item = mJsonObject.getJSONObject("content");
					// link defaults to "", so a missing link still opens the web view, just with
					// an empty URL.
					String link = "";
					try {
						link = item.getString("link");
					} catch (Exception e) {
						e.printStackTrace();
					}
					intent.putExtra("URL", link);
					intent.putExtra("type", "0");
					intent.putExtra("title", "新闻详情");
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(intent);
				} else if (!TextUtils.isEmpty(typename)&&typename.equals("app_list")) {

					Intent intent = new Intent(mContext, NewArrivalsActivity.class);
					JSONObject item = mJsonObject.getJSONObject("content");
					// id and app_title have no local catch, so a missing one ends in the outer
					// handler and nothing opens.
					intent.putExtra("catid", item.getString("id"));
					intent.putExtra("title", item.getString("app_title"));
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(intent);
				}  else if (!TextUtils.isEmpty(typename)&&typename.equals("link")) {
					Intent intent = new Intent(mContext, ConvWebViewActivity.class);
					JSONObject item = mJsonObject.getJSONObject("content");
					// Unlike news_info, a missing link here aborts the start through the outer
					// catch.
					intent.putExtra("URL", item.getString("link"));
					intent.putExtra("type", "0");
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(intent);
				} else if (!TextUtils.isEmpty(typename)&&typename.equals("topic")) {//专题

					Intent intent = new Intent(mContext, Game_ZT_DetialActivity.class);
					JSONObject item = mJsonObject.getJSONObject("content");
					// For topics, tid is sent as a String and the title is optional, so a missing
					// app_title still opens the screen.
					int tid = 0;
					try {
						tid = Integer.parseInt(item.getString("id"));
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						intent.putExtra("title", item.getString("app_title"));
					} catch (Exception e) {
						e.printStackTrace();
					}
					intent.putExtra("tid", tid + "");
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(intent);
				}  else if (!TextUtils.isEmpty(typename)&&typename.equals("groupbuy_list")) {//团购

					Intent intent = new Intent(mContext, GrouponDetailsActy.class);
					JSONObject item = mJsonObject.getJSONObject("content");
					int tid = 0;
					try {
						tid = Integer.parseInt(item.getString("id"));
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Group-buy passes the parsed id as an int under "id", defaulting to 0.
					intent.putExtra("id", tid);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(intent);
				}else if (!TextUtils.isEmpty(typename)&&typename.equals("app_info")) {

					Intent intent = new Intent(mContext, Game_Detial_Activity.class);
					JSONObject item = mJsonObject.getJSONObject("content");
					// pid is passed as the raw string with no local catch.
					intent.putExtra("pid", item.getString("id"));
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(intent);
				} else if (!TextUtils.isEmpty(typename)&&typename.equals("forum_activity")) {// activity 活动
					JSONObject item = mJsonObject.getJSONObject("content");
					int tid = 0;
					String eventid = "";
					String types = "";
					// These three reads share one try block, so a failure stops the later reads.
					// For example, "tid":"x" leaves tid 0, eventid "" and type "", which routes to
					// Bbs_Detial_Web_Acty.
					try {
						tid = Integer.parseInt(item.getString("tid"));
						eventid = item.getString("eventid");
						types = item.getString("type");
					} catch (Exception e) {
						e.printStackTrace();
					}
					Intent intent;
					// Only type "2" opens HuoDongInfoActivity; both targets receive the same four
					// extras.
					if ("2".equals(types)) {
						intent = new Intent(mContext,
								HuoDongInfoActivity.class);
					} else {
						intent = new Intent(mContext, Bbs_Detial_Web_Acty.class);
					}
					intent.putExtra("tid", tid);
					intent.putExtra("islink", "1");

					intent.putExtra("type", types);
					intent.putExtra("eventid", eventid);

					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(intent);
				}
			} else {
				// A payload without typename falls back to the main screen.
				mainAct.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(mainAct);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
