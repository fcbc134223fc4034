/*
 * Drives SecondActivity, GamepadActivity and CheckActivity through their lists and dialogs under
 * Robolectric. The Ui helpers click rows, pick dialog items and press buttons, and the tests then
 * read back the default SharedPreferences, the profile files on external storage, toasts and
 * started intents. External storage is marked mounted before each test. Throughout, KeyN is the
 * preference holding the code assigned to row N, which the import, the mapping dialog and the
 * assignments list all read or write.
 */
package com.gallanix.gc2tpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.Map;

/** The settings list, the import of a profile, the button mapping and the assignments list. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * These are the default preferences, the same store the activities read and write.
     */
    SharedPreferences prefs;

    @Before
    public void mounted() {
        // Set before any activity is built, so the profile folder on external storage can be used
        // from the start.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    static void row(ListView list, int position) {
        // No view is passed, so the list's click listener gets only the position and id; Ui.idle()
        // then runs what the click posted before the test looks for a dialog or an intent.
        list.performItemClick(null, position, position);
        Ui.idle();
    }


    @Test
    public void settingsRowsOpenScreensAndStoreTheirChoices() {
        SecondActivity activity = Robolectric.buildActivity(SecondActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.List5);
        // The seven rows are used in order below: the editor, the touch test, the dead zone,
        // inversion, a choice stored as Tecla, a view intent and an email chooser.
        assertEquals(7, list.getCount());

        row(list, 0);
        assertEquals(Touch2Activity.class.getName(), Ui.next(activity));
        row(list, 1);
        assertEquals(TouchActivity.class.getName(), Ui.next(activity));

        // Dead zone of the right stick, 35%.
        row(list, 2);
        // Item 1 of the first dialog picks the right stick, and a second dialog holds the seek
        // bar.
        Ui.pick(Ui.latest(), 1);
        Dialog dead = Ui.latest();
        Ui.find(dead.getWindow().getDecorView(), SeekBar.class).setProgress(35);
        Ui.press(dead, DialogInterface.BUTTON_POSITIVE);
        // A progress of 35 is stored as 35 / 100 = 0.35.
        assertEquals(0.35f, prefs.getFloat("Dead2", 0), 0.0001);

        // Inversion is stored on Save only.
        row(list, 3);
        Dialog inversion = Ui.latest();
        Ui.pick(inversion, 1);
        assertFalse(prefs.getBoolean("Inv1", false));
        Ui.press(inversion, DialogInterface.BUTTON_POSITIVE);
        assertTrue(prefs.getBoolean("Inv1", false));

        row(list, 4);
        Ui.pick(Ui.latest(), 1);
        // Picking item 1 stores its index as Tecla at once, with no Save step.
        assertEquals(1, prefs.getInt("Tecla", 0));

        row(list, 5);
        assertEquals(Intent.ACTION_VIEW, Ui.next(activity));
        row(list, 6);
        // The last row starts a chooser, and the email intent is wrapped inside it as
        // EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto", email.getData().getScheme());
    }

    static void importAs(SecondActivity activity, File picked, String name) {
        // Passes request code 0, RESULT_OK and the picked file's Uri; a valid profile then asks
        // for a name, which is typed and confirmed.
        activity.onActivityResult(0, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Dialog ask = Ui.latest();
        Ui.find(ask.getWindow().getDecorView(), EditText.class).setText(name);
        Ui.press(ask, DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void importWritesTheProfileWithThisDevicesKeys() throws Exception {
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shared.tpp");
        FileWriter out = new FileWriter(picked);
        // Writes 180 values, 0 to 179, as 20 rows of 9, so value i sits in row i / 9, column i %
        // 9.
        for (int i = 0; i < 180; i++) out.write(i + ",");
        out.close();
        // Key0 to Key19 become 300 to 319, which cannot be mistaken for the file's own values.
        for (int i = 0; i < 20; i++) prefs.edit().putInt("Key" + i, 300 + i).commit();
        SecondActivity activity = Robolectric.buildActivity(SecondActivity.class).setup().get();

        importAs(activity, picked, "mine");
        File written = new File(Environment.getExternalStorageDirectory(), "GC2TouchPro/Profiles/mine.tpp");
        String[] values = new String(Files.readAllBytes(written.toPath())).split(",");
        assertEquals(180, values.length);
        assertEquals("9", values[9]);
        // Index 9 is row 1, column 0, kept as read; index 14 is row 1, column 5, the key column,
        // replaced by Key1 = 301.
        assertEquals("301", values[14]);

        // The same name again finds the file written above and asks before overwriting it.
        importAs(activity, picked, "mine");
        assertEquals("File Already Exists", ((TextView) Ui.latest().findViewById(R.id.alertTitle)).getText().toString());
        importAs(activity, picked, "");
        assertTrue(ShadowToast.showedToast("Invalid Profile Name."));

        File text = new File(RuntimeEnvironment.getApplication().getCacheDir(), "notes.txt");
        text.createNewFile();
        // A .txt file is refused with a toast, and no name is asked for.
        activity.onActivityResult(0, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(text)));
        assertTrue(ShadowToast.showedToast("Invalid Touch Profile. Please Select a Valid Touch Profile to import."));

        // A picked Uri with no file path, and a profile that cannot be read, import nothing.
        Dialog last = Ui.latest();
        activity.onActivityResult(0, Activity.RESULT_OK, new Intent().setData(Uri.parse("https://example.com/race.tpp")));
        assertTrue(ShadowToast.showedToast("An Error has occured!!"));
        File gone = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gone.tpp");
        activity.onActivityResult(0, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(gone)));
        assertTrue(ShadowToast.showedToast("There was a problem Importing the Touch Profile."));
        // Neither failure opened a name dialog, so the latest dialog is still the one from before.
        assertSame(last, Ui.latest());
    }

    @Test
    public void mappingStoresThePressedKeyWhileTheScreenHoldsTheKeyboard() {
        ActivityController<GamepadActivity> controller = Robolectric.buildActivity(GamepadActivity.class).setup();
        // Setup alone stores IME as 2; pausing and stopping set it to 1, and coming back sets it
        // to 2 again.
        assertEquals(2, prefs.getInt("IME", 0));
        ListView list = controller.get().findViewById(R.id.ListView2);

        row(list, 3);
        Dialog mapping = Ui.latest();
        // The mapping dialog ignores Back and volume up: nothing is stored and the dialog stays
        // open.
        mapping.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        mapping.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals(-1, prefs.getInt("Key3", -1));
        assertTrue(mapping.isShowing());
        // A gamepad button's code is stored under Key3, row 3's key, and the dialog closes.
        mapping.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_A));
        assertEquals(KeyEvent.KEYCODE_BUTTON_A, prefs.getInt("Key3", -1));
        assertFalse(mapping.isShowing());

        controller.pause().stop();
        assertEquals(1, prefs.getInt("IME", 0));
        controller.restart().start().resume();
        assertEquals(2, prefs.getInt("IME", 0));
    }

    static String state(CheckActivity activity, int row) {
        ListView list = activity.findViewById(R.id.list);
        // Each adapter item is a map, and its "description" entry is the status text shown for
        // that row.
        return ((Map<?, ?>) list.getAdapter().getItem(row)).get("description").toString();
    }

    @Test
    public void assignmentsShowRemoveResetAndApplyAPreset() {
        // Key0 holds the d-pad up code; Key16, Key17 and Key19 hold stick axes while Key18 stays
        // unset; "control" names the controller the preset is chosen by.
        prefs.edit().putInt("Key0", 19).putInt("Key16", 0).putInt("Key17", 1).putInt("Key19", 14)
                .putString("control", "Microsoft X-Box 360 pad").commit();
        CheckActivity activity = Robolectric.buildActivity(CheckActivity.class).setup().get();
        assertEquals("Assigned", state(activity, 0));
        assertEquals("Unassigned", state(activity, 1));
        assertEquals("Assigned", state(activity, 16));
        assertEquals("X-Axis not assigned", state(activity, 17));

        ListView list = activity.findViewById(R.id.list);
        row(list, 0);
        // Confirming removes the key from the preferences altogether.
        Ui.press(Ui.latest(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("Unassigned", state(activity, 0));
        assertFalse(prefs.contains("Key0"));

        // button1 clears the stick assignments: row 16 becomes Unassigned and Key19 is removed
        // too.
        activity.findViewById(R.id.button1).performClick();
        Ui.press(Ui.latest(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("Unassigned", state(activity, 16));
        assertFalse(prefs.contains("Key19"));

        // A RoboMenuItem with no id reaches the preset branch, which looks up the preset by the
        // stored control name.
        activity.onOptionsItemSelected(new RoboMenuItem());
        Ui.press(Ui.latest(), DialogInterface.BUTTON_POSITIVE);
        // The preset writes its own codes over the cleared keys, so row 0 reads Assigned again.
        assertEquals(683, prefs.getInt("Key0", -1));
        assertEquals(4, prefs.getInt("Key19", -1));
        assertEquals("Assigned", state(activity, 0));

        // A controller name with no preset gets a message instead of a confirmation.
        prefs.edit().putString("control", "Generic USB Joystick").commit();
        activity.onOptionsItemSelected(new RoboMenuItem());
        TextView message = Ui.latest().findViewById(android.R.id.message);
        assertEquals("Sorry!! No Preset found for your Controller.", message.getText().toString());
    }
}
