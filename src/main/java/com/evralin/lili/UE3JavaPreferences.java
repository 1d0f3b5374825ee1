/*
 * Settings screen for the performance level and the resolution scale. It loads saved values from a
 * SharedPreferences file named after the package and saves them when back is pressed, then passes
 * them to native code through UE3JavaApp.NativeCallback_UpdatePerformanceSettings. The resolution
 * option appears only at level 2 and above and is reset to 1.0 while hidden. Raising the level
 * asks for confirmation, and cancelling restores the old level. Lifecycle, dialog and
 * activity-result calls are also handed to Kiwi.
 */
package com.evralin.lili;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

import com.amazon.android.Kiwi;

public class UE3JavaPreferences extends PreferenceActivity
{
	private PreferenceScreen mPreferenceScreen;
	private SharedPreferences Preferences;

	/**
	 * True exactly when resolutionPreference is attached to mPreferenceScreen, so it is added or
	 * removed only when that changes.
	 */
	private boolean bIsResolutionSelectable;

	/**
	 * Level saved before a raise is confirmed; onDialogNegativeClick writes it back if the user
	 * cancels.
	 */
	String oldPerformanceValue;

	ListPreference performancePreference;
	private ListPreference resolutionPreference;

	public void onDialogNegativeClick()
	{
		performancePreference.setValue(oldPerformanceValue);
	}

	/**
	 * With the option shown, going from level 3 to 1 sets the scale to 1.0 and removes it. With it
	 * hidden, going from 1 to 2 adds it back. Going from 2 to 3 changes nothing, since it is
	 * already shown.
	 */
	public void UpdateResolutionOptions(int CurrentPerformanceValue)
	{
		if (bIsResolutionSelectable && CurrentPerformanceValue < 2)
		{
			resolutionPreference.setValue(Float.toString(1.0f));
			mPreferenceScreen.removePreference(resolutionPreference);
			bIsResolutionSelectable = false;
		}
		else if (!bIsResolutionSelectable && CurrentPerformanceValue >= 2)
		{
			mPreferenceScreen.addPreference(resolutionPreference);
			bIsResolutionSelectable = true;
		}
	}

	protected void onCreateUE3JavaPreferences(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Must run before the findPreference calls below, which look up keys defined in this XML.
		addPreferencesFromResource(R.xml.preferences);
		setContentView(R.layout.preferencelayout);

		//============
		//find preference settings before menu creation
		//============
		performancePreference = (ListPreference) findPreference(getString(R.string.PerformancePref_Key));
		resolutionPreference = (ListPreference) findPreference(getString(R.string.ResolutionPref_Key));
		mPreferenceScreen = (PreferenceScreen) findPreference("screen_key");
		
		//devices supporting performance level 3 get the extended performance options
		if (UE3JavaApp.MaxPerformanceLevel == 3)
		{
			// Level 3 devices take entries and values from the _3 arrays instead of those set in
			// the XML.
			performancePreference.setEntries(R.array.performance_entries_3);
			performancePreference.setEntryValues(R.array.performance_values_3);
		}
		
		//============
		//set up shared preferences for changing and saving performance settings
		//============
		Preferences = getApplicationContext().getSharedPreferences(getPackageName(), MODE_PRIVATE);
		// The file is named after the package.
		ReinitializeMenuSettingsValues();

		//============
		//set up the listeners that update resolution preference value when performance value changes
		//============
		performancePreference.setOnPreferenceChangeListener(
				new Preference.OnPreferenceChangeListener()
				{
					public boolean onPreferenceChange(final Preference preference, Object newValue)
					{
						final int newValueAsInt = Integer.parseInt(newValue.toString());
						final int oldValueAsInt = Integer.parseInt(performancePreference.getValue());
						if(newValueAsInt > oldValueAsInt)
						{
							oldPerformanceValue	= performancePreference.getValue();
							
							// User has changed performance setting to a higher # value. With great
							// power comes great responsibility. Alert user that setting high may 
							// cause performance issues
							new AlertDialog.Builder(UE3JavaPreferences.this)
							.setMessage("Increasing quality setting may impact application performance.")
							.setTitle("WARNING")
							.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id)
								{
									UpdateResolutionOptions(newValueAsInt);
								}
							})
							.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id)
								{
									onDialogNegativeClick();
								}
							})
							.setOnCancelListener(new DialogInterface.OnCancelListener() {
								public void onCancel(DialogInterface dialog)
								{
									// Dismissing the dialog with back is handled the same as
									// Cancel.
									onDialogNegativeClick();
								}
							})
							.show();
						}
						else
						{
							UpdateResolutionOptions(newValueAsInt);
						}
						// Returning true stores the new level at once, before the warning is
						// answered, which is why cancelling has to write the old value back.
						return true;
					}
				});
	}//end onCreateUE3JavaPreferences()
	
	//Save menu preferences when back button is pressed
	@Override
	public void onBackPressed() 
	{		
		SharedPreferences.Editor editor = Preferences.edit();
		// The list preferences hold their values as strings, so both are parsed before saving.
		int TempPerformanceValue	= Integer.parseInt(performancePreference.getValue());
		float TempResScaleValue		= Float.parseFloat(resolutionPreference.getValue());

		editor.putInt("cur_performance", TempPerformanceValue);
		editor.putFloat("cur_resolution_scale", TempResScaleValue);			
		// commit writes synchronously, so the values are stored before native code is notified and
		// the activity closes.
		editor.commit();
		
		UE3JavaApp.NativeCallback_UpdatePerformanceSettings(TempPerformanceValue, TempResScaleValue);
		super.onBackPressed();
	}
	
	private void ReinitializeMenuSettingsValues()
	{
		// Defaults of 0 and 1.0 apply when nothing has been saved yet, so on first launch the
		// resolution option starts hidden.
		int CurrentPerformanceValue 	= Preferences.getInt("cur_performance", 0);
		float CurrentResScaleValue 		= Preferences.getFloat("cur_resolution_scale", 1.0f);
		
		performancePreference.setValue(Integer.toString(CurrentPerformanceValue));
		resolutionPreference.setValue(Float.toString(CurrentResScaleValue));

		if (CurrentPerformanceValue < 2)
		{
			resolutionPreference.setValue(Float.toString(1.0f));
			mPreferenceScreen.removePreference(resolutionPreference);
			bIsResolutionSelectable = false;
		}
		else
		{
			bIsResolutionSelectable = true;
		}
	}	

	//============================
	// Lifecycle callbacks forwarded to Kiwi
	//============================	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Kiwi sees the result first; the superclass gets it only when Kiwi reports it was not
		// handled.
		if (!Kiwi.onActivityResult(this, requestCode, resultCode, data))
		{
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onCreate(Bundle bundle)
	{
		// super.onCreate runs inside onCreateUE3JavaPreferences, so the screen is built before
		// Kiwi.onCreate.
		this.onCreateUE3JavaPreferences(bundle);
		Kiwi.onCreate(this, false);
	}

	@Override
	public Dialog onCreateDialog(int i)
	{
		Dialog dialog = Kiwi.onCreateDialog(this, i);
		return dialog != null ? dialog : super.onCreateDialog(i);
	}

	@Override
	public Dialog onCreateDialog(int i, Bundle bundle)
	{
		Dialog dialog = Kiwi.onCreateDialog(this, i);
		// Only the id is passed to Kiwi; the bundle reaches only the superclass fallback.
		return dialog != null ? dialog : super.onCreateDialog(i, bundle);
	}

	@Override
	public void onDestroy()
	{
		// In this and the following lifecycle calls, the superclass runs before Kiwi.
		super.onDestroy();
		Kiwi.onDestroy(this);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		Kiwi.onPause(this);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		Kiwi.onResume(this);
	}

	@Override
	public void onStart()
	{
		super.onStart();
		Kiwi.onStart(this);
	}

	@Override
	public void onStop()
	{
		super.onStop();
		Kiwi.onStop(this);
	}
}
