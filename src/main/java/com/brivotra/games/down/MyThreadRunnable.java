/*
 * Dispatcher loop that moves queued tasks from the pool manager onto a fixed pool of worker
 * threads, polling once a second while the queue is empty. Calling setPoolLoadState(true) ends the
 * loop and shuts the pool down.
 */
package com.brivotra.games.down;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MyThreadRunnable implements Runnable{
	
	private ExecutorService pool;
	/**
	 * At most ten downloads run at once; further tasks wait in the executor's own queue.
	 */
	private final  int POOL_SIZE = 10;
	private final  int SLEEP_TIME = 1000;
	
	/*
	 * 当需要暂停文件下载就将此参数设为true
	 */
	private boolean isStop = false;
	
	public MyThreadRunnable() {
		this.pool = Executors.newFixedThreadPool(POOL_SIZE);
	}

	@Override
	public  void run() {
		try {
				while (true) {
					
					if (isStop) {
					
						break;
					}
					//取出缓冲池中最早进入的下载任务
					MyThread task = MyThreadUtil.myThreadPoolManager.getTask(); 
					if(task!=null) {
						//把下载任务放入进程池中去让进程进行下载状态
						pool.execute(task);
					} else {
						try {
							// Each empty poll waits SLEEP_TIME ms, so a newly queued task can wait
							// up to a second before it starts.
							Thread.sleep(SLEEP_TIME);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					
				}
				//文件下载任务类停止状态之后，就关闭下载器
				if (isStop) {
					
					// shutdown accepts no new tasks but lets running downloads finish.
					pool.shutdown();
				}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/*
	 * 设置文件下载状态是否关闭
	 */
	public void setPoolLoadState(boolean flag) {
		this.isStop = flag;
	}

}
