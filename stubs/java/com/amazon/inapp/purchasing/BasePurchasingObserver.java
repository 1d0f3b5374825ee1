package com.amazon.inapp.purchasing;

import android.content.Context;

/**
 * Stand-in for the purchasing service's observer base: PurchasingManager calls these back.
 */
public abstract class BasePurchasingObserver
{
	public BasePurchasingObserver(Context context) {}

	public void onSdkAvailable(boolean isSandboxMode) {}

	public void onGetUserIdResponse(GetUserIdResponse getUserIdResponse) {}

	public void onItemDataResponse(ItemDataResponse itemDataResponse) {}

	public void onPurchaseResponse(PurchaseResponse purchaseResponse) {}
}
