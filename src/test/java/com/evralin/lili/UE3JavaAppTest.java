/*
 * Checks that a launch creates the shared request handler, in-app messaging, the store and the
 * hero widget manager. It also checks that the licence check then shows its refusal toast and
 * finishes the activity.
 */
package com.evralin.lili;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UE3JavaAppTest
{
	@Test
	public void StartCreatesThePartsAndTheLicenceCheckRefusesIt()
	{
		// Nulled first, so the non-null checks prove that this launch set the static fields, not
		// an earlier test.
		UE3JavaHttpRequestHandler.Instance = null;
		UE3JavaInAppMessaging.InAppMessaging = null;

		UE3JavaApp App = Game.Launch().get();

		assertNotNull(UE3JavaHttpRequestHandler.Instance);
		assertNotNull(UE3JavaInAppMessaging.InAppMessaging);
		assertTrue(App.Store instanceof UE3JavaAmazonStore);
		assertNotNull(App.HeroWidgetManager);
		assertTrue(App.isFinishing());
		// The printed lines are only for reading the run's output; the assertions decide the
		// result.
		System.out.println("UE3JavaApp started: request handler, in-app messaging, " + App.Store.getClass().getSimpleName()
				+ " and " + App.HeroWidgetManager.getClass().getSimpleName() + " created");
		System.out.println("Licence check: \"" + ShadowToast.getTextOfLatestToast() + "\", activity finishing: " + App.isFinishing());
		assertEquals("This copy is not licensed.", ShadowToast.getTextOfLatestToast());
	}
}
