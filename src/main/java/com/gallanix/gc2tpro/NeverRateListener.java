/*
 * Handles the rating dialog's "Never" button by storing Rated as -1, which MainActivity's start-up
 * treats as no further prompts, then dismisses the dialog.
 */
package com.gallanix.gc2tpro;

import android.content.DialogInterface;
import android.content.SharedPreferences;

final class NeverRateListener implements DialogInterface.OnClickListener {
	MainActivity activity;
	SharedPreferences.Editor editor;
	
	NeverRateListener(MainActivity act, SharedPreferences.Editor e) {
		activity = act;
		editor = e;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
        editor.putInt("Rated", -1);
        editor.commit();
        dialog.dismiss();           
	}
}
