/*
 * Checks that in-app messaging opens an SMS composer with the text as its body. It also checks
 * that email opens through a chooser wrapping a plain-text send intent with subject and body.
 */
package com.evralin.lili;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UE3JavaInAppMessagingTest
{
	@Test
	public void SmsAndMailOpenWithTheText()
	{
		UE3JavaApp App = Game.Launch().get();

		UE3JavaInAppMessaging.InAppMessaging.ShowSmsUi("Come play Lili");
		// getNextStartedActivity takes intents off a queue in order, so the next call reads the
		// email chooser.
		Intent Sms = shadowOf(App).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, Sms.getAction());
		assertEquals("vnd.android-dir/mms-sms", Sms.getType());
		assertEquals("Come play Lili", Sms.getStringExtra("sms_body"));

		UE3JavaInAppMessaging.InAppMessaging.ShowEmailUi("Lili", "Come play");
		Intent Chooser = shadowOf(App).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, Chooser.getAction());
		// This typed form of getParcelableExtra needs API 33 or later.
		Intent Mail = Chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
		assertEquals(Intent.ACTION_SEND, Mail.getAction());
		assertEquals("text/plain", Mail.getType());
		assertEquals("Lili", Mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Come play", Mail.getStringExtra(Intent.EXTRA_TEXT));
	}
}
