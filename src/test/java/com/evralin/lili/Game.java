/*
 * Helpers the tests share to start the game, run the main looper until idle, and read the engine's
 * latest call of a given name.
 */
package com.evralin.lili;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Launches the game as Android would, with a fresh engine log. AsyncTasks run in turn on the main
 * looper, so Idle() carries every request and answer through to the engine.
 */
final class Game
{
	static ActivityController<UE3JavaApp> Launch()
	{
		// Cleared before building, so Last and the tests' call lists see only this launch's calls.
		// setup() takes the activity through create, start and resume.
		UE3Engine.Calls.clear();
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		return Robolectric.buildActivity(UE3JavaApp.class).setup();
	}

	static void Idle()
	{
		shadowOf(Looper.getMainLooper()).idle();
	}

	static Object[] Last(String Call)
	{
		List<Object[]> Calls = UE3Engine.Calls(Call);
		// Element 0 of the returned array is the call's name. If the engine never got that call,
		// get(-1) throws IndexOutOfBoundsException and the test fails.
		return Calls.get(Calls.size() - 1);
	}
}
