/*
 * Exercises the performance settings screen. Raising the level asks for confirmation in a dialog,
 * and confirming reveals a resolution choice; cancelling restores the old level. Leaving with back
 * saves the level and scale in the package-named shared preferences and sends them to the engine.
 * A lower level hides the resolution list and resets its value, and MaxPerformanceLevel sets the
 * highest level offered.
 */
package com.evralin.lili;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.ListPreference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UE3JavaPreferencesTest
{
	private UE3JavaPreferences Screen;

	@Before
	public void ClearEngine()
	{
		UE3Engine.Calls.clear();
	}

	@After
	public void ResetMaxPerformanceLevel()
	{
		// MaxPerformanceLevel is static, so a test's change would leak into the others; 2 is its
		// initial value.
		UE3JavaApp.MaxPerformanceLevel = 2;
	}

	private void Open()
	{
		// Every call builds a fresh screen, which reads back whatever was saved before.
		Screen = Robolectric.buildActivity(UE3JavaPreferences.class).setup().get();
	}

	private ListPreference Resolution()
	{
		return (ListPreference) Screen.findPreference(Screen.getString(R.string.ResolutionPref_Key));
	}

	// What a ListPreference does when the user picks an entry of its list.
	private static void Choose(ListPreference Preference, String Value)
	{
		android.preference.Preference.OnPreferenceChangeListener Listener = Preference.getOnPreferenceChangeListener();
		// As the framework does, the value is kept only when there is no listener or the listener
		// accepts it.
		if (Listener == null || Listener.onPreferenceChange(Preference, Value))
		{
			Preference.setValue(Value);
		}
		// Idled so any work the listener posted to the main looper has run before the test checks.
		Game.Idle();
	}

	private static void PressOnWarning(int Button)
	{
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(Button).performClick();
		Game.Idle();
	}

	@Test
	public void ARaiseIsConfirmedAndTheChoiceIsSavedAndHandedToTheEngine()
	{
		Open();
		// A first opening shows level 0 and no resolution list.
		assertEquals("0", Screen.performancePreference.getValue());
		assertNull(Resolution());

		Choose(Screen.performancePreference, "2");
		assertTrue(ShadowAlertDialog.getLatestDialog().isShowing());
		PressOnWarning(DialogInterface.BUTTON_POSITIVE);
		Choose(Resolution(), "0.75");
		// Back is what saves the choices and reports them to the engine.
		Screen.onBackPressed();

		SharedPreferences Saved = Screen.getSharedPreferences(Screen.getPackageName(), 0);
		assertEquals(2, Saved.getInt("cur_performance", -1));
		// A delta of 0 requires the float to be stored exactly.
		assertEquals(0.75f, Saved.getFloat("cur_resolution_scale", -1), 0);
		assertArrayEquals(new Object[] { "UpdatePerformanceSettings", 2, 0.75f }, Game.Last("UpdatePerformanceSettings"));

		Open();
		assertEquals("2", Screen.performancePreference.getValue());
		assertEquals("0.75", Resolution().getValue());
	}

	@Test
	public void CancelRestoresTheLevelAndALowerLevelHidesTheResolution()
	{
		Open();
		Choose(Screen.performancePreference, "2");
		PressOnWarning(DialogInterface.BUTTON_NEGATIVE);
		// Cancel puts level 0 back and keeps the resolution list hidden.
		assertEquals("0", Screen.performancePreference.getValue());
		assertNull(Resolution());

		Choose(Screen.performancePreference, "2");
		PressOnWarning(DialogInterface.BUTTON_POSITIVE);
		ListPreference Resolution = Resolution();
		Choose(Resolution, "0.5");
		// Counting the dialogs shown so far lets the test prove that lowering the level asks
		// nothing.
		int Warnings = ShadowDialog.getShownDialogs().size();
		Choose(Screen.performancePreference, "1");

		assertEquals(Warnings, ShadowDialog.getShownDialogs().size());
		assertNull(Resolution());
		// The removed list, still held by the test, has been reset to 1.0.
		assertEquals("1.0", Resolution.getValue());
	}

	@Test
	public void MaxPerformanceLevelThreeOffersLevelThree()
	{
		UE3JavaApp.MaxPerformanceLevel = 3;
		Open();
		CharSequence[] Levels = Screen.performancePreference.getEntryValues();
		// The last entry value is the highest level offered.
		assertEquals("3", Levels[Levels.length - 1]);
	}
}
