/*
 * Decodes images from file paths into bitmaps on a background thread and keeps them in a map of
 * soft references keyed by path. Each bitmap is handed to a MyPicDownSelf_Callback through a
 * Handler on the calling thread. loadDrawable checks the cache first and falls back to
 * loadImageFromUrl. recycleBitmap recycles every live cached bitmap and empties the cache.
 */
package com.brivotra.activity.piclist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.brivotra.utils.ContentData;

import java.lang.ref.SoftReference;
import java.util.Collection;
import java.util.HashMap;

@SuppressLint("HandlerLeak")
public class MyPicDownSelf {
	private int picWidth = 100;
	private int picHeight = 140;

	// 软引用加载
	private HashMap<String, SoftReference<Bitmap>> imageCache = new HashMap<String, SoftReference<Bitmap>>();
	public Context context;

	public MyPicDownSelf(Context context) {
		this.context=context;
		// Converts the 100 by 140 dp defaults to pixels for this device.
		picWidth=ContentData.Dp_To_XP(context, picWidth);
		picHeight=ContentData.Dp_To_XP(context, picHeight);
		Log.e("xmf","--picWidth--"+picWidth+";---picHeight--"+picHeight);
	}

	

	public Bitmap loadDrawable(final String imageUrl,
			final MyPicDownSelf_Callback imageCallback) {
		Bitmap bitmap=null;
		try {
			// A soft reference may already have been cleared by the garbage collector; bitmap then
			// stays null and the file is decoded again.
			synchronized (imageCache) {
				if (imageCache.containsKey(imageUrl)) {
					SoftReference<Bitmap> softReference = imageCache.get(imageUrl);
					if (softReference != null) {
						bitmap = softReference.get();
					}
				}
			}
			// The Handler binds to the calling thread's Looper, so the callback runs on that
			// thread; a cache hit is also delivered through a message rather than directly.
			final Handler handler = new Handler() {
				@Override
				public void handleMessage(Message message) {
					imageCallback.imageLoaded((Bitmap) message.obj, imageUrl);
				}
			};
			if (bitmap != null) {
				Message message = handler.obtainMessage(0, bitmap);
				handler.sendMessage(message);
			} else {
				new Thread() {
					public void run() {
						try {
							// A null result is cached and passed to the callback as well; if
							// decoding throws, no callback is sent.
							Bitmap bitmap = loadImageFromUrl(imageUrl);
							synchronized (imageCache) {
								imageCache.put(imageUrl, new SoftReference<Bitmap>(
										bitmap));
							}
							Message message = handler.obtainMessage(0, bitmap);
							handler.sendMessage(message);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}.start();
			}

			
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The bitmap reaches the caller only through imageCallback.
		return null;
	}

	
	/**
	 * 从指定路径加载图片
	 */
	public Bitmap loadImageFromUrl(String imageUrl) {
		Bitmap bitmap = null;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			try {
		        /*
				 * BitmapFactory。Options就是一个为一个Bitmap建立参数的类
				 * 当inJustDecodeBounds设成true的时候， 生成的Bitmap是null，
				 * 但是却可以获得Bitmap的直，宽等属性
				 */
		        BitmapFactory.Options options = new BitmapFactory.Options();
		        options.inJustDecodeBounds = true;
		        // The first pass reads only the size. The sample size is the height divided by
		        // 200, floored, with a minimum of 1, so a 1000-pixel-tall image gets 5 and a
		        // 150-pixel one gets 1. The decoder rounds a non-power-of-two value down, so 5
		        // decodes like 4.
		        BitmapFactory.decodeFile(imageUrl, options);
		        options.inJustDecodeBounds = false;
		        int be = (int)(options.outHeight / (float)200);
		        if (be <= 0)
		            be = 1;
		        options.inSampleSize = be;		        
		        bitmap =  BitmapFactory.decodeFile(imageUrl, options);	
			} catch (Exception e) {
				e.printStackTrace();
				bitmap=null;
			}
		}		
		
		return bitmap;
	}

	/**
	 * 回收图片资源
	 */
	public void recycleBitmap() {
		try {
			synchronized (imageCache) {
				if (!imageCache.isEmpty()) {
					Collection<SoftReference<Bitmap>> values = imageCache.values();
					for (SoftReference<Bitmap> softReference : values) {
						Bitmap bitmap = softReference.get();
						if (bitmap != null && !bitmap.isRecycled()) {
							bitmap.recycle();
							System.gc(); // 提醒系统及时回收
						}
					}
					// After clearing, bitmaps handed out earlier must not be drawn, since they
					// have been recycled.
					imageCache.clear();
				}
			}
		} catch (Exception e) {
			Log.e("loader", "Exception = " + e.toString());
			e.printStackTrace();
		}
	}
}
