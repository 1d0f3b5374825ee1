/*
 * Receives Amazon Device Messaging callbacks and forwards them to the game. A new registration id
 * goes to UE3JavaRemoteNotifications.Register, and a registration error is reported to native code
 * as a failure. Each message's extras go to UE3JavaRemoteNotifications.OnMessageReceived, together
 * with a flag telling whether the game is in front. The nested ADMReceiver binds incoming
 * broadcasts to this service class.
 */
package com.evralin.lili;

import android.app.ActivityManager;
import android.content.Intent;
import android.os.Bundle;

import com.amazon.device.messaging.ADMMessageHandlerBase;
import com.amazon.device.messaging.ADMMessageReceiver;

public class UE3JavaADMService extends ADMMessageHandlerBase
{
	public static class ADMReceiver extends ADMMessageReceiver
	{
		public ADMReceiver() {
			super(UE3JavaADMService.class);
		}	
	}

	public UE3JavaADMService()
	{
		super(UE3JavaADMService.class.getName());
	}

	public UE3JavaADMService(final String className)
	{
		super(className);
	}

	@Override
	protected void onRegistered(final String newRegistrationId)
	{
		Logger.LogOut("ADMService::onRegistered - " + newRegistrationId);
		UE3JavaRemoteNotifications.Register(getApplicationContext(), newRegistrationId);
	}

	@Override
	protected void onUnregistered(final String registrationId)
	{
		Logger.LogOut("ADMService::onUnregistered - " + registrationId);		
	}
	
	@Override
	protected void onRegistrationError(final String errorId)
	{
		Logger.LogOut("ADMService::onRegisteredError - " + errorId);
		// The failure is reported with an empty registration id.
		UE3JavaApp.NativeCallback_RemoteNotificationsRegistrationDone(false, "");
	}

	@Override
	protected void onMessage(final Intent intent)
	{
		Logger.LogOut("ADMService::Message");
		// Compares the package of the top activity in the most recent running task with this app's
		// package, ignoring case. The flag is computed for each message, so it reflects the moment
		// of delivery.
		final String TopActivityPackageName = ((ActivityManager) getSystemService(ACTIVITY_SERVICE)).getRunningTasks(1).get(0).topActivity.getPackageName();
		boolean IsGameForegrounded = TopActivityPackageName.equalsIgnoreCase(getPackageName());

		final Bundle extras = intent.getExtras();
		UE3JavaRemoteNotifications.OnMessageReceived(getApplicationContext(), extras, IsGameForegrounded);
	}
}
