/*
 * Wraps one ImageView, found by id in the given activity, and registers it for that activity's
 * context menu. Callers move it with moveTo and fade it with press and release, and saveOrigin
 * records its laid-out position so they can place it relative to that spot.
 */
package com.gallanix.gc2tpro;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

/**
 * One analog stick image of the controller test. It keeps its layout id, which the context menu
 * compares, and moves around the place saved by saveOrigin.
 */
public final class AnalogStick {

	Context context;
	Activity activity;
	ImageView stick;
	float originX;
	float originY;

	AnalogStick(final int viewId, final Activity a, final Context c) {
		activity = a;
		context = c;
		stick = activity.findViewById(viewId);
		activity.registerForContextMenu(stick);
	}

	final void saveOrigin() {
		originX = stick.getX();
		originY = stick.getY();
	}

	final void moveTo(final float x, final float y) {
		// These are absolute positions in the parent, not offsets from the saved origin, so any
		// offset must be added by the caller.
		stick.setX(x);
		stick.setY(y);
	}

	// The thumb button is shown pressed the way PadButton dims a button: faded to alpha 40.
	final void press() {
		stick.setImageAlpha(40);
	}

	final void release() {
		stick.setImageAlpha(255);
	}
}
