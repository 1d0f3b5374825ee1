/*
 * Starting the activity builds the Java services the engine uses. The HTTP request handler and
 * in-app messaging go into static fields shared across launches, while the store and hero widget
 * manager belong to this activity. Activity results and destruction are passed to the store. Each
 * NativeCallback method forwards its arguments unchanged to UE3Engine.Call under a fixed name, so
 * the engine receives them in the same order.
 */
package com.evralin.lili;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.amazon.android.Kiwi;

/**
 * The game's activity. It creates the parts the native engine calls, and hands the engine's
 * callbacks on to it.
 */
public class UE3JavaApp extends Activity
{
	// Set by the engine; 3 unlocks the extended performance options.
	public static int MaxPerformanceLevel = 2;

	public UE3JavaStore Store;
	public UE3HeroWidgetManager HeroWidgetManager;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		UE3JavaHttpRequestHandler.Instance = new UE3JavaHttpRequestHandler(this);

		UE3JavaInAppMessaging.InAppMessaging = new UE3JavaInAppMessaging();
		UE3JavaInAppMessaging.InAppMessaging.Init(this);

		// The store exists only after onCreate, so onActivityResult and onDestroy depend on
		// onCreate having run first.
		Store = new UE3JavaAmazonStore();
		Store.Init(this);

		HeroWidgetManager = new UE3HeroWidgetManager();
		HeroWidgetManager.Init(this);

		// The launch activity asks for the licence check.
		Kiwi.onCreate(this, true);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		Store.OnAppActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// The store is told first, then the shared request handler. The tests show that an HTTP
		// answer arriving after this point is not reported to the engine.
		Store.onDestroy();
		UE3JavaHttpRequestHandler.Instance.OnDestroy();
	}

	//============================
	// Callbacks into the native engine
	//============================
	public void NativeCallback_ProcessProductList(int NumProducts, String[] ProductIDs, String[] DisplayNames, String[] Descriptions, String[] Prices)
	{
		// NumProducts travels beside the arrays. In the store tests, three requested IDs of which
		// two are catalogued give 2.
		UE3Engine.Call("ProcessProductList", NumProducts, ProductIDs, DisplayNames, Descriptions, Prices);
	}

	public void NativeCallback_PurchaseComplete(boolean bSuccess, String ProductID, String ReceiptData)
	{
		UE3Engine.Call("PurchaseComplete", bSuccess, ProductID, ReceiptData);
	}

	/**
	 * Static, so the push handling code can report a registration without holding an activity
	 * instance.
	 */
	public static void NativeCallback_RemoteNotificationsRegistrationDone(boolean bSuccess, String RegistrationId)
	{
		UE3Engine.Call("RemoteNotificationsRegistrationDone", bSuccess, RegistrationId);
	}

	/**
	 * RequestNumber is the caller's own number, handed back so the engine can match each answer to
	 * its request.
	 */
	public static void NativeCallback_ProcessHttpResponse(int Status, String[] HeaderNames, String[] HeaderValues, String Content, int RequestNumber)
	{
		UE3Engine.Call("ProcessHttpResponse", Status, HeaderNames, HeaderValues, Content, RequestNumber);
	}

	public static void NativeCallback_UpdatePerformanceSettings(int PerformanceLevel, float ResolutionScale)
	{
		UE3Engine.Call("UpdatePerformanceSettings", PerformanceLevel, ResolutionScale);
	}
}
