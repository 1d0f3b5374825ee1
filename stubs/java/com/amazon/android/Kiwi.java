package com.amazon.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.Toast;

/**
 * Stand-in for the app store's DRM wrapper. There is no licence server here, so every licence
 * check fails: an activity that asks for one is told so and finished.
 */
public class Kiwi
{
	public static void onCreate(Activity activity, boolean checkLicense)
	{
		if (checkLicense)
		{
			Toast.makeText(activity, "This copy is not licensed.", Toast.LENGTH_LONG).show();
			activity.finish();
		}
	}

	public static boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data)
	{
		return false;
	}

	public static Dialog onCreateDialog(Activity activity, int id)
	{
		return null;
	}

	public static void onDestroy(Activity activity) {}

	public static void onPause(Activity activity) {}

	public static void onResume(Activity activity) {}

	public static void onStart(Activity activity) {}

	public static void onStop(Activity activity) {}
}
