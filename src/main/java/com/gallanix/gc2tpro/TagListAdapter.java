/*
 * Adapter over AppEntry tags, kept in the order addItem receives them. Each row is inflated from
 * listsing2 and puts the app's label in titre and the tag's profile name in description.
 */
package com.gallanix.gc2tpro;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Rows of the automatic switcher: each tag shows its app's label over the profile it selects.
 */
public final class TagListAdapter extends BaseAdapter {

	Context context;
	ArrayList<AppEntry> items = new ArrayList<AppEntry>();

	TagListAdapter(final Context c) {
		context = c;
	}

	final void addItem(final AppEntry entry) {
		// This only appends to the list; no data-set observer is notified here.
		items.add(entry);
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Recycled rows keep the same two TextViews, so both texts are set on every bind.
			convertView = LayoutInflater.from(context).inflate(R.layout.listsing2, parent, false);
		}
		AppEntry entry = items.get(position);
		((TextView) convertView.findViewById(R.id.titre)).setText(entry.appInfo.loadLabel(context.getPackageManager()));
		((TextView) convertView.findViewById(R.id.description)).setText(entry.profileName);
		return convertView;
	}
}
