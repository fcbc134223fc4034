/*
 * Robolectric tests of MainActivity. They cover what the first launch stores and opens, the Rated
 * counter behind the rate prompt, where the main buttons lead, the storage-permission path of the
 * profile chooser, and the show-touches menu item. Results are read from the default
 * SharedPreferences through prefs(), from the toolbar title, and from started intents.
 * PickerShadow replaces the input method manager so that keyboard pickers can be counted instead
 * of shown.
 */
package com.gallanix.gc2tpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v7.widget.Toolbar;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowInputMethodManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MainActivityTest.PickerShadow.class)
public class MainActivityTest {

    /** Counts the keyboard pickers shown, which the host's input method manager does not keep. */
    @Implements(InputMethodManager.class)
    public static class PickerShadow extends ShadowInputMethodManager {
        /**
         * Static, so a count can carry over from earlier tests; each test sets it to 0 before
         * counting.
         */
        static int pickers;

        @Implementation
        protected void showInputMethodPicker() {
            // No picker is shown; only the count goes up, and tests compare it with the number of
            // clicks.
            pickers++;
        }
    }

    static SharedPreferences prefs() {
        // This is the same store the app reaches through PreferenceManager, so values the activity
        // writes can be checked here.
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    static String title(MainActivity activity) {
        // The active profile appears as the toolbar title, so tests read it from there.
        return ((Toolbar) activity.findViewById(R.id.toolbar1)).getTitle().toString();
    }


    @Test
    public void firstLaunchSetsDefaultsOpensControllerTestAndAsksToEnableTheKeyboard() {
        // setup runs create, start and resume, so everything the activity does on launch has
        // happened by the time get returns.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Currently Active Profile: None", title(activity));
        // Two defaults are checked: a dead zone of 0.2 and a Key0 of -1.
        assertEquals(0.2f, prefs().getFloat("Dead1", 0), 0);
        assertEquals(-1, prefs().getInt("Key0", 0));
        // On a first launch the controller test must be the next activity started.
        assertEquals(GamepadTest.class.getName(), Ui.next(activity));

        Dialog prompt = Ui.latest();
        TextView message = prompt.findViewById(android.R.id.message);
        assertTrue(message.getText().toString().startsWith("GC2TouchPro must be enabled"));
        // Accepting the prompt must open the system input method settings.
        Ui.press(prompt, DialogInterface.BUTTON_POSITIVE);
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, Ui.next(activity));
    }

    @Test
    public void ratePromptOnTheFourthLaunchAndItsButtons() {
        // After three launches Rated must read 4; the fourth launch must then show the rate
        // dialog.
        for (int i = 0; i < 3; i++) Ui.main();
        assertEquals(4, prefs().getInt("Rated", 0));
        Ui.main();
        Dialog rate = Ui.latest();
        assertEquals("Rate : Game Controller 2 Touch PRO", ((TextView) rate.findViewById(R.id.alertTitle)).getText().toString());
        // Neutral must set Rated back to 0 and show a thank-you toast.
        Ui.press(rate, DialogInterface.BUTTON_NEUTRAL);
        assertEquals(0, prefs().getInt("Rated", -5));
        assertTrue(ShadowToast.showedToast("You'll be reminded. Thank you."));

        // Rated is set to 4 directly, so the next launch shows the dialog again without three more
        // launches.
        prefs().edit().putInt("Rated", 4).commit();
        MainActivity activity = Ui.main();
        // Negative must open the store page and set Rated to -1.
        Ui.press(Ui.latest(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(-1, prefs().getInt("Rated", 0));
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.gallanix.gc2tpro"), store.getData());

        prefs().edit().putInt("Rated", 4).commit();
        Ui.main();
        // Positive must also set -1, and a further launch must leave it at -1.
        Ui.press(Ui.latest(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(-1, prefs().getInt("Rated", 0));
        Ui.main();
        assertEquals(-1, prefs().getInt("Rated", 0));
    }

    @Test
    public void buttonsOpenTheKeyboardPickerAndTheirScreens() {
        MainActivity activity = Ui.main();
        // Set to 0 here so that only this button's picker is counted.
        PickerShadow.pickers = 0;
        // btn1 shows the picker instead of starting an activity, so only the count changes.
        activity.findViewById(R.id.btn1).performClick();
        assertEquals(1, PickerShadow.pickers);
        activity.findViewById(R.id.btn2).performClick();
        assertEquals(Touch2Activity.class.getName(), Ui.next(activity));
        activity.findViewById(R.id.btn3).performClick();
        assertEquals(SecondActivity.class.getName(), Ui.next(activity));
        activity.findViewById(R.id.btn5).performClick();
        assertEquals(AutoSwitch.class.getName(), Ui.next(activity));
        activity.findViewById(R.id.btn6).performClick();
        assertEquals(GamepadTest.class.getName(), Ui.next(activity));
    }

    @Test
    public void profileChooserAsksForStorageThenStoresTheChoice() throws Exception {
        // External storage must read as mounted before the activity looks for the profile folder.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File dir = new File(Environment.getExternalStorageDirectory(), "GC2TouchPro/Profiles");
        dir.mkdirs();
        File profile = new File(dir, "race.tpp");
        // One empty file is enough, because the chooser lists files by name.
        profile.createNewFile();
        MainActivity activity = Ui.main();

        activity.findViewById(R.id.btn4).performClick();
        // The first click asks for write permission. The result is then fed back by hand with
        // request code 1, as the system would deliver it.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        activity.onRequestPermissionsResult(1, permissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(ShadowToast.showedToast("Permissions to access SD Card not granted."));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The permission is granted on the shadow first, so any check the activity makes agrees
        // with the result passed in.
        activity.onRequestPermissionsResult(1, permissions, new int[]{PackageManager.PERMISSION_GRANTED});
        Dialog chooser = Ui.latest();
        // None must be the first choice, ahead of the files.
        assertEquals("None", Ui.list(chooser).getAdapter().getItem(0));
        assertEquals("race.tpp", Ui.list(chooser).getAdapter().getItem(1));
        Ui.pick(chooser, 1);
        // The full path is stored while the title shows only the file name. Note that this title
        // has no space after the colon, unlike the None title.
        assertEquals(profile.getPath(), prefs().getString("active", null));
        assertEquals("Currently Active Profile:race.tpp", title(activity));

        activity.findViewById(R.id.btn4).performClick();
        Ui.pick(Ui.latest(), 0);
        assertEquals("None", prefs().getString("active", null));
        assertEquals("Currently Active Profile: None", title(activity));

        // A profile folder that cannot be made or listed offers None alone.
        profile.delete();
        dir.delete();
        // A plain file where the folder was makes both creating and listing the folder fail.
        dir.createNewFile();
        activity.findViewById(R.id.btn4).performClick();
        // Only None is left in the list.
        assertEquals(1, Ui.list(Ui.latest()).getCount());
    }

    @Test
    public void showTouchesItemStoresItsCheckAndOpensDeveloperSettings() {
        MainActivity activity = Ui.main();
        Toolbar toolbar = activity.findViewById(R.id.toolbar1);
        // Runs the menu action the way a tap on the item would.
        toolbar.getMenu().performIdentifierAction(R.id.show, 0);
        // chck holds the item's checked state, and the item itself must show it checked too.
        assertTrue(prefs().getBoolean("chck", false));
        assertTrue(toolbar.getMenu().findItem(R.id.show).isChecked());
        assertEquals(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS, Ui.next(activity));
        assertTrue(ShadowToast.showedToast("Enable the Show Touches Option to view emulated touches."));
    }
}
