/*
 * Abstract base activity that holds a license checker and supplies the unlicensed prompt.
 * onCreateDialog builds a modal dialog offering to buy the app or quit, and onDestroy lets the
 * checker clean up when one was assigned. The three static flags are shared by every instance.
 */
package com.gallanix.gc2tpro;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.KeyEvent;

import com.google.android.vending.licensing.LicenseChecker;

public abstract class License extends Activity {

	LicenseChecker checker;

	// Generate 20 random bytes, and put them here.
	private static final byte[] salt = new byte[] { 0, 0, 0, 0, 0,
			0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
			0 };

	/**
	 * Returns the same dialog whatever id is asked for; since it cannot be cancelled, it closes
	 * only through a button or a key press.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		return new AlertDialog.Builder(this)
				.setTitle(R.string.unlicensed_dialog_title)
				.setMessage(R.string.unlicensed_dialog_body)
				.setPositiveButton(R.string.buy_button,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(
									DialogInterface dialogInterface, int i) {
								// Opens this app's store listing, built from its package name,
								// then finishes this activity.
								Intent marketIntent = new Intent(
										Intent.ACTION_VIEW,
										Uri.parse("http://market.android.com/details?id="
												+ getPackageName()));
								startActivity(marketIntent);
								finish();
							}
						})
				.setNegativeButton(R.string.quit_button,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(
									DialogInterface dialogInterface, int i) {
								finish();
							}
						})
				.setCancelable(false)
				.setOnKeyListener(new DialogInterface.OnKeyListener() {
					// Any key event, back included, is logged and finishes the activity; returning
					// true consumes it.
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode,
							KeyEvent event) {
						Log.i("License", "Key Listener");
						finish();
						return true;
					}
				}).create();
	}

	static boolean licensed;
	static boolean checkInProgress;
	static boolean retryAllowed;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// checker stays null unless something assigned it, so the check avoids calling onDestroy
		// on nothing.
		if (checker != null) {
			Log.i("LIcense", "distroy checker");
			checker.onDestroy();
		}
	}

}
