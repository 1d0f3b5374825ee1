/*
 * Opens the SMS or e-mail composer prefilled with the caller's text; Init must be called first,
 * because both methods start the activity through the stored UE3JavaApp.
 */
package com.evralin.lili;

import android.content.Intent;

public class UE3JavaInAppMessaging
{
	public static UE3JavaInAppMessaging InAppMessaging;
	private UE3JavaApp mGameActivity;
	
	public void Init(UE3JavaApp InActivity)
	{
		mGameActivity = InActivity;
	}
	
	public void ShowSmsUi(String InitialMessage)
	{
		Intent sendIntent = new Intent(Intent.ACTION_VIEW);
		sendIntent.putExtra("sms_body", InitialMessage); 
		sendIntent.setType("vnd.android-dir/mms-sms");
		mGameActivity.startActivity(sendIntent);
	}
	
	public void ShowEmailUi(String InitialSubject, String InitialMessage)
	{
		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		// One empty address is passed, so no recipient is prefilled.
		String[] recipients = new String[]{""};
		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, recipients);
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, InitialSubject);
		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, InitialMessage);
		emailIntent.setType("text/plain");
		mGameActivity.startActivity(Intent.createChooser(emailIntent, "Send mail client :"));
	}

}
