/*
 * Adapter over a list of ApplicationInfo that its user fills in. Each row is one TextView that
 * shows the app's label, loaded through the package manager on every bind.
 */
package com.gallanix.gc2tpro;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Rows of the game picker: each installed app shows its label.
 */
public final class AppListAdapter extends BaseAdapter {

	Context context;
	ArrayList<ApplicationInfo> apps = new ArrayList<ApplicationInfo>();

	AppListAdapter(final Context c) {
		context = c;
	}

	@Override
	public final int getCount() {
		return apps.size();
	}

	@Override
	public final Object getItem(int position) {
		return apps.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// The position doubles as the id, so an app's id changes whenever entries before it are
		// added or removed.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused, so the label is set on every call. The root of list_item must
		// be a TextView for the cast below.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item, parent, false);
		}
		((TextView) convertView).setText(apps.get(position).loadLabel(context.getPackageManager()));
		return convertView;
	}
}
