/*
 * Loads local image files as bitmaps scaled to a requested width, caches them by path under soft
 * references, and hands each result to a callback. loadDrawable checks the cache and on a miss
 * decodes on a new thread; either way the bitmap reaches the callback through a Handler made on
 * the calling thread, so that thread needs a Looper. Width and height are kept in fields shared by
 * the calling and loader threads. recycleBitmap frees every cached bitmap at once.
 */
package com.brivotra.downtool;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.brivotra.utils.LogTools;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Iterator;

@SuppressLint("HandlerLeak")
public class MyPicDownSelf {

    private Context context;
    private int picWidth = 100;
    private int picHeight = 140;

    /**
     * Keyed by file path; every read and write happens inside synchronized(imageCache) because
     * loader threads write to it.
     */
    private HashMap<String, SoftReference<Bitmap>> imageCache = new HashMap<String, SoftReference<Bitmap>>();

    public MyPicDownSelf(Context context) {
        this.context = context;
    }

    /**
     * Always returns null; the bitmap, or null on failure, arrives only through imageCallback.
     */
    public Bitmap loadDrawable(final String imageUrl,
                               final MyPicDownSelf_Callback imageCallback, final int imageWidth) {
        try {
            this.imageWidth = imageWidth;
            Bitmap bBitmapFinal = null;
            synchronized (imageCache) {
                if (imageCache.containsKey(imageUrl)) {
                    SoftReference<Bitmap> softReference = imageCache.get(imageUrl);
                    if (softReference != null) {
                        bBitmapFinal = softReference.get();
                    }
                }
            }
            // Created on the calling thread so the callback runs there; with no bitmap it reports
            // the last computed imageHeight as the height.
            final Handler handler = new Handler() {
                public void handleMessage(Message message) {
                    Bitmap bitmap = (Bitmap) message.obj;
                    imageCallback.imageLoaded(bitmap, imageUrl,
                            imageWidth, bitmap != null ? bitmap.getHeight() : imageHeight);
                }
            };
            // A cache hit is still sent as a message, so the callback never runs inside this call.
            if (bBitmapFinal != null) {
                Message message = handler.obtainMessage(0, bBitmapFinal);
                handler.sendMessage(message);
            } else {
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            Bitmap b = loadImageFromUrl(imageUrl);
                            synchronized (imageCache) {
                                // A failed load caches a reference to null; get() then returns
                                // null, so the next request for that path decodes again.
                                imageCache.put(imageUrl, new SoftReference<Bitmap>(b));
                            }
                            Message message = handler.obtainMessage(0, b);
                            handler.sendMessage(message); // 发送消息
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private int imageWidth;
    private int imageHeight;

    /**
     * Despite the parameter name, eId is a file path; nothing is decoded unless external storage
     * is mounted, and null is returned otherwise.
     */
    public Bitmap loadImageFromUrl(String eId) {
        Bitmap b = null;
        String externalStorageState = Environment.getExternalStorageState();
        if (externalStorageState.equals(Environment.MEDIA_MOUNTED)) {
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // First pass reads only the dimensions, so the sample size can be picked without
                // allocating pixels.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(eId, options);
                options.inJustDecodeBounds = false;
                // Subsample by source width / target width, floored and at least 1; e.g. a
                // 1000px-wide file at width 300 gives 3.
                int width = (int) (options.outWidth / (float) imageWidth);
                if (width <= 0)
                    width = 1;
                options.inSampleSize = width;
                b = BitmapFactory.decodeFile(eId, options);
                if (b != null) {
                    // Height keeps the decoded aspect ratio in integer math; e.g. a 333×266 decode
                    // at width 300 gives 300 × 266 / 333 = 239.
                    imageHeight = (int) (imageWidth * options.outHeight / options.outWidth);
                    LogTools.printLog("imageWidth is:" + imageWidth + "---imageHeight is:" + imageHeight);
                    // Final bitmap is exactly imageWidth wide whatever sample size was applied.
                    b = Bitmap.createScaledBitmap(b, imageWidth, imageHeight, true);
                }
            } catch (Exception e) {
                e.printStackTrace();
                b = null;
            }
        }
        return b;
    }

    /**
     * Every live cached bitmap is recycled, including ones already handed to callers, so views
     * must stop drawing them before this runs.
     */
    public void recycleBitmap() {
        try {
            synchronized (imageCache) {
                if (!imageCache.isEmpty()) {
                    Iterator<SoftReference<Bitmap>> i = imageCache.values().iterator();
                    Bitmap b;
                    while (i.hasNext()) {
                        b = i.next().get();
                        if (b != null && !b.isRecycled()) {
                            b.recycle();
                            System.gc();
                        }
                    }
                    imageCache.clear();
                }
            }
        } catch (Exception e) {
            Log.e("loader", "Exception = " + e.toString());
            e.printStackTrace();
        }
    }


}
