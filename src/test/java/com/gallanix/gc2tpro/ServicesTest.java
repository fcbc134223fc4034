/*
 * Runs Services under Robolectric against a TouchHelper listening on "GC2TouchSocket20" and checks
 * the commands the helper records. Each test writes a profile file and its preferences, creates
 * the service so its licence check refuses, then does in startTouches what the licensed start
 * would do before feeding key and motion events. Touch commands are "tou" followed by two
 * four-digit fields, and the tests compare only what was recorded after a saved count, through
 * after(n). A new helper is opened before every test and closed after it, so tests wait for the
 * service's threads to finish sending before they end.
 */
package com.gallanix.gc2tpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.pm.Signature;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;

import device.TouchHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

    /**
     * Records every command the service sends; each test gets a new one, so its command list
     * starts empty.
     */
    TouchHelper helper;
    /**
     * Set by create(); tests that never call it leave it null.
     */
    Services service;

    /**
     * Opening and closing the helper around each test keeps one test's commands out of the next
     * test's list.
     */
    @Before
    public void listen() {
        helper = TouchHelper.listen("GC2TouchSocket20");
    }

    @After
    public void close() {
        helper.close();
    }

    /**
     * Polls up to 200 times, 25 ms apart (about 5 s), idling the main looper on each pass so that
     * toasts, notifications and other work posted from background threads run; the final assertion
     * fails if the condition never became true.
     */
    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Creates the service and waits for its licence check to refuse. */
    static Services created() throws Exception {
        // A phone's package manager holds the installed app's signature; the host's does not.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.gallanix.gc2tpro").signatures = new Signature[]{new Signature("0a0b")};
        // create() starts the licence check, and its refusal posts the foreground notification;
        // waiting for that notification means the check has finished.
        Services service = Robolectric.buildService(Services.class).create().get();
        await(() -> shadowOf(service).getLastForegroundNotification() != null);
        return service;
    }

    void create() throws Exception {
        service = created();
    }

    /**
     * What the licensed branch of StartupTask does: it creates the injector, then onPostExecute
     * loads the profile. Waits until the helper is reached, its notice is shown (posted later, it
     * would run in the next test's setup) and the frame loop has made its first pass.
     */
    void startTouches() throws Exception {
        // The check always refuses here, so the injector the licensed path would create is set
        // directly; initForeground then loads the active profile.
        service.injector = new TouchSocketClient(service);
        service.initForeground();
        // Waiting on all three conditions means no startup output can arrive after a test saves
        // its command count n.
        await(() -> ShadowToast.showedToast("Touch Emulation has started...") && service.updateDepth == 1 && service.suspendCount == 1);
    }

    /** A profile of 24 rows; unused rows are off with no key. */
    static int[][] emptyRows() {
        // Column 5 holds the key or axis code, and -1 marks none, because 0 is itself a used code
        // (stick one's X axis in gameRows).
        int[][] rows = new int[24][9];
        for (int[] row : rows) row[5] = -1;
        return rows;
    }

    static void row(int[][] rows, int r, int x, int y, int size, int key, int swipe, int length) {
        // Columns as used in this test: 2 and 3 hold the position, 4 the size, 5 the key, 7 the
        // swipe direction and 8 the swipe length; column 1 is 1, and columns 0 and 6 stay 0.
        rows[r] = new int[]{0, 1, x, y, size, key, 0, swipe, length};
    }

    static int[][] gameRows() {
        int[][] rows = emptyRows();
        // Rows 0 to 3 take the KeyEvent d-pad codes 19, 22, 20 and 21 (up, right, down, left).
        row(rows, 0, 10, 10, 1, 19, 0, 0);
        row(rows, 1, 30, 10, 1, 22, 0, 0);
        row(rows, 2, 10, 30, 1, 20, 0, 0);
        row(rows, 3, 30, 30, 1, 21, 0, 0);
        row(rows, 4, 500, 50, 1, 100, 4, 1);       // Y: swipe right, length 1
        row(rows, 6, 100, 200, 1, 96, 0, 0);       // A: plain
        row(rows, 7, 300, 100, 2, 99, 9, 0);       // X: tap
        row(rows, 12, 200, 20, 1, 17, 0, 0);       // L2 on the left trigger axis
        row(rows, 16, 50, 60, 1, 0, 0, 0);         // stick one at (50, 60), level 1, axis X
        rows[17][5] = 1;                            // stick one's Y axis; stick two is off
        rows[18][5] = 11;
        rows[19][5] = 14;
        // Pressing up and right together, or pushing the hat to (1, -1), lands on this row.
        row(rows, 20, 60, 5, 1, 1000, 0, 0);       // up+right
        return rows;
    }

    /** Writes the rows as the active profile, with stick one's relative touch on or off. */
    static void activate(int[][] rows, boolean relative) throws Exception {
        // This is the same folder and file extension the editor saves to, so the service reads
        // this file the way it reads a saved profile.
        File dir = new File(Environment.getExternalStorageDirectory(), "GC2TouchPro/Profiles");
        dir.mkdirs();
        File file = new File(dir, "race.tpp");
        FileWriter out = new FileWriter(file);
        // Writes 216 comma-separated ints, row by row, followed by stick one's relative flag and
        // the fields the loader reads after the rows.
        for (int[] row : rows) for (int value : row) out.write(value + ",");
        out.write(relative + ",false,false,false,0.1,0.1,");
        out.close();
        // The service finds the profile through the "active" path. commit() writes the preferences
        // before the service is created. A Dead1 of 0.2 is the dead zone the stick test relies on.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("active", file.getPath()).putFloat("Dead1", 0.2f).commit();
    }

    /**
     * Tests save helper.commands().size() before they act, so this returns only what the action
     * produced, as a view of the list commands() returns at the time of the call.
     */
    List<String> after(int from) {
        List<String> all = helper.commands();
        return all.subList(from, all.size());
    }

    /**
     * Calls the service's key handlers directly with an event that carries only the action and the
     * code.
     */
    void key(int action, int code) {
        KeyEvent event = new KeyEvent(action, code);
        if (action == KeyEvent.ACTION_DOWN) service.onKeyDown(code, event);
        else service.onKeyUp(code, event);
    }

    @Test
    public void startRunsTheLicenceCheckWhichRefuses() throws Exception {
        create();
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals("Authentication with Google Play failed...", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertFalse(service.licensed);
        // With no injector nothing connects, so the helper has recorded nothing.
        assertNull(service.injector);
        assertTrue(helper.commands().isEmpty());
    }

    @Test
    public void activeProfileLoadsAndKeysTouchItsRows() throws Exception {
        activate(gameRows(), false);
        create();
        startTouches();
        // The host's screen is 320 x 470 at rotation 0.
        assertEquals("uin032004701", helper.commands().get(0));
        // Column 5 of row 6 holding 96 shows that the file's rows reached buttonTable unchanged.
        assertEquals(96, service.buttonTable[6][5]);
        assertTrue(ShadowToast.showedToast("Active Touch Profile : race.tpp"));

        // Plain row: (100, 200) plus (40, 38) is touched at (320 - 238, 140).
        int n = helper.commands().size();
        key(KeyEvent.ACTION_DOWN, 96);
        key(KeyEvent.ACTION_UP, 96);
        // The press gives "dow", one touch and "bla"; the release gives "upp" and "bla".
        assertEquals(List.of("dow", "tou00820140", "bla", "upp", "bla"), after(n));

        // Tap row: a whole tap on the press and another on the release.
        n = helper.commands().size();
        key(KeyEvent.ACTION_DOWN, 99);
        // The press alone already gives a full down-to-up sequence at (300, 100), which has size
        // 2; the release adds five more, so ten commands follow n.
        assertEquals(List.of("dow", "tou01630360", "bla", "upp", "bla"), after(n));
        key(KeyEvent.ACTION_UP, 99);
        assertEquals(10, after(n).size());
    }

    @Test
    public void dpadDiagonalHatAndTriggerPressTheirRows() throws Exception {
        // R2's row keeps its key; its assignment was removed, so no motion presses it.
        int[][] rows = gameRows();
        row(rows, 13, 400, 20, 1, KeyEvent.KEYCODE_BUTTON_R2, 0, 0);
        activate(rows, false);
        // isTrigger, together with Key12 set to AXIS_LTRIGGER, sends the left trigger axis to row
        // 12.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("isTrigger", true).putInt("Key12", MotionEvent.AXIS_LTRIGGER).commit();
        create();
        startTouches();

        // Up held, then right: up is lifted and the up+right row at (60, 5) is pressed.
        int n = helper.commands().size();
        key(KeyEvent.ACTION_DOWN, 19);
        key(KeyEvent.ACTION_DOWN, 22);
        // Worked: up's row at (10, 10) gives 320 - 48 = 272 and 10 + 40 = 50, and the diagonal at
        // (60, 5) gives 277 and 100.
        assertEquals(List.of("dow", "tou02720050", "bla", "upp", "bla", "dow", "tou02770100", "bla"), after(n));
        key(KeyEvent.ACTION_UP, 22);
        key(KeyEvent.ACTION_UP, 19);
        // Both keys are released before n is saved, so their lifts are left out and the hat starts
        // with nothing pressed.
        n = helper.commands().size();

        // The hat pushed up and right presses the same diagonal.
        service.onGenericMotionEvent(Ui.motion(MotionEvent.AXIS_HAT_X, 1f, MotionEvent.AXIS_HAT_Y, -1f));
        assertEquals(List.of("dow", "tou02770100", "bla"), after(n));
        // Centring the hat releases the diagonal before the trigger step, and its commands fall
        // before n is saved again.
        service.onGenericMotionEvent(Ui.motion(MotionEvent.AXIS_HAT_X, 0f, MotionEvent.AXIS_HAT_Y, 0f));

        // The left trigger presses row 12 at (200, 20).
        n = helper.commands().size();
        service.onGenericMotionEvent(Ui.motion(MotionEvent.AXIS_LTRIGGER, 1f, MotionEvent.AXIS_RTRIGGER, 0f));
        // Row 12 at (200, 20) gives 320 - 58 = 262 and 200 + 40 = 240.
        assertEquals(List.of("dow", "tou02620240", "bla"), after(n));
    }

    @Test
    public void stickTouchesAroundItsBaseAndLiftsAtRest() throws Exception {
        activate(gameRows(), false);
        create();
        startTouches();

        // Inside the dead zone of 0.2 nothing is touched.
        int n = helper.commands().size();
        service.onGenericMotionEvent(Ui.motion(MotionEvent.AXIS_X, 0.1f, MotionEvent.AXIS_Y, 0f));
        assertEquals(List.of(), after(n));

        // Half right: centre (148, 158) plus 0.5 x 69.3 on x.
        n = helper.commands().size();
        service.onGenericMotionEvent(Ui.motion(MotionEvent.AXIS_X, 0.5f, MotionEvent.AXIS_Y, 0f));
        assertEquals(List.of("dow", "tou01620182", "bla"), after(n));

        // Let go to exactly (0, 0), as a controller reports its centre: the touch lifts.
        n = helper.commands().size();
        service.onGenericMotionEvent(Ui.motion(MotionEvent.AXIS_X, 0f, MotionEvent.AXIS_Y, 0f));
        assertEquals(List.of("upp", "bla"), after(n));

        // Inverted, the same push touches the other side of the centre.
        service.invertAxis0 = true;
        n = helper.commands().size();
        service.onGenericMotionEvent(Ui.motion(MotionEvent.AXIS_X, 0.5f, MotionEvent.AXIS_Y, 0f));
        // 148 - 34.65 truncates to 113, just as 148 + 34.65 = 182.65 truncated to 182 above; the
        // first field stays 320 - 158 = 162.
        assertEquals(List.of("dow", "tou01620113", "bla"), after(n));
    }

    @Test
    public void relativeStickFirstPushTouchesItsCentre() throws Exception {
        activate(gameRows(), true);
        create();
        startTouches();
        // Stick one's centre, its base (50, 60) plus 98, is touched first; the frame loop moves on from there.
        int n = helper.commands().size();
        // Only the first two commands are checked, because later ones come from the frame loop
        // thread and depend on when it runs.
        service.onGenericMotionEvent(Ui.motion(MotionEvent.AXIS_X, 0.5f, MotionEvent.AXIS_Y, 0f));
        assertEquals(List.of("dow", "tou01620148"), after(n).subList(0, 2));
        service.onGenericMotionEvent(Ui.motion(MotionEvent.AXIS_X, 0f, MotionEvent.AXIS_Y, 0f));
        // The loop's last pass would otherwise reach the next test's helper.
        await(() -> service.frameThread.getState() == Thread.State.WAITING);
    }

    @Test
    public void profileLoadedAgainKeepsOneFrameLoop() throws Exception {
        activate(gameRows(), true);
        create();
        startTouches();
        // An automatic switch loads the profile again; a second loop would send its first pass.
        int n = helper.commands().size();
        service.initForeground();
        // A fixed sleep is used because success here is the absence of commands; the 300 ms gives
        // a second loop time to send its first pass.
        Thread.sleep(300);
        assertEquals(List.of(), after(n));
    }

    @Test
    public void swipeRowMovesStepByStepAndLiftsAtTheEnd() throws Exception {
        activate(gameRows(), false);
        create();
        startTouches();
        int n = helper.commands().size();
        key(KeyEvent.ACTION_DOWN, 100);
        // The swipe steps arrive after the key handler returns, so the test waits for the final
        // "upp" and "bla".
        await(() -> String.join(",", after(n)).endsWith("upp,bla"));
        List<String> swipe = after(n);
        assertEquals("dow", swipe.get(0));
        // Level 1: 17 steps of 6 px along x, from (506, 50) plus (40, 38).
        int steps = 0;
        for (String command : swipe) {
            if (command.startsWith("tou")) {
                // Each touch keeps 320 - (50 + 38) = 232 in the first field and moves the second
                // field on by 6, starting at 546.
                assertEquals(String.format("tou0232%04d", 546 + 6 * steps), command);
                steps++;
            }
        }
        assertEquals(17, steps);
        assertEquals(List.of("upp", "bla"), swipe.subList(swipe.size() - 2, swipe.size()));
    }

    @Test
    public void withoutProfileNoKeyOrHatTouches() throws Exception {
        create();
        startTouches();
        // With no active profile the load only shows a toast, and the key press, the hat pushed
        // right and the hat pushed down then reach no row.
        assertTrue(ShadowToast.showedToast("No profile currently active."));
        key(KeyEvent.ACTION_DOWN, 96);
        service.onGenericMotionEvent(Ui.motion(MotionEvent.AXIS_HAT_X, 1f, MotionEvent.AXIS_HAT_Y, 0f));
        service.onGenericMotionEvent(Ui.motion(MotionEvent.AXIS_HAT_X, 0f, MotionEvent.AXIS_HAT_Y, 1f));
        // Only the first command, the one carrying the screen size, was recorded.
        assertEquals(List.of("uin032004701"), helper.commands());
    }

    @Test
    public void copyAssetCopiesTheHelperAndFailsForAMissingAsset() throws Exception {
        File out = new File(RuntimeEnvironment.getApplication().getFilesDir(), "eventOpener");
        // copyAsset returns true once the asset's bytes have been written to the path; the test
        // assets hold placeholder text for eventOpener.
        assertTrue(ExecutableInstaller.copyAsset(RuntimeEnvironment.getApplication().getAssets(), "armeabi-v7a/eventOpener", out.getPath()));
        assertTrue(new String(java.nio.file.Files.readAllBytes(out.toPath())).startsWith("Placeholder for eventOpener"));
        // There is no x86 asset, so the copy reports false and the second path is never checked.
        assertFalse(ExecutableInstaller.copyAsset(RuntimeEnvironment.getApplication().getAssets(), "x86/eventOpener", out.getPath() + "2"));
    }

    @Test
    public void helperSetupEndsAndSaysSoWhenTheCopyFailsWithoutRoot() throws Exception {
        create();
        // What the licensed start does; the host has no /data/data folder for the copy and no su.
        Thread setup = service.serviceStarter.setupThread;
        setup.start();
        // The join has a limit, so a setup that hangs fails the next assertion instead of blocking
        // the run.
        setup.join(5000);
        assertFalse(setup.isAlive());
        // The setup reports the failure with a toast, so the main looper is idled until the toast
        // shows.
        await(() -> ShadowToast.showedToast("Root access was not granted. Please make sure your device is Rooted."));
    }
}
