/*
 * Checks the hero widget manager through the HomeManager stub, whose Widget and NumericBadge
 * fields hold what was last sent. The tests cover the baseline widget pushed at launch and its
 * replacement from the engine's objective and ghost count. They also cover the empty-list,
 * first-item and badge variants, that nothing changes when no home screen is available, and what
 * tapping an entry does.
 */
package com.evralin.lili;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amazon.device.home.GroupedListHeroWidget;
import com.amazon.device.home.HeroWidgetActivityStarterIntent;
import com.amazon.device.home.HeroWidgetIntent;
import com.amazon.device.home.HomeManager;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UE3HeroWidgetManagerTest
{
	private UE3JavaApp App;
	private HomeManager Home;

	@Before
	public void StartGame()
	{
		// Every test launches a fresh game, so the manager's Init has already pushed the baseline
		// widget before any assertion.
		App = Game.Launch().get();
		Home = HomeManager.getInstance(App);
	}

	// What the home screen sends when an entry is tapped.
	private Intent Tap(HeroWidgetIntent EntryIntent)
	{
		// Builds the explicit intent the home screen would deliver, carrying the entry's target
		// class and data. Each test then sends or starts it itself.
		return new Intent().setClassName(App, EntryIntent.TargetClass).putExtra(HeroWidgetIntent.EXTRA_DATA, EntryIntent.Data);
	}

	@Test
	public void TheBaselineWidgetAndTheEnginesObjectiveReachTheHomeScreen()
	{
		GroupedListHeroWidget Baseline = Home.Widget;
		assertEquals(2, Baseline.Groups.size());
		assertEquals(3, Baseline.Groups.get(0).ListEntries.size());
		assertEquals(3, Baseline.Groups.get(1).ListEntries.size());
		// The middle entry of the first group uses the format string with index 1 and the icon
		// group's name.
		assertEquals(App.getString(R.string.group_item_in_group, 1, App.getString(R.string.group_group_with_icon)),
				Baseline.Groups.get(0).ListEntries.get(1).PrimaryText);
		assertEquals(App.getString(R.string.miniwidget_title), Baseline.MiniTitle);
		assertEquals(GroupedListHeroWidget.MiniVisualStyle.THUMBNAILS, Baseline.MiniStyle);

		App.HeroWidgetManager.JavaCallback_UpdateHeroWidget_CurrObjective("Find the key");
		App.HeroWidgetManager.JavaCallback_UpdateHeroWidget_GhostsBeaten(5);
		// Nothing is checked between the two setters and DoUpdate. After it, the six-entry
		// baseline is replaced by one group of two entries.
		App.HeroWidgetManager.CallJava_UpdateHeroWidget_DoUpdate();

		assertEquals(1, Home.Widget.Groups.size());
		List<GroupedListHeroWidget.ListEntry> Entries = Home.Widget.Groups.get(0).ListEntries;
		assertEquals(2, Entries.size());
		// contains rather than equals, so the text around the objective and the count can change
		// without breaking the test.
		assertTrue(Entries.get(0).PrimaryText.contains("Find the key"));
		assertTrue(Entries.get(1).PrimaryText.contains("5"));
	}

	@Test
	public void EmptyFirstItemAndBadge()
	{
		// These handlers take a View, and null is passed because no button is clicked, so they
		// must work without it.
		App.HeroWidgetManager.onSetEmptyGroupedList(null);
		// An empty list leaves Groups null rather than an empty list, and shows the empty-list
		// label instead.
		assertNull(Home.Widget.Groups);
		assertEquals(App.getString(R.string.group_empty_list), Home.Widget.EmptyList.Label);

		App.HeroWidgetManager.onSetGroupedListWithFirstItem(null);
		assertEquals(GroupedListHeroWidget.MiniVisualStyle.FIRST_ITEM, Home.Widget.MiniStyle);

		App.HeroWidgetManager.onClickSetBadge(null);
		// 9 is the badge value the manager sends.
		assertEquals(9, Home.NumericBadge);
	}

	@Test
	public void WithoutAHomeScreenTheWidgetAndBadgeCallsDoNothing()
	{
		GroupedListHeroWidget Shown = Home.Widget;
		int Badge = Home.NumericBadge;
		// Available is a static flag on the stub, so finally restores it; otherwise every later
		// test would run without a home screen.
		HomeManager.Available = false;
		try
		{
			// A second game launched while no home screen is available gets its own manager. Its
			// calls must neither throw nor touch the widget or badge left by the first game.
			UE3HeroWidgetManager Bare = Game.Launch().get().HeroWidgetManager;
			Bare.JavaCallback_UpdateHeroWidget_CurrObjective("Find the key");
			Bare.CallJava_UpdateHeroWidget_DoUpdate();
			Bare.onSetGroupedListWithThumbnail(null);
			Bare.onClickSetBadge(null);
		}
		finally
		{
			HomeManager.Available = true;
		}
		// assertSame shows the widget object was not even replaced.
		assertSame(Shown, Home.Widget);
		assertEquals(Badge, Home.NumericBadge);
	}

	@Test
	public void TappedEntriesOpenTheGameOrShowTheirText()
	{
		// The first entry of the first group carries a broadcast; sending it must start the game
		// in a new task.
		HeroWidgetIntent Broadcast = Home.Widget.Groups.get(0).ListEntries.get(0).ContentIntent;
		App.sendBroadcast(Tap(Broadcast));
		// The broadcast is delivered on the main looper, so it is idled before the started
		// activity is read.
		Game.Idle();
		Intent Opened = shadowOf(App).getNextStartedActivity();
		assertEquals(UE3JavaApp.class.getName(), Opened.getComponent().getClassName());
		assertTrue((Opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

		// The last entry of the second group starts an activity directly. The test builds
		// ListTargetActivity with the tap intent instead of letting the system start it.
		HeroWidgetIntent Starter = Home.Widget.Groups.get(1).ListEntries.get(2).ContentIntent;
		assertTrue(Starter instanceof HeroWidgetActivityStarterIntent);
		ListTargetActivity Target = Robolectric.buildActivity(ListTargetActivity.class, Tap(Starter)).setup().get();
		// setContentView puts the TextView in as the only child of the content frame.
		TextView Shown = (TextView) ((ViewGroup) Target.findViewById(android.R.id.content)).getChildAt(0);
		// That entry's data is the format string with index 2 and the plain group's name.
		assertEquals(App.getString(R.string.group_item_in_group, 2, App.getString(R.string.group_group)), Shown.getText().toString());
	}
}
