/*
 * Logs the tapped entry's data, then starts the game activity. The activity runs in a new task
 * because a receiver has no activity task of its own.
 */
package com.evralin.lili;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.amazon.device.home.HeroWidgetIntent;

/**
 * Receives the taps on hero widget entries and opens the game.
 */
public class UE3WidgetBroadcastReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		Logger.LogOut("Hero widget entry tapped: " + intent.getStringExtra(HeroWidgetIntent.EXTRA_DATA));
		Intent GameIntent = new Intent(context, UE3JavaApp.class);
		GameIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(GameIntent);
	}
}
