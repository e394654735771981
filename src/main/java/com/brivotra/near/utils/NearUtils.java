/*
 * Static logging and id helpers for the near module, plus public static flags that any class can
 * read and change. Both printException overloads send their text to printLog, whose body is empty,
 * so the two-argument form's only output is the stack trace and the one-argument form prints
 * nothing.
 */
package com.brivotra.near.utils;

import android.util.Log;

import java.util.Random;

public class NearUtils {

	public static int smscount = 0;
	/** 是否有聊天 */
	public static boolean hasMeaasge = false;
	
	private static final String KEY_TAG_VOIP = "near";
	/**
	 * 打印出异常
	 * 
	 * @param e
	 *            异常类
	 * @param mTag
	 *            打印出log的tag
	 */
	public static void printException(Exception e, String mTag) {
		// A null or blank tag falls back to the module tag "near".
		if (mTag == null || mTag.trim().length() == 0) {
			NearUtils.printLog(NearUtils.KEY_TAG_VOIP,
					e.getMessage(), Log.ERROR);
		} else {
			NearUtils.printLog(mTag.trim(), e.getMessage(),
					Log.ERROR);
		}
		e.printStackTrace();
	}

	/**
	 * 日志输出入口，目前不输出任何内容
	 * 
	 * @param mTag
	 *            自定义TAG
	 * @param mLog
	 *            想要打印出的log
	 * @param mLogLevel
	 *            Log的级别
	 */
	public static void printLog(String mTag, String mLog, int mLogLevel) {
	}

	/**
	 * 打印出异常
	 * 
	 * @param e
	 *            异常类
	 */
	public static void printException(Exception e) {
		NearUtils.printLog(NearUtils.KEY_TAG_VOIP,
				"[+++Exception+++]:  " + NearUtils.getCaller()
						+ "!  exception is :" + e.getMessage(),
				Log.ERROR);
	}
	/**
	 * 获取调用者的文件名、方法名和行号
	 * 
	 * @return 调用者信息
	 */
	public static String getCaller() {
		StackTraceElement[] stack = Thread.currentThread().getStackTrace();

		if (null != stack && stack.length >= 5) {

			// Index 4 is a fixed depth counted from the stack-trace call, so the frame named
			// depends on how many calls sit between getCaller and the code of interest.
			return new StringBuilder(String.valueOf(stack[4].getFileName())).append(".").append(
					stack[4].getMethodName()).append("[").append(
					stack[4].getLineNumber()).append("]").toString();

		}
		return "not find caller.";
	}
	
	public static boolean isEncrypt = true;
	public static AES aes = new AES();
	/**
	 * 创建一个id,时间毫秒+随机数
	 * @return
	 */
	public static String createId(){
		long mTime = System.currentTimeMillis();
		
		Random random = new Random();
		// nextInt(99) yields 0 to 98, padded to two digits: time 1000 and random 7 give "1000-07".
		int mRandom = random.nextInt(99);
		String sRadom = "" + mRandom;
		return mTime+"-"+leftPad(2, sRadom,"0");
	}
	/**
	 * 向左边补齐指定字符
	 * @param len 字符串长
	 * @param value 字符
	 * @param defaultChar 默认补齐的字符
	 * @return
	 */
	public static String leftPad(int len, String value, String defaultChar) {
		if (defaultChar == null||"".equals(defaultChar))
			defaultChar = " ";
		String valueTemp;
		if (value == null) {
			valueTemp = "";
		} else {
			valueTemp = value.trim();
		}
		// 长度小于预定长度时补齐
		while (valueTemp.length() < len) {
			// A longer pad string can overshoot, e.g. leftPad(2, "7", "ab") gives "ab7"; a value
			// already at or past len is returned trimmed but not cut.
			valueTemp = defaultChar + valueTemp;
		}
		return valueTemp;
	}
}
