/*
 * Downloads one file described by a DownBean into a local file, resuming from the byte count saved
 * on the bean and writing progress to the database after every chunk. The constructor starts a
 * once-per-second ticker that copies the speed onto the bean and calls pronum, and run stops it in
 * its finally block. When the saved total size is empty, "0" or "100", run first asks the server
 * for the length, then requests the remaining byte range and streams it into place. Removing the
 * task's name from the pool manager stops the read loop, and iserror clears the success flag so
 * the finally block skips the completion path.
 */
package com.brivotra.games.down;

import android.content.Context;
import android.util.Log;

import com.brivotra.db.DBService;
import com.brivotra.games.entity.DownBean;
import com.brivotra.utils.LogTools;
import com.brivotra.utils.StringUtils;

import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;

public class FileDowmThread extends MyThread implements CallBackThread{
	private String downurl;
	/**
	 * Resume offset in bytes, parsed from the bean's saved size; a non-numeric value throws
	 * NumberFormatException out of the constructor.
	 */
	private long start;
	private RandomAccessFile file;
	private DBService dbservice;
	private static String TAG = FileDowmThread.class.getSimpleName();
	DecimalFormat df = new DecimalFormat("#.00");
	public int DOWN_SUCCESS = 1;
	/**
	 * Total length in bytes: sent in the Range header, used to pre-size the local file and used as
	 * the divisor in getShowNum.
	 */
	private long end; 
	private long current = 0;
	/**
	 * Stays true unless iserror runs; only then does run's finally block save the final offset and
	 * call isend.
	 */
	private boolean flags = true;
	private Context context;
	private int downloadSpeed = 0;
	private long curTime;
	private int usedTime = 0;
	/**
	 * Keeps the read loop going; cleared on cancellation, which also skips the 100% update after
	 * the loop.
	 */
	private boolean pauseFlag = true;
	private DownBean bean;
	private boolean timeFlag = true;
	
	public FileDowmThread(Context context,DownBean bean){		
		super();
		flags = true;
		this.bean = bean;
		start = Long.parseLong(bean.getNowsieze());
		this.context = context;
		this.downurl = bean.getDownurl();
		dbservice = new DBService(context);
		pauseFlag = true;
		this.setMyname(bean.getTaid());
		this.setPackeName(bean.getPackagename());
		// The ticker starts at construction, so it reports before run is scheduled and runs until
		// timeFlag is cleared.
		new Thread(new Runnable() {
			public void run() {
				while(timeFlag){
					try {
						Thread.sleep(1000);
						if(timeFlag){
							bean.setDownloadSpeed(downloadSpeed);
							pronum(bean);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
	}
	
	public void run(){
		pauseFlag = true;
		InputStream is = null;
		URL url ;
		HttpURLConnection conn = null;
		LogTools.printLog(TAG,"文件:"+bean.getDownname()+";开始下载");
		LogTools.printLog(TAG,"文件downurl:"+downurl+";开始下载");
		try{
			if(StringUtils.isEmpty(bean.getAllsize())||"0".equals(bean.getAllsize())||"100".equals(bean.getAllsize())){
				// 总大小未知时先请求一次获取文件长度
				try{
					url = new URL(downurl+"/allsize/0");
					conn = (HttpURLConnection)url.openConnection();
					LogTools.printLog(TAG, "downurl1 is:"+url.toString());
					conn.setRequestProperty("User-Agent","Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 5.2; Trident/4.0; .NET CLR 1.1.4322; .NET CLR 2.0.50727; .NET CLR 3.0.04506.30; .NET CLR 3.0.4506.2152; .NET CLR 3.5.30729)");
					conn.setRequestProperty("Connection", "Keep-Alive");
					conn.setRequestProperty("Accept-Language", "zh-CN");
					conn.setConnectTimeout(50000);
				    // getContentLength returns -1 when the server sends no length, and the end<100
				    // check below treats that as an error.
				    end = conn.getContentLength();
					bean.setAllsize(end+"");
					LogTools.printLog("bean.getSdname()总大小"+end);

					if(conn!=null){
						conn.disconnect();
						conn = null;
					}
				}catch(Exception e){
					e.printStackTrace();
					LogTools.printLog(TAG, "load errro is:"+e.toString());
				}
				// Returning here still runs the finally block, but iserror has already cleared
				// flags, so isend is not called.
				if (end<100) {
					
					LogTools.printLog(TAG, "end is"+end);
					this.iserror(bean);
					return;
				}
				dbservice.down_Udpate(bean);
			}else{
				// Integer.parseInt throws for sizes above Integer.MAX_VALUE, and the outer catch
				// turns that into an error.
				end = Integer.parseInt(bean.getAllsize());
			}
			if(StringUtils.isEmpty(downurl)){
				this.iserror(bean);
				return ;
			}
			if(start!=0){
				current = start;
				LogTools.printLog(TAG, "开始断点续传!");
			}else{
				current = 0;
			}
            
			// The URL suffix differs: /allsize/0 when resuming from an offset, /allsize/1 when
			// starting from byte zero.
			if(current>0){
				url = new URL(downurl+"/allsize/0");
			}else{
				url = new URL(downurl+"/allsize/1");
			}
			LogTools.printLog(TAG, "downurl2 is:"+url.toString());
			conn = (HttpURLConnection)url.openConnection();
			conn.setRequestProperty("User-Agent","Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 5.2; Trident/4.0; .NET CLR 1.1.4322; .NET CLR 2.0.50727; .NET CLR 3.0.04506.30; .NET CLR 3.0.4506.2152; .NET CLR 3.5.30729)");
			conn.setRequestProperty("Connection", "Keep-Alive");
			conn.setRequestProperty("Accept-Language", "zh-CN");
			conn.setConnectTimeout(50000);
			conn.setRequestProperty("Charset", "UTF-8");
			conn.setRequestProperty("Range", "bytes="+current+"-"+end);
			LogTools.printLog(TAG,"文件从"+current+"开始下载,总长度:"+end);
			is = conn.getInputStream();
			// Mode rwd writes each chunk's content synchronously to storage; setLength pre-sizes
			// the file so seek can land on the resume offset.
			file = new RandomAccessFile(bean.getSdname(),"rwd");
			LogTools.printLog(TAG,"文件:"+bean.getSdname()+"开始下载");
			file.setLength(end);
			file.seek(current);
			if(is!=null){
				byte[] bts=new byte[1024*5];
				int len = 0;
				long startTime = System.currentTimeMillis();
				long beforeDownloadSize = 0;
				while((len=is.read(bts))!=-1&&is!=null&&pauseFlag){
					// 任务已被移除时停止下载
					if(MyThreadUtil.myThreadPoolManager.chechTask(bean.getTaid())){
						pauseFlag = false;
						this.iserror(bean);
					}
					file.write(bts,0,len);
					current = current+len;
					beforeDownloadSize+=len;
					curTime = System.currentTimeMillis();
					new Thread().start();
					// Speed is all bytes read in this run over whole elapsed seconds, at least 1:
					// 30720 bytes after 2.5 s gives usedTime 2 and 15360 bytes per second.
					usedTime = (int) ((curTime - startTime) / 1000);
					if(usedTime < 1){
						usedTime = 1;
					}
					downloadSpeed = (int) (beforeDownloadSize / usedTime);
					bean.setNowsieze(current+"");
					bean.setShownum(getShowNum());
					dbservice.down_Udpate(bean);
					
				}
				LogTools.printLog(TAG, "文件:"+bean.getDownname()+"下载结束!");
			}else{
				LogTools.printLog(TAG, "文件:"+bean.getDownname()+"inputstream为空!");
			}
			// Reached when the stream ends without cancellation, so the bean is marked 100
			// whatever the byte count.
			if(pauseFlag){
				bean.setShownum(100);
				bean.setNowsieze(current+"");
				dbservice.down_Udpate(bean);
			}
			
		}catch(Exception e){
			e.printStackTrace();
			
			LogTools.printLog(TAG, "load errro2 is:"+e.toString());
			this.iserror(bean);
			LogTools.printLog(TAG,"网络连接不稳定，关闭文件:"+bean.getDownname()+"的下载，已经下载了:"+current+";一共"+end);
		}finally{
			// Stops the ticker on every exit path, including the early returns.
			timeFlag = false;
			try{
				if (is != null) {
					is.close();
				}
				
				if(file!=null){
					file.close();
				}
				if(conn!=null){
					conn.disconnect();
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			if(flags){
				Log.i(TAG, "MyThreadUtil.fileDownThread:"+MyThreadUtil.myThreadPoolManager.getTaskSize());
				bean.setShownum(getShowNum());
				bean.setNowsieze(current+"");
				dbservice.down_Udpate(bean);
				this.isend(bean);
			}
			
		}
		
	}
	/**
	 * Percentage done, truncated: current 512 of end 2048 gives 25.
	 */
	private int getShowNum(){
		return (int)((float)current/(float)end*100);
	}
	@Override
	public void isend(DownBean bean) {
			MyThreadUtil.myThreadPoolManager.delTaskName(bean.getTaid());
		    
			
	}

	@Override
	public void pronum(DownBean bean) {
		
	}

	@Override
	public void iserror(DownBean bean) {
		timeFlag = false;
		MyThreadUtil.myThreadPoolManager.delTaskName(bean.getTaid());
		
		flags = false;

	}

}
