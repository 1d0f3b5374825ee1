/*
 * Drives push messages end to end. An intent is broadcast to the app's own package, a receiver
 * must start UE3JavaADMService with it, and the service then handles it. A registration must reach
 * the engine either as a success with its ID or as a failure with an empty ID. A message must
 * produce one notification that opens the game, but only while another package's task is on top.
 */
package com.evralin.lili;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.amazon.device.messaging.ADMMessageHandlerBase;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UE3JavaADMServiceTest
{
	private final Application App = RuntimeEnvironment.getApplication();

	@Before
	public void ClearEngine()
	{
		// The engine's call log is static and these tests never launch the game, so it is cleared
		// here.
		UE3Engine.Calls.clear();
	}

	// The host broadcasts to the game's receiver, which starts the service with the intent.
	private void Deliver(Intent HostIntent)
	{
		// setPackage limits the broadcast to the game's own receivers.
		App.sendBroadcast(HostIntent.setPackage(App.getPackageName()));
		Game.Idle();
		// getNextStartedService takes intents off a queue, so each Deliver reads the service its
		// own broadcast started. If none was started, it gets null and the next line fails.
		Intent Started = shadowOf(App).getNextStartedService();
		assertEquals(UE3JavaADMService.class.getName(), Started.getComponent().getClassName());
		// handleIntent runs the service's work synchronously on this thread, so results can be
		// checked right after Deliver returns.
		Robolectric.buildIntentService(UE3JavaADMService.class, Started).create().handleIntent();
	}

	private void ShowInFront(String PackageName)
	{
		ActivityManager.RunningTaskInfo Task = new ActivityManager.RunningTaskInfo();
		Task.topActivity = new ComponentName(PackageName, PackageName + ".Main");
		// Fakes a single running task whose top activity belongs to PackageName. The tests expect
		// the service to treat that package as the one in front.
		shadowOf((ActivityManager) App.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(List.of(Task));
	}

	private static Intent Message(String Text)
	{
		return new Intent(ADMMessageHandlerBase.ACTION_MESSAGE).putExtra("message", Text);
	}

	private List<Notification> Posted()
	{
		return shadowOf((NotificationManager) App.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	@Test
	public void RegistrationReachesTheEngineAndAMessageIsNotifiedWhileAnotherAppIsInFront()
	{
		Deliver(new Intent(ADMMessageHandlerBase.ACTION_REGISTRATION).putExtra(ADMMessageHandlerBase.EXTRA_REGISTRATION_ID, "reg-42"));
		// The recorded call holds the name, then the success flag and the ID exactly as received.
		assertArrayEquals(new Object[] { "RemoteNotificationsRegistrationDone", true, "reg-42" }, Game.Last("RemoteNotificationsRegistrationDone"));

		ShowInFront("com.example.other");
		Deliver(Message("Lili misses you"));

		assertEquals(1, Posted().size());
		Notification Shown = Posted().get(0);
		assertEquals("Lili misses you", Shown.extras.getString(Notification.EXTRA_TEXT));
		assertEquals(App.getString(R.string.app_name), Shown.extras.getString(Notification.EXTRA_TITLE));
		// Tapping the notification must open UE3JavaApp.
		assertEquals(UE3JavaApp.class.getName(), shadowOf(Shown.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void ARegistrationErrorFailsAndAMessageWhileTheGameIsInFrontIsNotNotified()
	{
		Deliver(new Intent(ADMMessageHandlerBase.ACTION_REGISTRATION).putExtra(ADMMessageHandlerBase.EXTRA_ERROR, "SERVICE_NOT_AVAILABLE"));
		// An error extra gives false, with an empty string rather than null as the ID.
		assertArrayEquals(new Object[] { "RemoteNotificationsRegistrationDone", false, "" }, Game.Last("RemoteNotificationsRegistrationDone"));

		ShowInFront(App.getPackageName());
		Deliver(Message("Lili misses you"));

		// With the game's own package on top, the message is not posted.
		assertTrue(Posted().isEmpty());
	}
}
