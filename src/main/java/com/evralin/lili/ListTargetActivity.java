/*
 * Opened from a hero widget entry, it fills the whole screen with one plain text view showing that
 * entry's data extra.
 */
package com.evralin.lili;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.amazon.device.home.HeroWidgetIntent;

/**
 * Shows the text of the hero widget entry that was tapped.
 */
public class ListTargetActivity extends Activity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		TextView EntryText = new TextView(this);
		// If the extra is missing, this passes null, and TextView then shows empty text.
		EntryText.setText(getIntent().getStringExtra(HeroWidgetIntent.EXTRA_DATA));
		setContentView(EntryText);
	}
}
