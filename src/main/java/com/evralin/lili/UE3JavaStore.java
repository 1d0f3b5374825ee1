/*
 * Base of the engine's store. Init keeps the game activity for subclasses, which implement the
 * catalogue request, purchases, and the activity's result and destroy hooks.
 */
package com.evralin.lili;

import android.content.Intent;

/**
 * The store the engine buys through; UE3JavaAmazonStore is the one the game uses.
 */
public abstract class UE3JavaStore
{
	protected UE3JavaApp mGameActivity;

	public void Init(UE3JavaApp InActivity)
	{
		mGameActivity = InActivity;
	}

	/**
	 * ProductIDs and bConsumable are read as parallel arrays, one flag per ID.
	 */
	public abstract void CreateStore(String ProductKey, String[] ProductIDs, boolean[] bConsumable);

	public abstract boolean CanMakePurchases();

	public abstract void RequestPurchase(String Product, boolean bConsume);

	public abstract void OnAppActivityResult(int requestCode, int resultCode, Intent data);

	public abstract void onDestroy();
}
