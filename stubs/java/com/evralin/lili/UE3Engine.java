package com.evralin.lili;

import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the game's native engine, which is not rebuilt here. UE3JavaApp's NativeCallback_
 * methods hand their arguments to it; it logs each call and keeps it, so a run can read back what
 * the engine heard. It answers nothing.
 */
public class UE3Engine
{
	// Each call as its name followed by its arguments, oldest first.
	public static final List<Object[]> Calls = new ArrayList<Object[]>();

	public static synchronized void Call(String Name, Object... Args)
	{
		Object[] Entry = new Object[Args.length + 1];
		Entry[0] = Name;
		System.arraycopy(Args, 0, Entry, 1, Args.length);
		Log.i("UE3Engine", Name + " " + Arrays.deepToString(Args));
		Calls.add(Entry);
	}

	public static synchronized List<Object[]> Calls(String Name)
	{
		List<Object[]> Found = new ArrayList<Object[]>();
		for (Object[] Entry : Calls)
		{
			if (Entry[0].equals(Name))
			{
				Found.add(Entry);
			}
		}
		return Found;
	}
}
