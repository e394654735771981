// Stand-in for the Baidu push SDK's receiver base class (com.baidu.android.pushservice.PushMessageReceiver). No push
// service runs here, so nothing arrives by itself: a run or test hands the receiver what the service would broadcast
// (onReceive with ACTION_MESSAGE, ACTION_NOTIFICATION or ACTION_NOTIFICATION_CLICK and the extras below), or calls
// its callbacks directly. As the SDK does in the app's process, a notification message is shown in the status bar;
// opening it comes back to the same receiver as ACTION_NOTIFICATION_CLICK, which calls onNotificationClicked.
package com.baidu.android.pushservice;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.util.List;

/** 百度推送的接收器：推送服务的消息经 onReceive 交给各回调 */
public abstract class PushMessageReceiver extends BroadcastReceiver {
	/** 透传消息 */
	public static final String ACTION_MESSAGE = "com.baidu.android.pushservice.action.MESSAGE";
	/** 通知消息：显示到通知栏 */
	public static final String ACTION_NOTIFICATION = "com.baidu.android.pushservice.action.notification.SHOW";
	/** 通知被点击 */
	public static final String ACTION_NOTIFICATION_CLICK = "com.baidu.android.pushservice.action.notification.CLICK";
	public static final String EXTRA_TITLE = "title";
	public static final String EXTRA_DESCRIPTION = "description";
	public static final String EXTRA_MESSAGE = "message";
	public static final String EXTRA_CUSTOM_CONTENT = "custom_content";
	private static final String CHANNEL = "baidu_push";
	private static int notifyId = 0;

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		String title = intent.getStringExtra(EXTRA_TITLE);
		String description = intent.getStringExtra(EXTRA_DESCRIPTION);
		String custom = intent.getStringExtra(EXTRA_CUSTOM_CONTENT);
		if (ACTION_MESSAGE.equals(action)) {
			onMessage(context, intent.getStringExtra(EXTRA_MESSAGE), custom);
		} else if (ACTION_NOTIFICATION.equals(action)) {
			showNotification(context, intent);
			onNotificationArrived(context, title, description, custom);
		} else if (ACTION_NOTIFICATION_CLICK.equals(action)) {
			onNotificationClicked(context, title, description, custom);
		}
	}

	/** 把通知显示到通知栏，点击时以 ACTION_NOTIFICATION_CLICK 回到本接收器 */
	private void showNotification(Context context, Intent message) {
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			nm.createNotificationChannel(new NotificationChannel(CHANNEL, "推送", NotificationManager.IMPORTANCE_DEFAULT));
		}
		Intent click = new Intent(message).setClass(context, getClass()).setAction(ACTION_NOTIFICATION_CLICK);
		int id = ++notifyId;
		PendingIntent open = PendingIntent.getBroadcast(context, id, click,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? new Notification.Builder(context, CHANNEL)
				: new Notification.Builder(context);
		builder.setSmallIcon(android.R.drawable.stat_notify_chat)
				.setContentTitle(message.getStringExtra(EXTRA_TITLE))
				.setContentText(message.getStringExtra(EXTRA_DESCRIPTION))
				.setContentIntent(open).setAutoCancel(true);
		nm.notify(id, builder.build());
	}

	public abstract void onBind(Context context, int errorCode, String appid, String userId, String channelId,
			String requestId);

	public abstract void onUnbind(Context context, int errorCode, String requestId);

	public abstract void onSetTags(Context context, int errorCode, List<String> sucessTags, List<String> failTags,
			String requestId);

	public abstract void onDelTags(Context context, int errorCode, List<String> sucessTags, List<String> failTags,
			String requestId);

	public abstract void onListTags(Context context, int errorCode, List<String> tags, String requestId);

	public abstract void onMessage(Context context, String message, String customContentString);

	public abstract void onNotificationClicked(Context context, String title, String description,
			String customContentString);

	public abstract void onNotificationArrived(Context context, String title, String description,
			String customContentString);
}
