/*
 * Amazon in-app purchasing back end for UE3JavaStore. Init registers a
 * UE3JavaAmazonPurchaseObserver, which later sets the connected flag and user id through
 * SetConnectionStatus and SetUserID. CreateStore and RequestPurchase post their work to the UI
 * thread and send a request to PurchasingManager only while connected. Results come back through
 * the observer's callbacks, not as return values.
 */
package com.evralin.lili;

import android.content.Intent;

import com.amazon.inapp.purchasing.PurchasingManager;

import java.util.HashSet;
import java.util.Set;

public class UE3JavaAmazonStore extends UE3JavaStore
{
	private boolean mIsConnected = false;
	private String mUserID = "";
	private UE3JavaAmazonPurchaseObserver mObserver;

	@Override
	public void Init(UE3JavaApp InActivity)
	{
		Logger.LogOut("*********Initing UE3JavaAmazonStore!");
		super.Init(InActivity);
		mObserver = new UE3JavaAmazonPurchaseObserver(InActivity, this);
		PurchasingManager.registerObserver(mObserver);
	}

	@Override
	public void CreateStore(String ProductKey, final String[] ProductIDs, final boolean[] bConsumable)
	{
		mGameActivity.runOnUiThread(new Runnable()
		{
			public void run()
			{
				// The flag is read when the posted Runnable runs, not when CreateStore is called,
				// so a connection made in between still counts.
				if (UE3JavaAmazonStore.this.mIsConnected)
				{
					Set<String> SkuSet = new HashSet<String>();
					// The IDs go into a set, so a duplicate product ID is requested once. The
					// bConsumable array is not read here.
					for (int Product = 0; Product < ProductIDs.length; ++Product)
					{
						SkuSet.add(ProductIDs[Product]);
					}
					Logger.LogOut("*********Retrieving list of products in UE3JavaAmazonStore!");
					PurchasingManager.initiateItemDataRequest(SkuSet);
				}
				else
				{
					Logger.LogOut("Not connected to Amazon IAP! Cannot create store!");
				}
			}
		});
	}

	@Override
	public boolean CanMakePurchases()
	{
		// Always returns true, whether or not the SDK has connected.
		return true;
	}

	@Override
	public void RequestPurchase(final String Product, final boolean bConsume)
	{
		mGameActivity.runOnUiThread(new Runnable()
		{
			public void run()
			{
				if (UE3JavaAmazonStore.this.mIsConnected)
				{
					Logger.LogOut("Requesting Amazon purchase of " + Product);
					PurchasingManager.initiatePurchaseRequest(Product);
				}
				else
				{
					Logger.LogOut("Not connected to Amazon IAP! Cannot make purchase!");
					// When disconnected, the game is told of the failure through an empty product
					// list, not a purchase callback.
					mGameActivity.NativeCallback_ProcessProductList(0, null, null, null, null);
				}
			}
		});
	}

    public void SetConnectionStatus(boolean Connected)
    {
        this.mIsConnected = Connected;
    }

    public void SetUserID(String UserID)
    {
        this.mUserID = UserID;
    }

	@Override
	public void OnAppActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Nothing to do here.
	}

	@Override
	public void onDestroy()
	{
		// Resets the connection state and user id, so after this call CreateStore and
		// RequestPurchase send no requests until the observer sets the connection again.
		if (mIsConnected)
		{
			this.mIsConnected = false;
			this.mUserID = "";
		}
	}
}
