/*
 * Wraps android.util.Log and appends message lines to hourly text files on external storage. The
 * static isPringLog switch gates printLog, printLog_E and writeLog, but writeMainLog ignores it.
 * Every method drops null or empty messages. File names come from sdk formatting the current time
 * down to the hour, so all writes within one hour go to the same file under ContentData.BASE_LOG
 * or ContentData.BASE_MAIN_LOG.
 */
package com.brivotra.utils;

import android.annotation.SuppressLint;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class LogTools {

    public static boolean isPringLog = true;

    /**
     * The pattern ends at the hour, so for example 09:05 and 09:59 on the same day produce the
     * same file name.
     */
    public static SimpleDateFormat sdk = new SimpleDateFormat("yyyyMMddHH");

    public static void printLog(String Tag, String msg) {
        if (isPringLog) {
            if (msg != null && !"".equals(msg)) {
                // Logs at warning level, while printLog_E logs the same message at error level.
                Log.w(Tag, msg);
            }
        }
    }

    public static void printLog_E(String Tag, String msg) {
        if (isPringLog) {
            if (msg != null && !"".equals(msg)) {
                Log.e(Tag, msg);
            }
        }
    }

    public static void printLog(String msg) {
        if (isPringLog) {
            if (msg != null && !"".equals(msg)) {
                // Variant with a fixed tag, for callers that pass only a message.
                Log.w("huaian_xmf", msg);
            }
        }
    }

    public static void writeLog(String msg) {
        if (isPringLog) {
            if (msg != null && !"".equals(msg)) {
                printLog("writeLog_xmf", "写入日志到文件下:" + msg);
                String allName = "";
                // When external storage is not mounted, the message is not written to any file.
                if (Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {
                    File f;
                    OutputStreamWriter osw;
                    BufferedWriter bw;
                    try {
                        String fileName = sdk.format(new Date());
                        allName = ContentData.BASE_LOG + "/" + fileName + ".txt";
                        f = new File(allName);
                        if (!f.exists()) {
                            // createNewFile does not create parent directories, so the log folder
                            // must already exist; otherwise the IOException is caught below and
                            // the line is lost.
                            f.createNewFile();
                        }
                        // Append mode, so each call adds one line after the existing content
                        // instead of truncating the file.
                        osw = new OutputStreamWriter(new FileOutputStream(f, true));
                        bw = new BufferedWriter(osw);
                        bw.write(msg);
                        bw.newLine();
                        bw.flush();
                        // Closing the BufferedWriter also closes the wrapped writer and file
                        // stream.
                        bw.close();
                        printLog("writeLog_xmf", allName + ":保存" + msg + "成功！");

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
    /**
     * Writes to the main-log folder without checking isPringLog and without logging a success
     * line.
     */
    public static void writeMainLog(String msg) {
        if (msg != null && !"".equals(msg)) {
            printLog("writeLog", "写入日志到文件下:" + msg);
            String allName = "";
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                File f;
                OutputStreamWriter osw;
                BufferedWriter bw;
                try {
                    String fileName = sdk.format(new Date());
                    allName = ContentData.BASE_MAIN_LOG + "/" + fileName + ".txt";
                    f = new File(allName);
                    if (!f.exists()) {
                        f.createNewFile();
                    }
                    osw = new OutputStreamWriter(new FileOutputStream(f, true));
                    bw = new BufferedWriter(osw);
                    bw.write(msg);
                    bw.newLine();
                    bw.flush();
                    bw.close();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
