/*
 * Builds the Amazon home-screen hero widget and numeric badge for the game from two sources,
 * game-stat callbacks and a sample baseline. Game updates run as a cycle:
 * JavaCallback_UpdateHeroWidget_CurrObjective resets m_listEntries, m_groups and m_widget and
 * pushes an empty widget, the other JavaCallback methods append entries to m_listEntries, and
 * CallJava_UpdateHeroWidget_DoUpdate wraps those entries in a group and sends m_widget. The stat
 * callbacks and DoUpdate depend on that reset having run first, because Init never creates these
 * three fields. Init and the button handlers instead build and send a fresh sample widget through
 * getAndUpdateBaselineWidget and createSampleGroup. Every send is skipped when no HomeManager was
 * obtained.
 */
package com.evralin.lili;

import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.amazon.device.home.GroupedListHeroWidget;
import com.amazon.device.home.HeroWidgetActivityStarterIntent;
import com.amazon.device.home.HeroWidgetIntent;
import com.amazon.device.home.HomeManager;

import java.util.ArrayList;
import java.util.List;

// Class used for all HeroWidget and HeroBadge related tasks.
public class UE3HeroWidgetManager
{
	/**
	 * Passed as the iconUri argument for the first sample group built in
	 * getAndUpdateBaselineWidget.
	 */
	private static final Uri AMZN_BADGE_URI = Uri.parse(
			"https://images-na.ssl-images-amazon.com/images/G/01/AmazonMobileApps/"
					+ "amazon-apps-store-us-white.png");

	private static final String TARGET_CLASS_NAME = UE3WidgetBroadcastReceiver.class.getName(); 

	/**
	 * Class name given to HeroWidgetIntent, so tapping an entry built with it sends a broadcast to
	 * UE3WidgetBroadcastReceiver.
	 */
	private static final String WIDGET_BROADCAST_RECEIVER = UE3WidgetBroadcastReceiver.class.getName();
	/**
	 * Target of the activity-starting intents that createSampleGroup builds when startActivity is
	 * true.
	 */
	private static final String LIST_TARGET_ACTIVITY = ListTargetActivity.class.getName();

	// Log error messages with our specific TAG
	protected static final String TAG = "UE3 Lili Hero Widget";

	// Number shown on the hero badge
	private static final int SAMPLE_BADGE_NUMBER = 9;
	
	// Number of entries in each sample group
	private static final int SAMPLE_GROUP_SIZE = 3;

	// Handle to the HomeManager service
	private HomeManager mHomeManager;

	private static int mBadgeNumber = 0;
	
	// The Parent java app for this hero widget manager
	public UE3JavaApp ParentJavaApp;

	// Minimally configured baseline empty widget
	GroupedListHeroWidget m_widget;
	
	// Manually specify helper objects for storing HeroWidget entries
	List<GroupedListHeroWidget.Group> m_groups;
	/**
	 * Entries gathered between a reset and CallJava_UpdateHeroWidget_DoUpdate.
	 * UpdateHeroWidget_ClearOutHeroWidget replaces this with a new list rather than emptying it,
	 * so a group that already holds the old list keeps its entries.
	 */
	List<GroupedListHeroWidget.ListEntry> m_listEntries;
		
	// Required function to make initial calls to prep the widget
	public void Init(UE3JavaApp Parent)
	{
		// Must be set before anything else, because every method reads its strings and context
		// from ParentJavaApp.
		ParentJavaApp = Parent;
		
		try
		{
			// If getInstance throws, the catch below logs the error and mHomeManager stays null.
			// Every later updateWidget and updateNumericBadge call is then skipped by its null
			// check, so the widget and badge are never shown.
			mHomeManager = HomeManager.getInstance(ParentJavaApp);
        
			// Make sure we start with a valid Widget
			getAndUpdateBaselineWidget(false, GroupedListHeroWidget.MiniVisualStyle.THUMBNAILS);
		}
		catch (IllegalArgumentException e)
		{
			Log.e(TAG, "No HomeManager instance is available for this application", e);
		}
	}
	
	// Add a generic entry to the list of Hero Widget entries. Not called directly
	private void UpdateHeroWidget_Worker (String InEntryString, Uri InImageURI)
	{
		// Create a new instance of HeroWidgetIntent targeting UE3WidgetBroadcastReceiver
		// within this app
		HeroWidgetIntent heroIntent = new HeroWidgetIntent (WIDGET_BROADCAST_RECEIVER);

		// Add ListEntry data to the intent
		heroIntent.setData(ParentJavaApp.getString(R.string.group_group));

		// Create a ListEntry, and populate the fields with the given string
		// and the intent defined above
		GroupedListHeroWidget.ListEntry listEntry =
				new GroupedListHeroWidget.ListEntry(ParentJavaApp);
		// Every entry built here uses the DEFAULT style and an intent whose data is the
		// group_group string. The receiver therefore gets the same data whichever stat entry is
		// tapped; only the text and icon differ.
		listEntry.setContentIntent(heroIntent)
		.setVisualStyle(GroupedListHeroWidget.VisualStyle.DEFAULT)
		.setPrimaryText(InEntryString);
		
		// Uri the path of the icon for the entry
		listEntry.setPrimaryIcon(InImageURI);

		// Add entry to the list of entries
		m_listEntries.add(listEntry);
	}
	
	// Quickly create an objective desctiption from the provided string
	public void JavaCallback_UpdateHeroWidget_CurrObjective (String InCurrObjective)
	{
		// Fully clear out m_listEntries, and create a new GroupedListHeroWidget
		this.UpdateHeroWidget_ClearOutHeroWidget();
		
		// Temp image: no level specific image is known yet
		String HeroImagePath = "";
		Uri HeroImageURI = Uri.parse("file://" + HeroImagePath);
		
		// Set up the objective string based on the UE3 string
		String DescString = ParentJavaApp.getString(R.string.HW_CurrObjective, InCurrObjective);
		
		// The reset above has just emptied the list, so the objective is always the first entry of
		// a new cycle.
		UpdateHeroWidget_Worker(DescString, HeroImageURI);
	}
	// Add the number of ghosts beaten to the Hero Widget Items
	public void JavaCallback_UpdateHeroWidget_GhostsBeaten (int InGhosts)
	{
		// Each stat callback formats its count into a string resource and appends one entry. For
		// example, CurrObjective, then GhostsBeaten(4), then FriendsMet(2) leave three entries in
		// that order: objective, ghosts, friends.
		String DescString = ParentJavaApp.getString(R.string.HW_GhostsDefeated, InGhosts);
		// EXAMPLE: Test with somewhat real image from server:
		Uri ImageURI = Uri.parse("http://media.example/Media/Temp/LiliAchievement_Ghosts.png");
		UpdateHeroWidget_Worker(DescString, ImageURI);
	}

	// Callable from UE3, updating the hero widget entry with the given text
	public void JavaCallback_UpdateHeroWidget_FriendsMet (int InFriends)
	{
		String DescString = ParentJavaApp.getString(R.string.HW_FriendsMet, InFriends);
		// EXAMPLE: Test with somewhat real image from server:
		Uri ImageURI = Uri.parse("http://media.example/Media/Temp/LiliAchievement_Friends.png");
		UpdateHeroWidget_Worker(DescString, ImageURI);
	}

	// Callable from UE3, updating the hero widget entry with the given text
	public void JavaCallback_UpdateHeroWidget_TreasuresFound (int InTreasures)
	{
		String DescString = ParentJavaApp.getString(R.string.HW_TreasuresFound, InTreasures);
		// EXAMPLE: Test with somewhat real image from server:
		Uri ImageURI = Uri.parse("http://media.example/Media/Temp/LiliAchievement_Treasures.png");
		UpdateHeroWidget_Worker(DescString, ImageURI);
	}

	// Callable from UE3, updating the hero widget entry with the given text
	public void JavaCallback_UpdateHeroWidget_WhiteFlowersPicked (int InFlowers)
	{
		String DescString = ParentJavaApp.getString(R.string.HW_FlowersPicked, InFlowers);
		// EXAMPLE: Test with somewhat real image from server:
		Uri ImageURI = Uri.parse("http://media.example/Media/Temp/LiliAchievement_Flowers.png");
		UpdateHeroWidget_Worker(DescString, ImageURI);
	}

	// Callable from UE3, updating the hero widget entry with the given text
	public void JavaCallback_UpdateHeroWidget_VasesBroken (int InVases)
	{
		String DescString = ParentJavaApp.getString(R.string.HW_VasesBroken, InVases);
		// EXAMPLE: Test with somewhat real image from server:
		Uri ImageURI = Uri.parse("http://media.example/Media/Temp/LiliAchievement_Vases.png");
		UpdateHeroWidget_Worker(DescString, ImageURI);
	}


	// After the user has made HeroWidget updates, call this to add them to the baseline widget and
	// then update the visible widget with the changes
	public void CallJava_UpdateHeroWidget_DoUpdate()
	{
		// Create a new group for the HeroWidget entries.
		GroupedListHeroWidget.Group group = new GroupedListHeroWidget.Group();
		
		// The setListEntries method allows for an outter class, like this one, to create its own list
		// of ListEntries used for properly populating the hero widget
		group.setListEntries(m_listEntries);

		// m_groups is only reset by UpdateHeroWidget_ClearOutHeroWidget. Calling this twice
		// without a reset appends a second group that holds the same m_listEntries list, so the
		// entries show twice.
		m_groups.add(group);
		m_widget.setGroups(m_groups);
		
		if (mHomeManager != null)
		{
			// Nothing the game added since the last reset reaches the home screen until this call.
			mHomeManager.updateWidget(m_widget);
		}
	}

	// When a change to the hero widget is required, we should clear out the old one,
	// and refund almost all elements. This is less efficient, but there is no current method to
	// just update an Hero Widget with modified ListEntries
	private void UpdateHeroWidget_ClearOutHeroWidget()
	{
		// Clear out all old entries
		m_listEntries = new ArrayList<GroupedListHeroWidget.ListEntry>();
		
		// Defines a new hero widget as an object of type GroupedListHeroWidget
		m_widget = new GroupedListHeroWidget();

		// Must pass a separate List object to the updateWidget method
		m_groups = new ArrayList<GroupedListHeroWidget.Group>();

		// Update the hero widget, configuring it for an empty state.
		GroupedListHeroWidget.EmptyListProperty emptyListProperty =
				new GroupedListHeroWidget.EmptyListProperty();

		// This empty-state property has no label or intent, unlike the one built in
		// getAndUpdateBaselineWidget.
		m_widget.setEmptyListProperty(emptyListProperty);		

		// To send all changes down to trigger the change, this method must be called again.
		if (mHomeManager != null)
		{
			// Pushes the empty widget at once, so the home screen shows the empty state until
			// CallJava_UpdateHeroWidget_DoUpdate sends the new entries.
			mHomeManager.updateWidget(m_widget);
		}
	}


	// For debugging, and using the test widget, this triggers an update to the mini portion
	// Changing the mini widget requires a small button to trigger the change from started
	// mode, or if working from closed, you must exit, edit, then click a button that installs the
	// new mini widget
	/**
	 * When "Miniwidget - list" button is clicked, set the item in the mini widget popup to be a
	 * list with a thumbnail.
	 */
	public boolean onSetGroupedListWithThumbnail(View clicked)
	{
		// The handlers ignore the clicked View: each shows a toast, rebuilds the baseline widget
		// and returns true.
		Toast toast =
				Toast.makeText(ParentJavaApp.getApplicationContext(),
						"Thumbnail MiniWidget Displayed", Toast.LENGTH_SHORT);
			toast.show();
			
			// Update the hero widget with the thumbnail mini style.
			getAndUpdateBaselineWidget(false, GroupedListHeroWidget.MiniVisualStyle.THUMBNAILS);
			return true;
	}

	/**
	 * When "Miniwidget - icon" button is clicked, set the item in the mini widget popup to be a
	 * list with the first list item shown
	 */
	public boolean onSetGroupedListWithFirstItem(View clicked)
	{
	    Toast toast =
	            Toast.makeText(ParentJavaApp.getApplicationContext(),
	                    "FirstItem MiniWidget Displayed", Toast.LENGTH_SHORT);
	        toast.show();
	
	        // Update the hero widget with the first item mini style.
	        getAndUpdateBaselineWidget(false, GroupedListHeroWidget.MiniVisualStyle.FIRST_ITEM);
	        return true;
	}

	/**
	 * When "Empty widget" button is clicked, create an empty widget for the hero widget.
	 */
	public boolean onSetEmptyGroupedList(View clicked) {
		// With empty set to true the mini style is never read, so null is passed.
		Toast toast =
				Toast.makeText(ParentJavaApp.getApplicationContext(),
						"HeroWidget emptied", Toast.LENGTH_SHORT);
			toast.show();
			
			// Update the hero widget and make it empty.
			getAndUpdateBaselineWidget(true, null);
			return true;
	}

	/**
	* When "Set Badge to a numeric value" button is clicked, set the hero badge to a valid integer
	*/
	public void onClickSetBadge(View clicked) {
		// The badge is always set to SAMPLE_BADGE_NUMBER (9), whatever the game state, and
		// silently does nothing when no HomeManager exists.
		Toast toast =
				Toast.makeText(ParentJavaApp.getApplicationContext(),
						"Badge Set", Toast.LENGTH_SHORT);
			toast.show();
			if (mHomeManager != null)
			{
				mHomeManager.updateNumericBadge(SAMPLE_BADGE_NUMBER);
			}
	}// end onClickSetBadge


	/**
	 * This method calls updateWidget with a set of mock data.
	 */
	private void getAndUpdateBaselineWidget(boolean empty, GroupedListHeroWidget.MiniVisualStyle miniStyle)
	    throws IllegalArgumentException {
		// Builds a fresh widget, separate from m_widget and m_groups. Its send overwrites whatever
		// DoUpdate last pushed, and the next DoUpdate overwrites it in turn.
		try {
			GroupedListHeroWidget widget = new GroupedListHeroWidget();

			// Must pass a separate list object to updateWidget
			List<GroupedListHeroWidget.Group> groups = new ArrayList<GroupedListHeroWidget.Group>();
			// The empty branch sets only the empty-list property: no groups, mini title or mini
			// style.
			if (empty) {
				// If we're trying to set an empty widget set this property
				GroupedListHeroWidget.EmptyListProperty emptyListProperty =
						new GroupedListHeroWidget.EmptyListProperty();

				emptyListProperty.setLabel(ParentJavaApp.getString(R.string.group_empty_list));

				// Create a new instance of HeroWidgetIntent, targeting
				// UE3WidgetBroadcastReceiver.
				HeroWidgetIntent heroWidgetIntent = new HeroWidgetIntent(WIDGET_BROADCAST_RECEIVER);
				// This data string is what UE3WidgetBroadcastReceiver receives when the
				// empty-state label is tapped.
				heroWidgetIntent.setData(ParentJavaApp.getString(R.string.group_empty_label));
				emptyListProperty.setContentIntent(heroWidgetIntent);
				widget.setEmptyListProperty(emptyListProperty);
			} else {
				// Create and add groups of list items. In the code below we create subgroups
				// within the hero widget, each filled by the helper method createSampleGroup.

				// Create a group with an icon next to the group name.
				GroupedListHeroWidget.Group groupWithIcon =
						createSampleGroup(GroupedListHeroWidget.VisualStyle.DEFAULT,
								ParentJavaApp.getString(R.string.group_group_with_icon),
								SAMPLE_GROUP_SIZE,
								AMZN_BADGE_URI,
								true,
								false);
				// This group passes startActivity as false, so its entries broadcast to the
				// receiver. The next group passes true, so its entries start ListTargetActivity.
				groups.add(groupWithIcon);

				// Create a group with DefaultStyle group names and default color for items.
				GroupedListHeroWidget.Group group =
						createSampleGroup(GroupedListHeroWidget.VisualStyle.DEFAULT,
								ParentJavaApp.getString(R.string.group_group),
								SAMPLE_GROUP_SIZE,
								null,
								true,
								true);
				groups.add(group);

				// createSampleGroup returns null only for a negative size, and SAMPLE_GROUP_SIZE
				// is 3, so neither group added here is null.
				widget.setGroups(groups);

				// Use a Mini HeroWidget to enticingly present your groups.
				widget.setMiniTitle(ParentJavaApp.getString(R.string.miniwidget_title));
				widget.setMiniSubtitle(ParentJavaApp.getString(R.string.miniwidget_subtitle));

				// Set formatting on miniwidget to be list entries, thumbnails
				if (miniStyle != null) {
					// A null style leaves the widget's own default mini style in place.
					widget.setMiniVisualStyle(miniStyle);
				}
			}

			// Update the HeroWidget based on the settings configured above.
			if (mHomeManager != null)
			{
				mHomeManager.updateWidget(widget);
			}
		} catch (IllegalArgumentException e) {
			// Any IllegalArgumentException raised while building or sending is logged here and not
			// rethrown, so Init and the handlers never receive it.
			Log.e(TAG, null, e);
		}
	}// End getAndUpdateBaselineWidget

	/**
	 * Creates a group of {@link GroupedListHeroWidget.ListEntry} objects. The size and content of
	 * the {@link GroupedListHeroWidget.Group} is controlled by the method parameters.
	 *
	 * @param visualStyle
	 *            currently unused
	 * @param groupName
	 *            contains to the String of the name of the group or subgroup
	 * @param groupSize
	 *            number of individual list entries to create for this group
	 * @param iconUri
	 *            currently unused
	 * @param showExtraText
	 *            currently unused
	 * @param startActivity
	 *            if true the entry intents start ListTargetActivity, otherwise they broadcast to
	 *            UE3WidgetBroadcastReceiver
	 * @return Returns null if the number of entries in a group is less than 0. Otherwise returns a
	 *         group list for HeroWidget.
	 */
	private GroupedListHeroWidget.Group createSampleGroup(GroupedListHeroWidget.VisualStyle visualStyle,
	    String groupName, int groupSize, Uri iconUri, boolean showExtraText, boolean startActivity) {
		// A negative size yields null. A size of 0 yields a named group with an empty entry list.
		if (groupSize < 0) {
			return null;
		}
		GroupedListHeroWidget.Group group = new GroupedListHeroWidget.Group();

		// Create a list object to store and associate list entries.
		List<GroupedListHeroWidget.ListEntry> listEntries = new ArrayList<GroupedListHeroWidget.ListEntry>();

		// Set the group name (text) that rolls up the object below.
		group.setGroupName(groupName);

		// Generate a list of entries. The intent either starts an activity or broadcasts the
		// group information as a String extra.
		for (int i = 0; i < groupSize; i++) {
			// HeroWidgetActivityStarterIntent is assigned to a HeroWidgetIntent variable, so both
			// kinds go through the same setData and setContentIntent calls.
			HeroWidgetIntent intent = startActivity //
					? new HeroWidgetActivityStarterIntent(LIST_TARGET_ACTIVITY)
					: new HeroWidgetIntent(WIDGET_BROADCAST_RECEIVER);
			// The index starts at 0, so a group of 3 produces items 0, 1 and 2, each formatted
			// with the group name. The same string is used as the entry's primary text below, so
			// the text shown matches the data delivered.
			intent.setData(ParentJavaApp.getString(R.string.group_item_in_group, i, groupName));

			// Create a list entry for the group, showing the same text that its intent carries.
			GroupedListHeroWidget.ListEntry entry = new GroupedListHeroWidget.ListEntry(ParentJavaApp);
			entry.setContentIntent(intent)
			.setPrimaryText(ParentJavaApp.getString(R.string.group_item_in_group, i, groupName));
			listEntries.add(entry);
		}
		group.setListEntries(listEntries);
		return group;
	}// end createSampleGroup
}
