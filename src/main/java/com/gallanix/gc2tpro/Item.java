/*
 * Handle to one boolean stored under Khm.PREFIX plus the name. It caches nothing, so two Items
 * with the same name always agree.
 */
package com.gallanix.gc2tpro;

import android.content.SharedPreferences;

/**
 * One item of Khm. Its enabled flag is read from and written to the store on each call.
 */
public final class Item {

	SharedPreferences prefs;
	String name;

	Item(final SharedPreferences p, final String n) {
		prefs = p;
		name = n;
	}

	public final String getName() {
		return name;
	}

	public final boolean isEnabled() {
		// A missing key reads as false.
		return prefs.getBoolean(Khm.PREFIX + name, false);
	}

	public final void setEnabled(final boolean enabled) {
		prefs.edit().putBoolean(Khm.PREFIX + name, enabled).commit();
	}

	public final void delete() {
		prefs.edit().remove(Khm.PREFIX + name).commit();
	}
}
