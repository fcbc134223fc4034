package com.gallanix.gc2tpro;

import android.view.InputDevice;
import android.view.InputEvent;
import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * Maps hat axes to d-pad key codes. hatState is shared by both axes, so it holds whichever axis
 * was read last.
 */
public final class HatAxisDecoder {
	int hatState = -1;
	public final int hatX(InputEvent e) {
		// Returns -1 when the source includes the d-pad bits. Events that are not MotionEvents
		// return the previous hatState. Hat values other than -1 and 1 give 0.
		if (!isNotDpad(e)) return -1;
		if (e instanceof MotionEvent) {
			float hatX = ((MotionEvent) e).getAxisValue(MotionEvent.AXIS_HAT_X);
			if (Float.compare(hatX, -1.0f) == 0) {
				hatState = KeyEvent.KEYCODE_DPAD_LEFT;
			} else if (Float.compare(hatX, 1.0f) == 0) {
						hatState = KeyEvent.KEYCODE_DPAD_RIGHT;
			} else {
				hatState = 0;
			}
		}
        return hatState;
    }
	
	public final int hatY(InputEvent e) {
		if (!isNotDpad(e)) return -1;
		if (e instanceof MotionEvent) {
			float hatY = ((MotionEvent) e).getAxisValue(MotionEvent.AXIS_HAT_Y);
			if (Float.compare(hatY, -1.0f) == 0) {
				hatState = KeyEvent.KEYCODE_DPAD_UP;
			} else if (Float.compare(hatY, 1.0f) == 0) {
						hatState = KeyEvent.KEYCODE_DPAD_DOWN;
			} else {
				hatState = 0;
			}
		}
        return hatState;
    }
	
	public static boolean isNotDpad (final InputEvent e) {
		return (e.getSource() & InputDevice.SOURCE_DPAD) != InputDevice.SOURCE_DPAD;
	}

}
