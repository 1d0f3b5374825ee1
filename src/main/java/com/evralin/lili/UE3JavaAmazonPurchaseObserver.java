/*
 * Receives Amazon in-app purchasing SDK callbacks and relays their results to native code through
 * UE3JavaApp and to the UE3JavaAmazonStore. When the SDK becomes available, the observer marks the
 * store connected, which is what allows the store's item and purchase requests to run, and then
 * requests the user id. Each response callback hands its response to an AsyncTask, so the status
 * switch and the native callbacks run in doInBackground rather than on the thread that delivered
 * the response. The tasks' Boolean results are not read by any shown code.
 */
package com.evralin.lili;

import android.os.AsyncTask;

import com.amazon.inapp.purchasing.BasePurchasingObserver;
import com.amazon.inapp.purchasing.GetUserIdResponse;
import com.amazon.inapp.purchasing.Item;
import com.amazon.inapp.purchasing.ItemDataResponse;
import com.amazon.inapp.purchasing.PurchaseResponse;
import com.amazon.inapp.purchasing.PurchasingManager;

import java.util.Map;

public class UE3JavaAmazonPurchaseObserver extends BasePurchasingObserver
{
	private final UE3JavaApp JavaApp;
	private final UE3JavaAmazonStore mStore;

	public UE3JavaAmazonPurchaseObserver(UE3JavaApp JavaApp, UE3JavaAmazonStore Store)
	{
		super(JavaApp);
		this.JavaApp = JavaApp;
        mStore = Store;
	}

	@Override
	public void onSdkAvailable(boolean isSandboxMode) {
		if (!isSandboxMode) {
			Logger.LogOut("*********Connected to Amazon Live servers!");
		} else {
			Logger.LogOut("*********Connected to SDK Tester!");
		}
		mStore.SetConnectionStatus(true);
		// Only runs once the store is marked connected, so the user id arrives after the connected
		// flag is set.
		PurchasingManager.initiateGetUserIdRequest();
	}

	@Override
	public void onGetUserIdResponse(GetUserIdResponse getUserIdResponse) {
		new GetUserIdAsyncTask().execute(getUserIdResponse);
	}

	@Override
	public void onItemDataResponse(ItemDataResponse itemDataResponse) {
		Logger.LogOut("onItemDataResponse received");
		Logger.LogOut("ItemDataRequestStatus" + itemDataResponse.getItemDataRequestStatus());
		Logger.LogOut("ItemDataRequestId" + itemDataResponse.getRequestId());
		new ItemDataAsyncTask().execute(itemDataResponse);
	}

	@Override
	public void onPurchaseResponse(PurchaseResponse purchaseResponse) {
		Logger.LogOut("onPurchaseResponse received");
		Logger.LogOut("PurchaseRequestStatus:" + purchaseResponse.getPurchaseRequestStatus());
		new PurchaseAsyncTask().execute(purchaseResponse);
	}

	private class PurchaseAsyncTask extends AsyncTask<PurchaseResponse, Void, Boolean> {

		protected Boolean doInBackground(PurchaseResponse... params) {
			PurchaseResponse purchaseResponse = params[0];
			boolean purchaseSuccessful;

			switch (purchaseResponse.getPurchaseRequestStatus()) {
			case SUCCESSFUL:
				final String Sku = purchaseResponse.getReceipt().getSku();
				// Builds a two-field JSON text by string concatenation from the user id and the
				// receipt's purchase token. Native code receives it as the purchase payload.
				final String Payload = "{\n\t\"userId\" : \"" + purchaseResponse.getUserId() + "\",\n\t\"purchaseToken\" : \"" + purchaseResponse.getReceipt().getPurchaseToken() + "\"\n}";
				JavaApp.NativeCallback_PurchaseComplete(true, Sku, Payload);
				purchaseSuccessful = true;
				break;
			case ALREADY_ENTITLED:
				// "Already owned" is reported as successful.
				Logger.LogOut("AmazonIAP Error: Item already owned!");
				// An already-owned item is reported as a success, with a fixed placeholder instead
				// of the product id and an empty payload.
				JavaApp.NativeCallback_PurchaseComplete(true, "AMAZON_DOES_NOT_PASS_THE_PRODUCTID_BACK", "");
				purchaseSuccessful = true;
				break;
			case FAILED:
				// Process a failed purchase.
				Logger.LogOut("AmazonIAP Error: Purchase failed!");
				// FAILED and INVALID_SKU are both reported as a failure with empty product id and
				// payload. Any other status sends no native callback.
				JavaApp.NativeCallback_PurchaseComplete(false, "", "");
				purchaseSuccessful = false;
				break;
			case INVALID_SKU:
				// Process invalid SKU error.
				Logger.LogOut("AmazonIAP Error: Invalid SKU!");
				JavaApp.NativeCallback_PurchaseComplete(false, "", "");
				purchaseSuccessful = false;
				break;
			default:
				purchaseSuccessful = false;
				break;
			}
			return purchaseSuccessful;
		}
	}

	private class ItemDataAsyncTask extends AsyncTask<ItemDataResponse, Void, Void> {
		protected Void doInBackground(ItemDataResponse... params) {
			ItemDataResponse itemDataResponse = params[0];
			switch (itemDataResponse.getItemDataRequestStatus()) {
			// After logging the unavailable SKUs, this case has no break, so the available items
			// are reported exactly as in SUCCESSFUL.
			case SUCCESSFUL_WITH_UNAVAILABLE_SKUS:
				for (String s : itemDataResponse.getUnavailableSkus()) {
					Logger.LogOut("Unavailable SKU:" + s);
				}
				// Falls through to report the available products
			case SUCCESSFUL:
				Map<String, Item> products = itemDataResponse.getItemData();
				// The four arrays are sized to the map and filled in key-set order, so index n
				// describes the same product in all four. ProductNum ends equal to
				// products.size(); an empty map sends a count of 0 with empty arrays.
				String[] ids = new String[products.size()];
				String[] names = new String[products.size()];
				String[] descriptions = new String[products.size()];
				String[] prices = new String[products.size()];

				int ProductNum = 0;
				for (String key : products.keySet())
				{
					Item item = products.get(key);
					ids[ProductNum] = key;
					names[ProductNum] = item.getTitle();
					descriptions[ProductNum] = item.getDescription();
					prices[ProductNum] = item.getPrice();
					ProductNum++;
				}
				JavaApp.NativeCallback_ProcessProductList(ProductNum, ids, names, descriptions, prices);
				break;
			case FAILED:
				{
					Logger.LogOut("ERROR: Failed to build list of purchasable products!");
					// A failed request is reported as zero products with null arrays, the same
					// call the store makes when a purchase is requested while disconnected.
					JavaApp.NativeCallback_ProcessProductList(0, null, null, null, null);
					break;
				}
			// Any other status sends nothing to native code.
			default:
				break;
			}
			return null;
		}
	}

	private class GetUserIdAsyncTask extends AsyncTask<GetUserIdResponse, Void, Boolean> {
		protected Boolean doInBackground(GetUserIdResponse... params) {
			GetUserIdResponse getUserIdResponse = params[0];
			boolean success;
			if (getUserIdResponse.getUserIdRequestStatus() == GetUserIdResponse.GetUserIdRequestStatus.SUCCESSFUL) {
				String userId = getUserIdResponse.getUserId();
				Logger.LogOut("*********User ID Response: " + userId);
				// The id is stored on the store only on success. On failure the store keeps its
				// previous id, which starts as an empty string.
				mStore.SetUserID(userId);
				success = true;
			}
			else {
				Logger.LogOut("onGetUserIdResponse: Unable to get user ID.");
				success = false;
			}
			return success;
		}
	}
}
