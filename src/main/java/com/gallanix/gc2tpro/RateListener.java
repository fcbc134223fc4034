/*
 * Handles the rating dialog's "Yes" button: opens the app's Play Store page, shows a thank-you
 * toast and stores Rated as -1 so MainActivity stops prompting. MainActivity hands the same editor
 * to the other rating listeners.
 */
package com.gallanix.gc2tpro;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.Toast;

final class RateListener implements DialogInterface.OnClickListener {
	MainActivity activity;
	SharedPreferences.Editor editor;
	
	RateListener(MainActivity act, SharedPreferences.Editor e) {
		activity = act;
		editor = e;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
    {
		Intent intent = new Intent(Intent.ACTION_VIEW,
				Uri.parse("https://play.google.com/store/apps/details?id=com.gallanix.gc2tpro"));
		activity.startActivity(intent);
		Toast.makeText(activity.context,
				"Thank you for your support. Please Google +1 the app as well!",
				Toast.LENGTH_LONG).show();
        // Runs only after startActivity returns, so a failed launch leaves Rated unchanged.
        editor.putInt("Rated", -1);
        editor.commit();
    }
}
