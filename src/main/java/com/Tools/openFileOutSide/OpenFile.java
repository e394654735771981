/*
 * Hands a URL to whichever external app can view it, and shows a toast when no app can.
 */
package com.Tools.openFileOutSide;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

/**
 * 用外部应用（浏览器等）打开网址
 */
public class OpenFile {

	/** 交给能打开该网址的外部应用，没有时提示 */
	public static void openFile(Context context, String url) {
		// A null context or a null or blank URL returns silently; the URL is trimmed before it is
		// parsed.
		if (context == null || url == null || url.trim().length() == 0) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url.trim()));
		intent.addCategory(Intent.CATEGORY_BROWSABLE);
		// NEW_TASK lets this start from a context that is not an Activity, such as the
		// application.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// Only a missing handler is caught; other errors from startActivity pass up to the
			// caller.
			Toast.makeText(context, "没有可以打开该网址的应用", Toast.LENGTH_SHORT).show();
		}
	}
}
