/*
 * Forwards every click to Main2.removeByName; the clicked view itself is not used.
 */
package com.gallanix.gc2tpro;

import android.view.View;

/**
 * Main2's button: removes the item whose name Main2 found.
 */
final class StartButtonListener implements View.OnClickListener {

	final Main2 activity;

	StartButtonListener(final Main2 a) {
		activity = a;
	}

	@Override
	public final void onClick(View v) {
		activity.removeByName();
	}
}
