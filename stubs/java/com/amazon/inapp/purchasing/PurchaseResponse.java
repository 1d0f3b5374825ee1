/*
 * Carries its three constructor values unchecked; nothing stops receipt being null.
 */
package com.amazon.inapp.purchasing;

/**
 * Stand-in for the purchasing service's answer to a purchase request.
 */
public class PurchaseResponse
{
	public enum PurchaseRequestStatus { SUCCESSFUL, FAILED, INVALID_SKU, ALREADY_ENTITLED }

	private final PurchaseRequestStatus Status;
	private final String UserId;
	private final Receipt receipt;

	PurchaseResponse(PurchaseRequestStatus Status, String UserId, Receipt receipt)
	{
		this.Status = Status;
		this.UserId = UserId;
		this.receipt = receipt;
	}

	public PurchaseRequestStatus getPurchaseRequestStatus() { return Status; }

	public String getUserId() { return UserId; }

	public Receipt getReceipt() { return receipt; }
}
