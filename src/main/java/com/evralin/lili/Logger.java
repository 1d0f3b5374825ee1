/*
 * Sends debug messages, and exceptions with their stack trace, to the Android log under one fixed
 * tag.
 */
package com.evralin.lili;

import android.util.Log;

/**
 * Writes the Java layer's messages and exceptions to the Android log.
 */
public class Logger
{
	private static final String TAG = "UE3";

	public static void LogOut(String Message)
	{
		Log.d(TAG, Message);
	}

	public static void ReportException(String Message, Exception e)
	{
		Log.e(TAG, Message, e);
	}
}
