package com.amazon.device.home;

/**
 * Stand-in for a hero widget entry's intent that starts the activity TargetClass instead of
 * broadcasting to it.
 */
public class HeroWidgetActivityStarterIntent extends HeroWidgetIntent
{
	public HeroWidgetActivityStarterIntent(String TargetClass)
	{
		super(TargetClass);
	}
}
