/*
 * One test checks crash reporting. Once an activity has been set up, the default
 * uncaught-exception handler reacts to an error by starting BugReportActivity. When that activity
 * is created, it writes the stack trace into the log directory and finishes.
 */
package com.brivotra.myerror;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;

import com.brivotra.utils.ContentData;
import com.obnomex.usecenter.acty.AboutUsActy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {
	@Test
	public void anUncaughtErrorOpensTheReportThatWritesTheTrace() throws Exception {
		Thread.UncaughtExceptionHandler old = Thread.getDefaultUncaughtExceptionHandler();
		// The handler is cleared first so that the one read back on the next lines is the one
		// installed while AboutUsActy was set up. The finally block restores the previous handler
		// for later tests.
		Thread.setDefaultUncaughtExceptionHandler(null);
		try {
			Robolectric.buildActivity(AboutUsActy.class).setup();
			Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("坏了"));
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(old);
		}
		Intent report = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(BugReportActivity.class.getName(), report.getComponent().getClassName());
		// External storage is marked mounted and the log directory is created before the report
		// activity is built, because it writes during setup. Exactly one log file is expected.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File dir = new File(ContentData.BASE_MAIN_LOG);
		dir.mkdirs();
		BugReportActivity b = Robolectric.buildActivity(BugReportActivity.class, report).setup().get();
		assertTrue(b.isFinishing());
		File[] logs = dir.listFiles();
		assertEquals(1, logs.length);
		assertTrue(new String(Files.readAllBytes(logs[0].toPath()), "UTF-8").contains("IllegalStateException: 坏了"));
	}
}
