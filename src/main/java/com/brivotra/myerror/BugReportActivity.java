/*
 * Shows a crash report screen that takes a stack trace from the launching intent's extra, prefixes
 * it with a header holding the app's version name, and also writes the trace to the main log. The
 * activity calls finish at the end of onCreate, so the screen closes as soon as the text is filled
 * and logged.
 */
package com.brivotra.myerror;

import android.app.Activity;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.widget.TextView;

import com.brivotra.utils.LogTools;
import com.mocuz.daganyu.R;

public class BugReportActivity extends Activity {
	
	/**
	 * Intent extra key that carries the stack trace text into this activity.
	 */
	static final String STACKTRACE = "fbreader.stacktrace";

	private String getVersionName() {
		String version;
		try {
			version =
				getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (Exception e) {
			// If the version lookup fails, an empty string is used, so the header is still built
			// with no version in it.
			version = "";
		}
		return version;
	}

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.bug_report_view);

		final String stacktrace = getIntent().getStringExtra(STACKTRACE);

		TextView reportTextView = (TextView)findViewById(R.id.report_text);
		reportTextView.setMovementMethod(
			ScrollingMovementMethod.getInstance()
		);
		reportTextView.setClickable(false);
		reportTextView.setLongClickable(false);
		final String version = getVersionName();
		reportTextView.append("铃音秀 " + version + " 出现错误" + "\n\n");
		reportTextView.append(stacktrace);
		LogTools.writeMainLog(stacktrace);
		// finish is called right after logging, so the report is kept in the log rather than on
		// screen.
		finish();
	}
}
