/*
 * Tests the store the game creates against the PurchasingManager stub. The stub's static user,
 * catalogue, paid and entitled collections decide what the service answers. Answers arrive through
 * the main looper, so every step idles it before reading the engine's latest call.
 */
package com.evralin.lili;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.amazon.inapp.purchasing.Item;
import com.amazon.inapp.purchasing.PurchasingManager;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class UE3JavaAmazonStoreTest
{
	@Before
	public void EmptyService()
	{
		// These fields are static. Each test therefore starts with no user, nothing paid or owned,
		// and the same two catalogued products.
		PurchasingManager.UserId = null;
		PurchasingManager.Catalogue.clear();
		PurchasingManager.Paid.clear();
		PurchasingManager.Entitled.clear();
		PurchasingManager.Catalogue.put("coins", new Item("Coins", "A bag of coins", "$0.99"));
		PurchasingManager.Catalogue.put("gems", new Item("Gems", "A box of gems", "$1.99"));
	}

	private static Object[] Purchase(UE3JavaApp App, String Product)
	{
		// Every purchase in these tests asks for a consumable.
		App.Store.RequestPurchase(Product, true);
		Game.Idle();
		return Game.Last("PurchaseComplete");
	}

	@Test
	public void TheEngineGetsTheCataloguedProductsAndAnUnpaidPurchaseFails()
	{
		UE3JavaApp App = Game.Launch().get();

		// hat is not catalogued, so only two of the three IDs come back. Their order is not fixed,
		// so the test finds each one by its index in the ID array.
		App.Store.CreateStore("key", new String[] { "coins", "gems", "hat" }, new boolean[] { true, true, false });
		Game.Idle();

		Object[] Products = Game.Last("ProcessProductList");
		// After the name come NumProducts, then the IDs, names, descriptions and prices as
		// parallel arrays.
		assertEquals(2, Products[1]);
		List<String> Ids = List.of((String[]) Products[2]);
		int Coins = Ids.indexOf("coins");
		int Gems = Ids.indexOf("gems");
		assertEquals("Coins", ((String[]) Products[3])[Coins]);
		assertEquals("A box of gems", ((String[]) Products[4])[Gems]);
		assertEquals("$0.99", ((String[]) Products[5])[Coins]);

		// With no user set, the purchase fails with an empty product ID and an empty receipt.
		assertArrayEquals(new Object[] { "PurchaseComplete", false, "", "" }, Purchase(App, "coins"));
	}

	@Test
	public void PaidAlreadyOwnedAndUncataloguedPurchases()
	{
		PurchasingManager.UserId = "player-1";
		PurchasingManager.Paid.add("gems");
		UE3JavaApp App = Game.Launch().get();

		Object[] Bought = Purchase(App, "gems");
		assertEquals(true, Bought[1]);
		assertEquals("gems", Bought[2]);
		// The receipt text must carry the user and a non-empty purchase token. (?s) lets .* run
		// across line breaks.
		assertTrue(((String) Bought[3]).matches("(?s).*\"userId\" : \"player-1\".*\"purchaseToken\" : \"[^\"]+\".*"));

		// Buying the now-owned product again succeeds, but with a fixed string in place of the
		// product ID and an empty receipt.
		assertArrayEquals(new Object[] { "PurchaseComplete", true, "AMAZON_DOES_NOT_PASS_THE_PRODUCTID_BACK", "" }, Purchase(App, "gems"));
		// An uncatalogued product fails the same way an unpaid one does.
		assertArrayEquals(new Object[] { "PurchaseComplete", false, "", "" }, Purchase(App, "hat"));
	}

	@Test
	public void ADisconnectedStoreAsksForNothingAndAnswersAPurchaseWithAnEmptyList()
	{
		ActivityController<UE3JavaApp> Controller = Game.Launch();
		UE3JavaApp App = Controller.get();
		// Destroying the activity calls Store.onDestroy; the store is kept so it can still be
		// called.
		Controller.destroy();

		App.Store.CreateStore("key", new String[] { "coins" }, new boolean[] { true });
		Game.Idle();
		// After destruction, CreateStore produces no product list at all.
		assertTrue(UE3Engine.Calls("ProcessProductList").isEmpty());

		// A purchase on the destroyed store is answered with an empty product list, count 0 and a
		// null ID array, and with no PurchaseComplete.
		App.Store.RequestPurchase("coins", true);
		Game.Idle();
		List<Object[]> Lists = UE3Engine.Calls("ProcessProductList");
		assertEquals(1, Lists.size());
		assertEquals(0, Lists.get(0)[1]);
		assertNull(Lists.get(0)[2]);
		assertTrue(UE3Engine.Calls("PurchaseComplete").isEmpty());
	}
}
