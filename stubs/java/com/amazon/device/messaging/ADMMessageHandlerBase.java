package com.amazon.device.messaging;

import android.app.IntentService;
import android.content.Intent;

/**
 * Stand-in for the push-message host's service base (the host is not rebuilt here): it turns the
 * host's intents, whose actions and extras are the constants below, into the four callbacks.
 */
public abstract class ADMMessageHandlerBase extends IntentService
{
	public static final String ACTION_REGISTRATION = "com.amazon.device.messaging.REGISTRATION";
	public static final String ACTION_MESSAGE = "com.amazon.device.messaging.MESSAGE";
	public static final String EXTRA_REGISTRATION_ID = "registration_id";
	public static final String EXTRA_UNREGISTERED = "unregistered";
	public static final String EXTRA_ERROR = "error";

	public ADMMessageHandlerBase(String name)
	{
		super(name);
	}

	@Override
	protected void onHandleIntent(Intent intent)
	{
		if (ACTION_MESSAGE.equals(intent.getAction()))
		{
			onMessage(intent);
		}
		else if (intent.hasExtra(EXTRA_ERROR))
		{
			onRegistrationError(intent.getStringExtra(EXTRA_ERROR));
		}
		else if (intent.hasExtra(EXTRA_UNREGISTERED))
		{
			onUnregistered(intent.getStringExtra(EXTRA_UNREGISTERED));
		}
		else
		{
			onRegistered(intent.getStringExtra(EXTRA_REGISTRATION_ID));
		}
	}

	protected abstract void onRegistered(String registrationId);

	protected abstract void onUnregistered(String registrationId);

	protected abstract void onRegistrationError(String error);

	protected abstract void onMessage(Intent intent);
}
