/*
 * Scans the default SharedPreferences for keys that begin with khm. and wraps each one in an Item
 * named by the rest of the key.
 */
package com.gallanix.gc2tpro;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.ArrayList;

/**
 * Named items kept in the default SharedPreferences, one boolean per item (its enabled flag)
 * under "khm." plus its name.
 */
public final class Khm {

	static final String PREFIX = "khm.";

	Context context;
	ArrayList<Item> items = new ArrayList<Item>();

	Khm(final Context c) {
		context = c;
	}

	// Reads every stored item; the list is rebuilt on each call.
	final void load() {
		items.clear();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		for (String key : prefs.getAll().keySet()) {
			if (key.startsWith(PREFIX)) {
				// Keys arrive in the map's order, which is not fixed. A key under the prefix that
				// holds a non-boolean value still becomes an Item.
				items.add(new Item(prefs, key.substring(PREFIX.length())));
			}
		}
	}
}
