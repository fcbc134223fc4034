/*
 * Handles "Remind me Later" by resetting Rated to 0 and thanking the user; MainActivity's start-up
 * then counts 0 up to 4 over four launches and prompts again on the fifth.
 */
package com.gallanix.gc2tpro;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.Toast;

final class RemindLaterListener implements DialogInterface.OnClickListener {
	MainActivity activity;
	SharedPreferences.Editor editor;
	
	RemindLaterListener(MainActivity act, SharedPreferences.Editor e) {
		activity = act;
		editor = e;
	}
	
    @Override
    public final void onClick(DialogInterface dialog, int which)
    {    	
        editor.putInt("Rated", 0);
        editor.commit();
		Toast.makeText(activity.context,
				"You'll be reminded. Thank you.",
				Toast.LENGTH_LONG).show();   	
    }
}
