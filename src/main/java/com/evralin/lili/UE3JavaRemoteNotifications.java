/*
 * Handles two push events. A registration ID is logged and reported to the engine as a success. A
 * message becomes a system notification that reopens the game activity when tapped, unless the
 * caller says the game is in front. The channel and notification ID are fixed, so a new message
 * replaces one still showing.
 */
package com.evralin.lili;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Push messages: reports the registration to the engine, and shows a message as a notification
 * while the game is not in front.
 */
public class UE3JavaRemoteNotifications
{
	private static final String CHANNEL_ID = "messages";
	private static final int NOTIFICATION_ID = 1;

	public static void Register(Context context, String RegistrationId)
	{
		Logger.LogOut("Remote notifications registered: " + RegistrationId);
		UE3JavaApp.NativeCallback_RemoteNotificationsRegistrationDone(true, RegistrationId);
	}

	public static void OnMessageReceived(Context context, Bundle extras, boolean bIsGameForegrounded)
	{
		// A missing extra gives a null message, which is still logged and posted.
		String Message = extras.getString("message");
		if (bIsGameForegrounded)
		{
			Logger.LogOut("Game in front, no notification for: " + Message);
			return;
		}

		Intent GameIntent = new Intent(context, UE3JavaApp.class);
		// The context here need not be an activity, so starting an activity from it needs a new
		// task.
		GameIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Request code 0 and the same target make every message share one pending intent.
		// FLAG_IMMUTABLE satisfies the mutability flag that Android 12 and later require.
		PendingIntent ContentIntent = PendingIntent.getActivity(context, 0, GameIntent, PendingIntent.FLAG_IMMUTABLE);

		String AppName = context.getString(R.string.app_name);
		NotificationManager Manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Creating a channel whose ID already exists only updates it, so this can run on every
		// message.
		Manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, AppName, NotificationManager.IMPORTANCE_DEFAULT));
		Notification notification = new Notification.Builder(context, CHANNEL_ID)
			.setSmallIcon(android.R.drawable.stat_notify_chat)
			.setContentTitle(AppName)
			.setContentText(Message)
			.setContentIntent(ContentIntent)
			.setAutoCancel(true)
			.build();
		Manager.notify(NOTIFICATION_ID, notification);
		Logger.LogOut("Notification posted: " + Message);
	}
}
