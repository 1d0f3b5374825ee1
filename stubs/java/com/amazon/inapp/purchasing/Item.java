/*
 * Holds the three strings it is given, with no checks.
 */
package com.amazon.inapp.purchasing;

/**
 * Stand-in for a product in the purchasing service's catalogue.
 */
public class Item
{
	private final String Title;
	private final String Description;
	private final String Price;

	public Item(String Title, String Description, String Price)
	{
		this.Title = Title;
		this.Description = Description;
		this.Price = Price;
	}

	public String getTitle() { return Title; }

	public String getDescription() { return Description; }

	public String getPrice() { return Price; }
}
