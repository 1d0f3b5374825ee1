package com.amazon.device.home;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the phone's home screen, which hosts the hero widget and badge (not rebuilt here).
 * One per app; it keeps the widget and the badge it was last given.
 */
public class HomeManager
{
	private static HomeManager Instance;
	// Only a test clears this, to play a device whose home screen offers no HomeManager.
	public static boolean Available = true;

	public GroupedListHeroWidget Widget;
	public int NumericBadge;

	public static synchronized HomeManager getInstance(Context context)
	{
		if (!Available)
		{
			throw new IllegalArgumentException("This device has no home screen for the app");
		}
		if (Instance == null)
		{
			Instance = new HomeManager();
		}
		return Instance;
	}

	public void updateWidget(GroupedListHeroWidget widget)
	{
		Widget = widget;
		StringBuilder Shown = new StringBuilder("widget: mini " + widget.MiniTitle + " " + widget.MiniStyle);
		if (widget.EmptyList != null)
		{
			Shown.append(", empty list ").append(widget.EmptyList.Label);
		}
		for (int i = 0; widget.Groups != null && i < widget.Groups.size(); i++)
		{
			Shown.append(", group ").append(widget.Groups.get(i).GroupName).append(":");
			for (GroupedListHeroWidget.ListEntry entry : widget.Groups.get(i).ListEntries)
			{
				Shown.append(" [").append(entry.PrimaryText).append(" -> ").append(entry.ContentIntent.Data).append("]");
			}
		}
		Log.i("HomeManager", Shown.toString());
	}

	public void updateNumericBadge(int number)
	{
		NumericBadge = number;
		Log.i("HomeManager", "badge: " + number);
	}
}
