/*
 * Robolectric tests that drive screens through their handlers and check the results in the default
 * SharedPreferences, in files on external storage, and in views, dialogs and toasts. Installed
 * apps are faked with install, and tag and profile files are written before an activity starts.
 * ActivityController runs the lifecycle so that the write on destroy can be checked.
 * MainActivityTest.PickerShadow is shared so that the notification test can count keyboard
 * pickers.
 */
package com.gallanix.gc2tpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.os.Environment;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.software.shell.fab.ActionButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowInputDevice;
import org.robolectric.shadows.ShadowInputEvent;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.time.Duration;

/** The automatic switcher, the controller test, the screens of other versions and the notification's action. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MainActivityTest.PickerShadow.class)
public class ScreensTest {

    Context app;
    SharedPreferences prefs;

    @Before
    public void mounted() {
        // Runs before each test, so screens that read the profile or tag folders find storage
        // available.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
    }

    void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        // Only the names are filled in; the switcher's lists and tags compare package names.
        info.applicationInfo.name = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    static int indexOf(ListView list, String packageName) {
        // Searches the rows by package name, returning -1 when the app is not listed.
        for (int i = 0; i < list.getCount(); i++) {
            if (((ApplicationInfo) list.getAdapter().getItem(i)).packageName.equals(packageName)) return i;
        }
        return -1;
    }

    @Test
    public void autoSwitcherLoadsAddsRemovesAndSavesTags() throws Exception {
        install("com.example.racer");
        install("com.example.shooter");
        install("com.example.puzzle");
        File tags = new File(Environment.getExternalStorageDirectory(), "GC2TouchPro/Tags/Tags");
        tags.getParentFile().mkdirs();
        FileWriter out = new FileWriter(tags);
        // Three package and profile pairs, each value comma-terminated. com.example.gone is not
        // installed, so only two rows load.
        out.write("com.example.racer,race.tpp,com.example.gone,old.tpp,com.example.puzzle,mind.tpp,");
        out.close();
        File profiles = new File(Environment.getExternalStorageDirectory(), "GC2TouchPro/Profiles");
        profiles.mkdirs();
        // This is the only profile, so index 0 in the profile list is shoot.tpp.
        new File(profiles, "shoot.tpp").createNewFile();

        ActivityController<AutoSwitch> controller = Robolectric.buildActivity(AutoSwitch.class).setup();
        AutoSwitch activity = controller.get();
        ListView list = activity.findViewById(R.id.auto_listView);
        assertEquals(2, list.getCount());

        // The + button: a game, then a profile.
        ((ActionButton) activity.findViewById(R.id.action_button)).performClick();
        Dialog games = Ui.latest();
        Ui.pick(games, indexOf(Ui.list(games), "com.example.shooter"));
        Ui.pick(Ui.latest(), 0);
        // The new tag goes to the end of the list, as row 2.
        assertEquals(3, list.getCount());
        assertEquals("shoot.tpp", ((AppEntry) list.getAdapter().getItem(2)).profileName);

        // Left swipes on the first two rows remove both once their animations end.
        Ui.idle();
        // A down at x 200 followed by a move to x 40 is a leftward drag of 160 px; the two item
        // clicks follow it.
        Ui.touch(list, MotionEvent.ACTION_DOWN, 200, 10);
        Ui.touch(list, MotionEvent.ACTION_MOVE, 40, 10);
        list.performItemClick(list.getChildAt(0), 0, 0);
        list.performItemClick(list.getChildAt(1), 1, 1);
        // The rows stay in place while their animations run.
        assertEquals(3, list.getCount());
        // One second of looper time lets the removal animations finish.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, list.getCount());
        // The shooter tag, added last, is the only one left.
        assertEquals("shoot.tpp", ((AppEntry) list.getAdapter().getItem(0)).profileName);

        // A profile folder that cannot be listed offers no profile.
        new File(profiles, "shoot.tpp").delete();
        profiles.delete();
        // A file in the folder's place makes the profile listing fail, so the next profile dialog
        // has no rows.
        profiles.createNewFile();
        ((ActionButton) activity.findViewById(R.id.action_button)).performClick();
        games = Ui.latest();
        Ui.pick(games, indexOf(Ui.list(games), "com.example.racer"));
        assertEquals(0, Ui.list(Ui.latest()).getCount());

        Switch enable = activity.findViewById(R.id.switch2);
        // The switch must write Auto_enable and update its label at once, with no save step.
        enable.setChecked(true);
        assertTrue(prefs.getBoolean("Auto_enable", false));
        assertEquals("On", ((TextView) activity.findViewById(R.id.Enable_text)).getText().toString());

        // Tags are written as the activity is destroyed. Only the remaining pair is saved, in the
        // same comma-terminated format that was read.
        controller.pause().stop().destroy();
        assertEquals("com.example.shooter,shoot.tpp,", new String(Files.readAllBytes(tags.toPath())));
    }

    static KeyEvent key(int action, int code) {
        // A bare key event with zero times and no repeat. The tests pass the same code as the
        // handler's key code argument.
        return new KeyEvent(0, 0, action, code, 0);
    }

    @Test
    public void controllerTestShowsInputAndAssignsKeys() {
        // A phone gives the shown window focus; the host does it when asked.
        GamepadTest activity = Robolectric.buildActivity(GamepadTest.class).setup().windowFocusChanged(true).get();
        // Default assignments exist once the controller test is set up, with Key6 at 96.
        assertEquals(96, prefs.getInt("Key6", -1));
        // An Important dialog must be showing after opening.
        assertEquals("Important", ((TextView) Ui.latest().findViewById(R.id.alertTitle)).getText().toString());

        // A (key 96, face_a now id 6) goes red while held.
        Button a = activity.findViewById(6);
        activity.onKeyDown(96, key(KeyEvent.ACTION_DOWN, 96));
        assertEquals(Color.RED, a.getCurrentTextColor());
        activity.onKeyUp(96, key(KeyEvent.ACTION_UP, 96));
        assertEquals(Color.BLACK, a.getCurrentTextColor());

        ImageView left = activity.findViewById(R.id.lftstick);
        // Key 106 presses the left stick, fading its image to alpha 40; release restores 255, as
        // AnalogStick.press and release do.
        activity.onKeyDown(106, key(KeyEvent.ACTION_DOWN, 106));
        assertEquals(40, left.getImageAlpha());
        activity.onKeyUp(106, key(KeyEvent.ACTION_UP, 106));
        assertEquals(255, left.getImageAlpha());

        // A named controller moves the left stick, shows the axes and the hat presses d-pad right.
        MotionEvent move = Ui.motion(MotionEvent.AXIS_X, 1f, MotionEvent.AXIS_HAT_X, 1f);
        ((ShadowInputEvent) Shadow.extract(move)).setDevice(ShadowInputDevice.makeInputDeviceNamed("Test Pad"));
        // The position before the event: a full deflection of 1.0 must move the stick by exactly
        // stick_scale from here.
        float x = left.getX();
        activity.onGenericMotionEvent(move);
        assertEquals(x + activity.stick_scale, left.getX(), 0.01);
        assertEquals("Controller Connected : Test Pad", ((TextView) activity.findViewById(R.id.gameText)).getText().toString());
        // The controller name must also be stored under control, not only shown.
        assertEquals("Test Pad", prefs.getString("control", ""));
        assertTrue(((TextView) activity.findViewById(R.id.textLine1)).getText().toString().startsWith("AXIS_X = 1.0"));
        assertEquals(40, activity.findViewById(1).getBackground().getAlpha());

        // Long press L2 (id 12): trigger axis LTRIGGER; then the trigger dims it.
        activity.findViewById(12).performLongClick();
        // First the choice at index 0, then index 6 in the next list, which must store
        // AXIS_LTRIGGER in Key12 and set isTrigger.
        Ui.pick(Ui.latest(), 0);
        Ui.pick(Ui.latest(), 6);
        assertEquals(MotionEvent.AXIS_LTRIGGER, prefs.getInt("Key12", -1));
        assertTrue(prefs.getBoolean("isTrigger", false));
        activity.onGenericMotionEvent(Ui.motion(MotionEvent.AXIS_LTRIGGER, 1f, MotionEvent.AXIS_HAT_X, 1f));
        // Only the background colour is checked: view 12 must show the primary colour while the
        // trigger reads 1.
        assertEquals(app.getResources().getColor(R.color.primary), ((android.graphics.drawable.ColorDrawable) activity.findViewById(12).getBackground()).getColor());

        // Long press B, then press a key: it is assigned.
        activity.findViewById(5).performLongClick();
        // The key goes to the open dialog, not to the activity; that is how it gets assigned.
        Ui.latest().dispatchKeyEvent(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_C));
        assertEquals(KeyEvent.KEYCODE_BUTTON_C, prefs.getInt("Key5", -1));

        // Long press the right stick: Z & RZ.
        activity.findViewById(R.id.rstick).performLongClick();
        // Choice 1 assigns both of the right stick's axes at once, writing Key18 and Key19, the
        // rows Touch2Activity saves without points.
        Ui.pick(Ui.latest(), 1);
        assertEquals(11, prefs.getInt("Key18", -1));
        assertEquals(14, prefs.getInt("Key19", -1));

        // Long press the left stick, its thumb button, then a key: that key presses the stick.
        activity.findViewById(R.id.lftstick).performLongClick();
        Ui.pick(Ui.latest(), 6);
        Ui.latest().dispatchKeyEvent(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_1));
        // With BUTTON_1 assigned, a down of that key on the activity must fade the left stick to
        // alpha 40.
        activity.onKeyDown(KeyEvent.KEYCODE_BUTTON_1, key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_1));
        assertEquals(40, left.getImageAlpha());

        // Refresh restores the defaults.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.refresh));
        // Refresh asks first. Confirming replaces the assignments made above, putting B back to 97
        // and L2 back to 104.
        Ui.press(Ui.latest(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(97, prefs.getInt("Key5", -1));
        assertEquals(104, prefs.getInt("Key12", -1));
    }

    @Test
    public void assignmentsNameTheControllerTheTestSawAndOfferItsPreset() {
        GamepadTest test = Robolectric.buildActivity(GamepadTest.class).setup().get();
        KeyEvent press = key(KeyEvent.ACTION_DOWN, 96);
        ((ShadowInputEvent) Shadow.extract(press)).setDevice(ShadowInputDevice.makeInputDeviceNamed("Microsoft X-Box 360 pad"));
        // The device name travels on the key event, so one key press is enough for the name to be
        // recorded.
        test.onKeyDown(96, press);

        // CheckActivity, started afterwards, must show that name in tkt.
        CheckActivity check = Robolectric.buildActivity(CheckActivity.class).setup().get();
        assertEquals("Microsoft X-Box 360 pad", ((TextView) check.findViewById(R.id.tkt)).getText().toString());
        // A RoboMenuItem with no id is enough to open the dialog, whose positive button must read
        // Yes.
        check.onOptionsItemSelected(new RoboMenuItem());
        assertEquals("Yes", ((android.app.AlertDialog) Ui.latest()).getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
    }

    @Test
    public void analogRowsToggleTheirSettings() {
        AnalogActivity activity = Robolectric.buildActivity(AnalogActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.list1);
        // The row view is built directly from the adapter and passed to performItemClick, so its
        // check mark can be read afterwards.
        View row = list.getAdapter().getView(0, null, list);
        list.performItemClick(row, 0, 0);
        assertTrue(prefs.getBoolean("rel1", false));
        assertTrue(((CheckedTextView) row.findViewById(R.id.title)).isChecked());
        // A second click turns rel1 off. Reading with a default of true proves that false was
        // actually written.
        list.performItemClick(row, 0, 0);
        assertFalse(prefs.getBoolean("rel1", true));
        View wrap = list.getAdapter().getView(1, null, list);
        list.performItemClick(wrap, 1, 1);
        // Row 1 controls wrap1.
        assertTrue(prefs.getBoolean("wrap1", false));

        // Opened again, the rows show the saved settings.
        prefs.edit().putBoolean("rel1", true).putBoolean("wrap1", false).commit();
        // A fresh activity must read the stored prefs; its list children are already laid out
        // after setup.
        list = Robolectric.buildActivity(AnalogActivity.class).setup().get().findViewById(R.id.list1);
        assertTrue(((CheckedTextView) list.getChildAt(0).findViewById(R.id.title)).isChecked());
        assertFalse(((CheckedTextView) list.getChildAt(1).findViewById(R.id.title)).isChecked());
    }

    @Test
    public void blueShowsKeyNamesAndHatValues() {
        BlueActivity activity = Robolectric.buildActivity(BlueActivity.class).setup().get();
        TextView text = activity.findViewById(R.id.textView1);
        activity.onKeyDown(KeyEvent.KEYCODE_BUTTON_A, key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_A));
        // The host names keys by number where a phone says KEYCODE_BUTTON_A.
        String name = KeyEvent.keyCodeToString(KeyEvent.KEYCODE_BUTTON_A);
        assertEquals(name, text.getText().toString());
        // Each hat reading, d-pad codes for x and y, replaces the last.
        activity.onGenericMotionEvent(Ui.motion(MotionEvent.AXIS_HAT_X, 1f, MotionEvent.AXIS_HAT_Y, -1f));
        // The x code comes first, then the y code, joined by a comma and a space.
        assertEquals("22, 19", text.getText().toString());
        activity.onGenericMotionEvent(Ui.motion(MotionEvent.AXIS_HAT_X, -1f, MotionEvent.AXIS_HAT_Y, 0f));
        // A centred axis shows 0.
        assertEquals("21, 0", text.getText().toString());
    }

    @Test
    public void main2ShowsAndRemovesTheGc2touchItem() {
        // khm.other shows that only the gc2touch item is named and removed.
        prefs.edit().putBoolean("khm.gc2touch_race", false).putBoolean("khm.other", true).commit();
        Main2 activity = Robolectric.buildActivity(Main2.class).setup().get();
        // The toast must give the name without the khm. prefix, the way Khm names its Items.
        assertEquals("gc2touch_race", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.button1).performClick();
        // Removal deletes the key rather than setting it to false, so contains is what gets
        // checked.
        assertFalse(prefs.contains("khm.gc2touch_race"));
        assertTrue(prefs.contains("khm.other"));
    }

    @Test
    public void notificationActionOpensTheKeyboardPicker() {
        MainActivityTest.PickerShadow.pickers = 0;
        // The intent is delivered straight to onReceive with only its action set; exactly one
        // picker must follow.
        new AlarmReceiver().onReceive(app, new Intent("Change IME"));
        assertEquals(1, MainActivityTest.PickerShadow.pickers);
    }
}
