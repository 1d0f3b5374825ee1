/*
 * Getters return the very map and set the constructor received, unchecked and uncopied.
 */
package com.amazon.inapp.purchasing;

import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the purchasing service's answer to an item data request.
 */
public class ItemDataResponse
{
	public enum ItemDataRequestStatus { SUCCESSFUL, SUCCESSFUL_WITH_UNAVAILABLE_SKUS, FAILED }

	private final String RequestId;
	private final ItemDataRequestStatus Status;
	private final Map<String, Item> ItemData;
	private final Set<String> UnavailableSkus;

	ItemDataResponse(String RequestId, ItemDataRequestStatus Status, Map<String, Item> ItemData, Set<String> UnavailableSkus)
	{
		this.RequestId = RequestId;
		this.Status = Status;
		this.ItemData = ItemData;
		this.UnavailableSkus = UnavailableSkus;
	}

	public String getRequestId() { return RequestId; }

	public ItemDataRequestStatus getItemDataRequestStatus() { return Status; }

	public Map<String, Item> getItemData() { return ItemData; }

	public Set<String> getUnavailableSkus() { return UnavailableSkus; }
}
