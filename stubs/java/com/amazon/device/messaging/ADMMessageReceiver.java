package com.amazon.device.messaging;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the push-message host's receiver (the host is not rebuilt here): it hands each
 * intent the host sends on to the app's ADMMessageHandlerBase service.
 */
public class ADMMessageReceiver extends BroadcastReceiver
{
	private final Class<?> ServiceClass;

	public ADMMessageReceiver(Class<?> ServiceClass)
	{
		this.ServiceClass = ServiceClass;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		context.startService(new Intent(intent).setClass(context, ServiceClass));
	}
}
