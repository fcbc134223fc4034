/*
 * Rewrites a text view on every touch event with one line for each pointer still down, giving its
 * id plus one and its whole-pixel x and y inside the view. A pointer is dropped in the same event
 * that reports it leaving, so the text never shows a finger that has already lifted.
 */
package com.gallanix.gc2tpro;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Touch test: a full-screen view that shows where each pointer touches it, for checking where
 * emulated touches land.
 */
public class TouchActivity extends Activity {

	/**
	 * Shown at start and whenever no pointer remains.
	 */
	static final String NO_TOUCH = "Nothing touches the screen.";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_touch);
		final TextView text = findViewById(R.id.touch_text);
		text.setText(NO_TOUCH);
		text.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getActionMasked();
				// A lifting pointer is left out of the list; the last one lifting empties it.
				boolean ending = action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL;
				// A POINTER_UP event still lists the leaving pointer, so its index is skipped.
				// With two fingers down and the second lifting, only the Touch 1 line remains.
				int lifted = action == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
				StringBuilder lines = new StringBuilder();
				for (int i = 0; i < event.getPointerCount(); i++) {
					if (ending || i == lifted) {
						continue;
					}
					// Pointer ids stay the same while a finger stays down, so Touch 2 keeps its
					// label when Touch 1 lifts.
					lines.append("Touch ").append(event.getPointerId(i) + 1).append(" : X = ")
							.append((int) event.getX(i)).append("  Y = ").append((int) event.getY(i)).append('\n');
				}
				// trim removes the newline after the last line.
				text.setText(lines.length() == 0 ? NO_TOUCH : lines.toString().trim());
				// Returning true keeps the rest of the gesture coming to this listener.
				return true;
			}
		});
	}
}
