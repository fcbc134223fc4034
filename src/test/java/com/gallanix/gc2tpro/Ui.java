/*
 * Drives the app's screens in Robolectric tests as a user would. main builds MainActivity, latest
 * drains the main looper and returns the newest dialog, and pick and press click that dialog and
 * drain the looper again, so the click's posted work has run before the test checks anything.
 * Touches and joystick motions are built as MotionEvents, and find walks a view tree for a widget.
 * The dialog helpers accept only the framework or the support-library AlertDialog; any other
 * dialog fails on the cast.
 */
package com.gallanix.gc2tpro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** What a user does on a screen: touches, dialog choices and buttons. */
final class Ui {

    /** Launches the main screen after its first run, which also opens the controller test. */
    static MainActivity main() {
        // Written synchronously with commit before the activity is built, so the activity's first
        // read of the preferences already sees it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("msg", 31).commit();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The class, or else the action, of the next screen the activity started. */
    static String next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // An explicit intent names a component, so its class is returned; an implicit one has
        // none, so its action is returned instead. An activity must have been started, since with
        // none the intent is null.
        return intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getAction();
    }

    static void idle() {
        // Runs every task queued on the main looper, such as posted dialog shows and click
        // handlers, before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Dialog latest() {
        idle();
        // Null when no dialog has been shown.
        return ShadowDialog.getLatestDialog();
    }

    static ListView list(Dialog dialog) {
        return dialog instanceof android.app.AlertDialog ? ((android.app.AlertDialog) dialog).getListView()
                : ((android.support.v7.app.AlertDialog) dialog).getListView();
    }

    static void pick(Dialog dialog, int position) {
        // The position doubles as the row id, and the listener receives a null row view.
        list(dialog).performItemClick(null, position, position);
        idle();
    }

    static void press(Dialog dialog, int which) {
        Button button = dialog instanceof android.app.AlertDialog ? ((android.app.AlertDialog) dialog).getButton(which)
                : ((android.support.v7.app.AlertDialog) dialog).getButton(which);
        // which must name a button the dialog has, such as DialogInterface.BUTTON_POSITIVE;
        // getButton gives null for any other.
        button.performClick();
        idle();
    }

    static void touch(View view, int action, float x, float y) {
        // Down time and event time are both 0 with no meta state, which is enough for a view that
        // reads only the action and position.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /** A joystick's motion with two axis values. */
    static MotionEvent motion(int axis1, float value1, int axis2, float value2) {
        MotionEvent.PointerProperties properties = new MotionEvent.PointerProperties();
        properties.id = 0;
        MotionEvent.PointerCoords coords = new MotionEvent.PointerCoords();
        coords.setAxisValue(axis1, value1);
        coords.setAxisValue(axis2, value2);
        long now = SystemClock.uptimeMillis();
        // One pointer with id 0, scales of 1, device id 0 and a joystick source, so handlers that
        // check getSource for a joystick accept it; axes that are not set read as 0.
        return MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 1, new MotionEvent.PointerProperties[]{properties},
                new MotionEvent.PointerCoords[]{coords}, 0, 0, 1f, 1f, 0, 0, InputDevice.SOURCE_JOYSTICK, 0);
    }

    /** The first view of the type in the tree, depth first. */
    static <T extends View> T find(View view, Class<T> type) {
        // A matching root is returned before its children are searched; null comes back only when
        // nothing in the tree matches.
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
