package com.gallanix.gc2tpro;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.widget.Button;

public final class PadButton {
	
	Context context;
	Activity activity;
	Button button;
	int savedValue;
	int keyCode;
    int buttonId;
	
	/**
	 * b is the layout view id and k the key index. The button's id is replaced by k, so later
	 * lookups by id must use k.
	 */
	PadButton(final int b, final Activity a, final Context c, final int k) {
		buttonId = b;
		activity = a;
		context = c;
		button = activity.findViewById(buttonId);
		button.setId(k);
		keyCode = k;
		loadSavedValue();
		// 0-3 are the d-pad directions, 8 is select, 9 is start
		if (keyCode < 4 || keyCode == 8 || keyCode == 9) {
			
			Drawable drawable = null;
			int resource = -1;
			
			switch (keyCode) {
            case 0:
                resource = R.drawable.dpup;
                break;
            case 1:
            	resource = R.drawable.dpright;
                break;
            case 2:
            	resource = R.drawable.dpdown;
                break;
            case 3:
                resource = R.drawable.dpleft;
                break;
            case 8:
                resource = R.drawable.select;
                break;
            case 9:
                resource = R.drawable.button_start;
                break;
            default:
                break;
			}
			
			if (resource != -1) {
                drawable = ContextCompat.getDrawable(context, resource);
                // setBackground exists only from API 16.
                if (Build.VERSION.SDK_INT >= 16) {
                    button.setBackground(drawable);
                } else {
                    button.setBackgroundDrawable(drawable);
                }
			}
        }
		this.activity.registerForContextMenu(button);
	}
	
	/**
	 * Key ranges: 0-3 and 8-9 have their background faded to alpha 40 of 255, 4-7 get red text,
	 * and all others take the primary color. highlightButton reverses each case.
	 */
	final void dimButton() {
		if (keyCode < 4) {
            button.getBackground().setAlpha(40);
            return;
        }
        if (keyCode < 8) {
            button.setTextColor(Color.RED);
            return;
        }
        if (keyCode == 8 || keyCode == 9) {
            button.getBackground().setAlpha(40);
            return;
        }
        button.setBackgroundColor(context.getResources().getColor(R.color.primary));
	}
	
	final void highlightButton() {
		if (keyCode < 4) {
            button.getBackground().setAlpha(255);
            return;
        }
        if (keyCode < 8) {
            button.setTextColor(Color.BLACK);
            return;
        }
        if (keyCode == 8 || keyCode == 9) {
            button.getBackground().setAlpha(255);
            return;
        }
        button.setBackgroundColor(Color.BLACK);
	}
	
	final void loadSavedValue() {
        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // For example, keyCode 5 reads "Key5". The value is -1 when nothing was ever saved.
        savedValue = sharedPreferences.getInt("Key" + keyCode, -1);
	}
}
