package com.amazon.device.home;

import android.content.Context;

/**
 * Stand-in for the phone's home screen, which hosts the hero widget and badge (not rebuilt here).
 * One per app; it keeps the widget and the badge it was last given.
 */
public class HomeManager
{
	private static HomeManager Instance;

	public GroupedListHeroWidget Widget;
	public int NumericBadge;

	public static synchronized HomeManager getInstance(Context context)
	{
		if (Instance == null)
		{
			Instance = new HomeManager();
		}
		return Instance;
	}

	public void updateWidget(GroupedListHeroWidget widget)
	{
		Widget = widget;
	}

	public void updateNumericBadge(int number)
	{
		NumericBadge = number;
	}
}
