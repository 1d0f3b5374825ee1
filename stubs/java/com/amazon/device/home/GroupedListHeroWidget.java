/*
 * Keeps each setter's argument in a public field without checks, and HomeManager.updateWidget
 * reads those fields to build its log line.
 */
package com.amazon.device.home;

import android.content.Context;
import android.net.Uri;

import java.util.List;

/**
 * Stand-in for the home screen's hero widget of grouped lists: it keeps what it is given.
 */
public class GroupedListHeroWidget
{
	public enum VisualStyle { DEFAULT }

	public enum MiniVisualStyle { THUMBNAILS, FIRST_ITEM }

	public List<Group> Groups;
	public EmptyListProperty EmptyList;
	public String MiniTitle;
	public String MiniSubtitle;
	public MiniVisualStyle MiniStyle;

	public void setGroups(List<Group> Groups) { this.Groups = Groups; }

	public void setEmptyListProperty(EmptyListProperty EmptyList) { this.EmptyList = EmptyList; }

	public void setMiniTitle(String MiniTitle) { this.MiniTitle = MiniTitle; }

	public void setMiniSubtitle(String MiniSubtitle) { this.MiniSubtitle = MiniSubtitle; }

	public void setMiniVisualStyle(MiniVisualStyle MiniStyle) { this.MiniStyle = MiniStyle; }

	public static class Group
	{
		public String GroupName;
		public List<ListEntry> ListEntries;

		public void setGroupName(String GroupName) { this.GroupName = GroupName; }

		public void setListEntries(List<ListEntry> ListEntries) { this.ListEntries = ListEntries; }
	}

	public static class ListEntry
	{
		public HeroWidgetIntent ContentIntent;
		public VisualStyle Style;
		public String PrimaryText;
		public Uri PrimaryIcon;

		public ListEntry(Context context) {}

		public ListEntry setContentIntent(HeroWidgetIntent ContentIntent) { this.ContentIntent = ContentIntent; return this; }

		public ListEntry setVisualStyle(VisualStyle Style) { this.Style = Style; return this; }

		public ListEntry setPrimaryText(String PrimaryText) { this.PrimaryText = PrimaryText; return this; }

		public void setPrimaryIcon(Uri PrimaryIcon) { this.PrimaryIcon = PrimaryIcon; }
	}

	public static class EmptyListProperty
	{
		public String Label;
		public HeroWidgetIntent ContentIntent;

		public void setLabel(String Label) { this.Label = Label; }

		public void setContentIntent(HeroWidgetIntent ContentIntent) { this.ContentIntent = ContentIntent; }
	}
}
