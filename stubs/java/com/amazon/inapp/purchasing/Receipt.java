package com.amazon.inapp.purchasing;

/**
 * Stand-in for the receipt of a successful purchase.
 */
public class Receipt
{
	private final String Sku;
	private final String PurchaseToken;

	Receipt(String Sku, String PurchaseToken)
	{
		this.Sku = Sku;
		this.PurchaseToken = PurchaseToken;
	}

	public String getSku() { return Sku; }

	public String getPurchaseToken() { return PurchaseToken; }
}
