/*
 * Installs a process-wide handler for uncaught exceptions. It logs the trace, opens
 * BugReportActivity with it, then passes the exception to the handler that was installed before.
 */
package com.brivotra.myerror;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.brivotra.utils.LogTools;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 崩溃处理：未捕获的异常写到日志，打开 BugReportActivity 显示（并保存）错误信息，再交给原来的默认处理器。
 */
public class MyErroUtil {

	/** 给应用装上崩溃处理器（重复调用只装一次，只更新用来打开报告页的 Context） */
	public static void setMyError(Activity activity) {
		if (activity == null) {
			return;
		}
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		if (current instanceof MyHandler) {
			((MyHandler) current).context = activity.getApplicationContext();
			return;
		}
		// The application context is kept rather than the activity, so the handler does not hold
		// on to an activity after it is destroyed.
		Thread.setDefaultUncaughtExceptionHandler(new MyHandler(activity.getApplicationContext(), current));
	}

	private static class MyHandler implements Thread.UncaughtExceptionHandler {
		Context context;
		private final Thread.UncaughtExceptionHandler previous;

		MyHandler(Context context, Thread.UncaughtExceptionHandler previous) {
			this.context = context;
			this.previous = previous;
		}

		@Override
		public void uncaughtException(Thread thread, Throwable ex) {
			StringWriter sw = new StringWriter();
			ex.printStackTrace(new PrintWriter(sw));
			String stacktrace = sw.toString();
			try {
				LogTools.printLog("MyErroUtil", stacktrace);
				if (context != null) {
					Intent intent = new Intent(context, BugReportActivity.class);
					// NEW_TASK is required because the activity is started from a non-activity
					// context.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra(BugReportActivity.STACKTRACE, stacktrace);
					context.startActivity(intent);
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
			// Chaining keeps the earlier handler's behaviour, such as ending the process; with a
			// null previous handler nothing more happens here.
			if (previous != null) {
				previous.uncaughtException(thread, ex);
			}
		}
	}
}
