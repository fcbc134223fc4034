/*
 * Handles the "YES" button of MainActivity's keyboard-not-enabled prompt by opening the system
 * input method settings as a new task, started through the activity's context field.
 */
package com.gallanix.gc2tpro;

import android.content.DialogInterface;
import android.content.Intent;

final class OpenImeSettingsListener implements DialogInterface.OnClickListener {

    OpenImeSettingsListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        Intent intent = new Intent(android.provider.Settings.ACTION_INPUT_METHOD_SETTINGS);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.context.startActivity(intent);           
    }

    final MainActivity activity;
}
