/*
 * Single shared registry of download tasks: a FIFO queue of tasks waiting for a thread and a set
 * of task names that are queued or running. addDownLoadTask queues a task only when isHave reports
 * its name as new, and isHave adds the name as a side effect. A running FileDowmThread polls
 * chechTask and stops once its name is gone, so delTaskName and delRunTask_File also cancel
 * downloads. Each collection is guarded by locking on itself.
 */
package com.brivotra.games.down;

import android.content.Intent;
import android.os.Bundle;

import com.pridania.app.AppApplication;
import com.brivotra.db.DBService;
import com.brivotra.games.entity.DownBean;
import com.brivotra.utils.LogTools;

import java.io.File;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;

/*
 * 文件下载任务池
 */
public class MyThreadPoolManager{
	private static MyThreadPoolManager myThreadPoolManager;
	private  LinkedList<MyThread> tasks = new LinkedList<MyThread>();
	private Set<String> taskNames = new HashSet<String>();
	
	
   /**
    * True once the singleton exists; tasks is created with each instance, so it is not null here.
    */
   public boolean CheckTask(){
	   if(myThreadPoolManager!=null&&tasks!=null){
		   return true;
	   }
	return false; 
   }
   public int getTaskSize(){
	   return tasks.size();
   }
   /**
    * Returns true when the name is absent, the reverse of isHave and without its side effect.
    */
   public  boolean chechTask(String fileName){
	   synchronized(taskNames) {
		   if(taskNames.contains(fileName)){
			return false;   
		   }else{
			   return true;
		   }
	   }
   } 
    /* 
     * 获取单例的任务池
     */
	private  MyThreadPoolManager() {
		
	};
	public static synchronized MyThreadPoolManager getInstance() {
		if (myThreadPoolManager == null) {
			myThreadPoolManager = new MyThreadPoolManager();
			
		}
		return myThreadPoolManager;
	}
	/*
	 * 添加文件下载任务到任务队列中
	 */
	public void addDownLoadTask(MyThread task){
		synchronized(tasks){
			// isHave registers the name, so a task whose name is already present is dropped
			// silently rather than queued twice.
			if(!this.isHave(task.getMyname()+"")){	
				tasks.addLast(task);
			}
		}
	}
	
	public  void delTaskName(String url){
		synchronized(taskNames){
		   if(taskNames.contains(url)){
			   taskNames.remove(url);   
		   }
		}
	}
	
    /**
     * Check and add happen under one lock, so two concurrent calls with the same name cannot both
     * return false.
     */
    public  boolean isHave(String url){
    	synchronized(taskNames){
    		   if(taskNames.contains(url)){
    			return true;   
    		   }else{
    			   LogTools.printLog("新增一个下载任务!");
    			   taskNames.add(url);
    			   return false;
    		   }
    	}
    	
    	}
    
    /**
     * Cancels and discards a task: freeing the name stops a running download, then the database
     * row and partial file are removed and a broadcast carries a bean holding only the id and
     * package name.
     */
    public void delRunTask_File(String id,String sdPath,String packname){
    	delTaskName(id);
		DBService dbservice = new DBService(AppApplication.getMyContext());
		dbservice.down_del(id);
		File file = new File(sdPath);
		if(file.exists()){
			file.delete();
		}
		DownBean bean = new DownBean();
		bean.setTaid(id);
		bean.setPackagename(packname);
		Intent updateIntent_end = new Intent();
		updateIntent_end.setAction("broad_update_file_del");
		Bundle bd_end = new Bundle();
		bd_end.putSerializable("type_bean", bean);
		updateIntent_end.putExtras(bd_end);
		AppApplication.getMyContext().sendBroadcast(updateIntent_end);
    }
	
	/*
	 * 取出一个文件下载任务
	 */
	public  MyThread getTask(){
		// Returns null when the queue is empty; the name stays registered until the task ends or
		// is deleted.
		MyThread runnable = null;
		synchronized(tasks) {
			if(tasks.size()>0){
				LogTools.printLog("取出一个下载任务放到下载器中去");
				runnable = tasks.removeFirst();
				
			}
				return runnable;
			}
	}
	
	
	
}
