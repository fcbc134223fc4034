/*
 * Responds to any broadcast it is registered for by asking the input method service to show the
 * system keyboard picker, so the user can switch input methods.
 */
package com.gallanix.gc2tpro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.inputmethod.InputMethodManager;

public class AlarmReceiver extends BroadcastReceiver {

    public AlarmReceiver() {
    }
    @Override
    public void onReceive(Context context, Intent intent) {

        InputMethodManager imeManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imeManager.showInputMethodPicker();

    }

}
