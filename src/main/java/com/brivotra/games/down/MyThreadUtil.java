/*
 * Queues download tasks in the pool singleton and keeps one daemon thread running
 * MyThreadRunnable.
 */
package com.brivotra.games.down;

import android.content.Context;

/**
 * 下载任务入口：任务池单例，第一次添加任务时启动取任务的线程
 */
public class MyThreadUtil {
	public static MyThreadPoolManager myThreadPoolManager = MyThreadPoolManager.getInstance();
	private static Thread runThread;

	public static synchronized void addThread(MyThread thread, Context context) {
		myThreadPoolManager.addDownLoadTask(thread);
		// Starts a new runner when none has started or the last one has ended; synchronized so
		// that concurrent calls cannot start two.
		if (runThread == null || !runThread.isAlive()) {
			runThread = new Thread(new MyThreadRunnable());
			runThread.setDaemon(true);
			runThread.start();
		}
	}
}
