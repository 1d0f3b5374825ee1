package com.amazon.device.home;

/**
 * Stand-in for what a hero widget entry sends when tapped: a broadcast to TargetClass, with Data
 * delivered as the String extra EXTRA_DATA.
 */
public class HeroWidgetIntent
{
	public static final String EXTRA_DATA = "com.amazon.device.home.DATA";

	public final String TargetClass;
	public String Data;

	public HeroWidgetIntent(String TargetClass)
	{
		this.TargetClass = TargetClass;
	}

	public void setData(String Data)
	{
		this.Data = Data;
	}
}
