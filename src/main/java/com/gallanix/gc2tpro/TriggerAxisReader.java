package com.gallanix.gc2tpro;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.InputEvent;
import android.view.MotionEvent;

/**
 * Reads two mappings from "Key12" and "Key13" and uses them as MotionEvent axis ids. With no
 * mapping saved, the left and right trigger axes are used.
 */
public final class TriggerAxisReader {
	
	Context context;
	int axisA;
	int axisB;
	
	boolean sharedAxis = false;
	boolean isTriggerA = false;
	boolean isTriggerB = false;
	boolean useTrigger = false;
	int lastValue = -1;
	
	TriggerAxisReader(final Context ctx) {
		context = ctx;
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        axisA = defaultSharedPreferences.getInt("Key12", MotionEvent.AXIS_LTRIGGER);
        axisB = defaultSharedPreferences.getInt("Key13", MotionEvent.AXIS_RTRIGGER);
        useTrigger = defaultSharedPreferences.getBoolean("isTrigger", false);
        // When both mappings are the same axis, A is its negative half and B its positive half.
        if (axisA == axisB) {
            sharedAxis = true;
        } else {
        	sharedAxis = false;
        }
        
	    isTriggerA = isTriggerAxis(axisA);
		isTriggerB = isTriggerAxis(axisB);
	}
	
	private static boolean isTriggerAxis (final int a) {
		return (a == MotionEvent.AXIS_LTRIGGER || a == MotionEvent.AXIS_RTRIGGER || a == MotionEvent.AXIS_BRAKE || a == MotionEvent.AXIS_GAS || a == MotionEvent.AXIS_THROTTLE);
	}
	
	public final boolean isAxisAPressed(final InputEvent event) {
    	if (event instanceof MotionEvent) {
    		final float f = ((MotionEvent) event).getAxisValue(axisA);
    		if (isTriggerA) {
    			// Trigger-style axes count as pressed above 0.2.
    			return f > 0.2;
    		} else if (!sharedAxis) {
    			// Other unshared axes count as pressed anywhere above -0.9.
    			return f > -0.9;
    		} else {
    			// Shared axis: A needs below -0.1, B needs above 0.1, leaving a dead zone of ±0.1
    			// around centre.
    			if (f < -0.1) return true;
    		}
    	}
		return false;
    }
	
	public final boolean isAxisBPressed(final InputEvent event) {
    	if (event instanceof MotionEvent) {
    		final float f = ((MotionEvent) event).getAxisValue(axisB);
    		if (isTriggerB) {
    			return f > 0.2;
    		} else if (!sharedAxis) {
    			return f > -0.9;
    		} else {
    			if (f > 0.1) return true;
    		}
    	}
		return false;
    }
}
