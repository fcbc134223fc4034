/*
 * Drives the touch-profile editor and the touch test screen, both opened from MainActivity, under
 * Robolectric. The first test moves two points by touch and sets a swipe and a relative stick
 * through long-press dialogs. It then saves the profile, reads the file back as 24 rows of 9 ints
 * plus a flag, and has Services load the same file, showing that what the editor writes is what
 * the service reads. The screen qualifiers fix the window size, so the margins and positions it
 * asserts stay the same from run to run.
 */
package com.gallanix.gc2tpro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class TouchEditorTest {

    /**
     * Save opens a name dialog, and the name typed there picks the file under
     * GC2TouchPro/Profiles.
     */
    static void saveAs(Touch2Activity editor, String name) {
        shadowOf(editor).clickMenuItem(R.id.save);
        Dialog ask = Ui.latest();
        Ui.find(ask.getWindow().getDecorView(), EditText.class).setText(name);
        Ui.press(ask, DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    @Config(qualifiers = "w640dp-h360dp-land-xxhdpi")
    public void savedProfileKeepsPlacedPointsAndSwipeAndTheServiceLoadsIt() throws Exception {
        MainActivity main = Ui.main();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("Key6", 96).putInt("Key16", 0).commit();
        main.findViewById(R.id.btn2).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(Touch2Activity.class.getName(), started.getComponent().getClassName());
        // The editor is built from the intent MainActivity started, so it gets whatever extras
        // that launch carries.
        Touch2Activity editor = Robolectric.buildActivity(Touch2Activity.class, started).setup().get();

        // Drag the A button (row 6, top row) by (100, 50) where a finger lands on the window,
        // under the action bar's overlay, and the left stick (row 16) by (-20, 30).
        View window = editor.getWindow().getDecorView();
        // The landing point is taken in window coordinates, so the touch goes through the decor
        // view, under the overlaid action bar.
        int[] at = new int[2];
        editor.points[6].getLocationInWindow(at);
        Ui.touch(window, MotionEvent.ACTION_DOWN, at[0] + 10, at[1] + 10);
        Ui.touch(window, MotionEvent.ACTION_MOVE, at[0] + 110, at[1] + 60);
        Ui.touch(window, MotionEvent.ACTION_UP, at[0] + 110, at[1] + 60);
        // The stick is touched on its own view, in that view's coordinates: moving from (50, 50)
        // to (30, 80) is a move of (-20, 30).
        Ui.touch(editor.points[16], MotionEvent.ACTION_DOWN, 50, 50);
        Ui.touch(editor.points[16], MotionEvent.ACTION_MOVE, 30, 80);
        Ui.touch(editor.points[16], MotionEvent.ACTION_UP, 30, 80);
        // After the drag, A's left margin is 1040, the value saved in column 2 below.
        assertEquals(1040, ((ViewGroup.MarginLayoutParams) editor.points[6].getLayoutParams()).leftMargin);

        // Long press A, then Swipe, then Right (column 7 = 4).
        editor.points[6].performLongClick();
        // Item 2 opens the swipe choices, and item 5 there is Right, saved as 4 in column 7.
        Ui.pick(Ui.latest(), 2);
        Ui.pick(Ui.latest(), 5);

        // Long press the left stick, then Relative Touch: its toggle stores Relate0.
        editor.points[16].performLongClick();
        Ui.pick(Ui.latest(), 2);
        ListView settings = Ui.find(Ui.latest().getWindow().getDecorView(), ListView.class);
        // A row view is built from the adapter, and checking its toggle writes the preference
        // directly, without any Save.
        Ui.find(settings.getAdapter().getView(0, null, settings), ToggleButton.class).setChecked(true);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getBoolean("Relate0", false));
        // A title-only row of the same adapter shows its title.
        SettingsAdapter titled = new SettingsAdapter(editor, 16);
        titled.addItem("Left Analog", "", 1, false, 0);
        assertEquals("Left Analog", ((TextView) titled.getView(0, null, settings).findViewById(R.id.titre)).getText().toString());

        saveAs(editor, "race");
        File file = new File(Environment.getExternalStorageDirectory(), "GC2TouchPro/Profiles/race.tpp");
        assertTrue(ShadowToast.showedToast("Succesfully Saved to GC2TouchPro/Profiles/race.tpp"));
        Scanner scan = new Scanner(file).useDelimiter(",");
        int[][] rows = new int[24][9];
        // Reads 216 ints in row order, then the relative flag as a boolean.
        for (int i = 0; i < 216; i++) rows[i / 9][i % 9] = scan.nextInt();
        assertTrue(scan.nextBoolean());
        scan.close();
        // Row 6 holds the position (1040, 234), size 2, key 96, swipe 4 and length 1.
        assertArrayEquals(new int[]{0, 1, 1040, 234, 2, 96, 0, 4, 1}, rows[6]);
        // The stick's moved position is (20, 614), and its key is 0, taken from Key16.
        assertArrayEquals(new int[]{0, 1, 20, 614, 2, 0, 0, 0, 1}, rows[16]);

        // An existing name asks before overwriting; an empty one is refused.
        saveAs(editor, "race");
        assertEquals("File Already Exists", ((TextView) Ui.latest().findViewById(R.id.alertTitle)).getText().toString());
        saveAs(editor, "");
        assertTrue(ShadowToast.showedToast("Invalid Profile Name."));

        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("active", file.getPath()).commit();
        // Uses ServicesTest's setup: the service is created with the licence refused, then
        // initForeground loads the file named in "active".
        Services service = ServicesTest.created();
        service.initForeground();
        // The loaded rows match the saved rows exactly, and the saved flag becomes
        // relativeEnabled1.
        assertArrayEquals(rows[6], service.buttonTable[6]);
        assertArrayEquals(rows[16], service.buttonTable[16]);
        assertTrue(service.relativeEnabled1);
    }

    @Test
    public void touchTestShowsWhereTouchesLand() {
        MainActivity main = Ui.main();
        Toolbar toolbar = main.findViewById(R.id.toolbar1);
        // The toolbar's testing action starts TouchActivity, which the test builds from that
        // intent.
        toolbar.getMenu().performIdentifierAction(R.id.testing, 0);
        Intent started = shadowOf(main).getNextStartedActivity();
        TouchActivity test = Robolectric.buildActivity(TouchActivity.class, started).setup().get();
        TextView text = test.findViewById(R.id.touch_text);
        assertEquals("Nothing touches the screen.", text.getText().toString());
        // The text shows each touch's number and coordinates, and returns to the idle text once
        // the touch is lifted.
        Ui.touch(text, MotionEvent.ACTION_DOWN, 120, 45);
        assertEquals("Touch 1 : X = 120  Y = 45", text.getText().toString());
        Ui.touch(text, MotionEvent.ACTION_UP, 120, 45);
        assertEquals("Nothing touches the screen.", text.getText().toString());
    }
}
