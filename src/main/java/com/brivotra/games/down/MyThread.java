/*
 * Thread subclass that carries a task name and a package name for the download pool; only the name
 * has a getter.
 */
package com.brivotra.games.down;

/**
 * 下载任务的基类：任务名（游戏 pid）和包名，由 MyThreadRunnable 放进线程池执行
 */
public class MyThread extends Thread {
	private String myname;
	private String packeName;

	public MyThread() {
		super();
	}

	public String getMyname() {
		return myname;
	}

	public void setMyname(String myname) {
		this.myname = myname;
	}

	public void setPackeName(String packeName) {
		this.packeName = packeName;
	}
}
