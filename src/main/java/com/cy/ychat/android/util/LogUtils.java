/*
 * Wraps android.util.Log with one tag and a global level filter, and prefixes each message with
 * the simple class name, method and line of whoever called the public log method.
 */
package com.cy.ychat.android.util;

import android.util.Log;

public class LogUtils {
	private LogUtils() {

		throw new UnsupportedOperationException("cannot be instantiated");

	}

	public static final int VERBOSE = 0;
	public static final int DEBUG = 1;
	public static final int INFO = 2;
	public static final int WARN = 3;
	public static final int ERROR = 4;
	public static final int FORBID = 5;


	/**
	 * Calls below this level are dropped; FORBID (5) silences every method, since the highest
	 * threshold any of them checks is ERROR (4).
	 */
	public static int logLevel = VERBOSE;

	public static String TAG = "mDebug";


	/**
	 * 调试信息
	 */
	public static void v(String msg){
		if(logLevel<=VERBOSE){

			Log.v(TAG, createMessage(msg));
		}
	}

	/**
	 * 普通信息
	 */
	public static void d(String msg){
		if(logLevel<=DEBUG) {
			Log.d(TAG, createMessage(msg));
		}
	}

	/**
	 * 正常运行信息
	 */
	public static void i(String msg){
		if(logLevel<=INFO) {
			Log.i(TAG, createMessage(msg));
		}
	}

	/**
	 * 警告信息
	 */
	public static void w(String msg){
		if(logLevel<=WARN) {
			Log.w(TAG, createMessage(msg));
		}
	}

	/**
	 * 错误信息
	 */
	public static void e(String msg){
		if(logLevel<=ERROR) {
			Log.e(TAG, createMessage(msg));
		}
	}

	// 在消息前加上调用者的类名、方法名和行号
	private static String createMessage(String msg) {
		StackTraceElement[] sElements = Thread.currentThread().getStackTrace();
		if (sElements != null) {
			String className = sElements[4].getClassName().substring(sElements[4].getClassName().lastIndexOf(".") + 1);
			msg = "[" + className + "$" + sElements[4].getMethodName() + ":" + sElements[4].getLineNumber() + "] " + msg;
		}
		return msg;
	}

}
