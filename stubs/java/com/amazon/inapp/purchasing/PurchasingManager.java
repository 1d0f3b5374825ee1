package com.amazon.inapp.purchasing;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the app store's purchasing service (billing is not rebuilt here). It answers the
 * registered observer as the service would, each answer posted to the main thread. Nobody is
 * signed in, the catalogue is empty and nothing is paid for unless a caller's own code sets
 * UserId, Catalogue or Paid; the game never does, so its purchases fail as unpaid.
 */
public class PurchasingManager
{
	public static String UserId = null;
	public static final Map<String, Item> Catalogue = new HashMap<String, Item>();
	public static final Set<String> Paid = new HashSet<String>();
	// The SKUs bought through this service.
	public static final Set<String> Entitled = new HashSet<String>();

	private static BasePurchasingObserver Observer;
	private static int LastRequestId = 0;

	public static void registerObserver(final BasePurchasingObserver observer)
	{
		Observer = observer;
		// Unlike the real service, which passes true only against its sandbox tester, this stub
		// always reports sandbox mode.
		Answer(new Runnable() { public void run() { observer.onSdkAvailable(true); } });
	}

	/**
	 * This and the other initiate calls return nothing here, unlike the real service, which
	 * returns a request id string.
	 */
	public static void initiateGetUserIdRequest()
	{
		final GetUserIdResponse Response = new GetUserIdResponse(UserId == null
				? GetUserIdResponse.GetUserIdRequestStatus.FAILED
				: GetUserIdResponse.GetUserIdRequestStatus.SUCCESSFUL, UserId);
		Answer(new Runnable() { public void run() { Observer.onGetUserIdResponse(Response); } });
	}

	public static void initiateItemDataRequest(Set<String> Skus)
	{
		final String RequestId = String.valueOf(++LastRequestId);
		Map<String, Item> Found = new HashMap<String, Item>();
		Set<String> Unavailable = new HashSet<String>();
		for (String Sku : Skus)
		{
			if (Catalogue.containsKey(Sku))
			{
				Found.put(Sku, Catalogue.get(Sku));
			}
			else
			{
				Unavailable.add(Sku);
			}
		}
		final ItemDataResponse Response = new ItemDataResponse(RequestId, Unavailable.isEmpty()
				? ItemDataResponse.ItemDataRequestStatus.SUCCESSFUL
				: ItemDataResponse.ItemDataRequestStatus.SUCCESSFUL_WITH_UNAVAILABLE_SKUS, Found, Unavailable);
		Answer(new Runnable() { public void run() { Observer.onItemDataResponse(Response); } });
	}

	public static void initiatePurchaseRequest(String Sku)
	{
		PurchaseResponse.PurchaseRequestStatus Status;
		Receipt receipt = null;
		if (!Catalogue.containsKey(Sku))
		{
			Status = PurchaseResponse.PurchaseRequestStatus.INVALID_SKU;
		}
		else if (Entitled.contains(Sku))
		{
			Status = PurchaseResponse.PurchaseRequestStatus.ALREADY_ENTITLED;
		}
		else if (!Paid.contains(Sku))
		{
			Status = PurchaseResponse.PurchaseRequestStatus.FAILED;
		}
		else
		{
			Status = PurchaseResponse.PurchaseRequestStatus.SUCCESSFUL;
			// This stub makes the token a random UUID, not one issued by the store.
			receipt = new Receipt(Sku, UUID.randomUUID().toString());
			Entitled.add(Sku);
		}
		final PurchaseResponse Response = new PurchaseResponse(Status, UserId, receipt);
		Answer(new Runnable() { public void run() { Observer.onPurchaseResponse(Response); } });
	}

	private static void Answer(Runnable Callback)
	{
		new Handler(Looper.getMainLooper()).post(Callback);
	}
}
