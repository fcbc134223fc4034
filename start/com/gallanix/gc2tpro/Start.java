/*
 * Two Robolectric runs start the app as a device would and print what it shows. app builds
 * MainActivity from a launcher intent, drains the main looper, then prints the visible text of the
 * window and of each dialog still showing, and names the next activity started. It then draws the
 * window and its dialogs into a PNG under target/start. keyboard gives the package manager a
 * signature, creates the Services service, polls for its foreground notification and prints it
 * with any toast; native graphics mode makes the drawing produce real pixels.
 */
package com.gallanix.gc2tpro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.content.Intent;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's starts in its host, Robolectric (see the README): "app" launches MainActivity as a
 * phone's launcher does, "keyboard" starts the Services keyboard as the system does when it is
 * chosen. Each prints what it shows; "app" also writes a PNG of the window.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    /**
     * The launcher intent, main action plus launcher category, reaches the activity as getIntent,
     * just as a launcher tap delivers it; setup runs create, start and resume and makes the window
     * visible.
     */
    @Test
    public void app() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
        Activity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        // Drains posted work, such as dialogs shown after onCreate, before anything is printed.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("== MainActivity");
        print(activity.getWindow().getDecorView(), "  ");
        // getShownDialogs also keeps dialogs already dismissed, so only those still showing are
        // printed.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                System.out.println("== Dialog");
                print(dialog.getWindow().getDecorView(), "  ");
            }
        }
        // peek reads the next intent and leaves it queued.
        Intent next = shadowOf(activity).peekNextStartedActivity();
        if (next != null) {
            System.out.println("== Started next: " + next.getComponent().getClassName());
        }

        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; a zero width or height makes
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        // Open dialogs are drawn centred over the dimmed window, as a phone shows them.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                View d = dialog.getWindow().getDecorView();
                // Each showing dialog first darkens everything drawn so far with black at alpha
                // 128 of 255, so a second dialog also dims the first.
                canvas.drawColor(Color.argb(128, 0, 0, 0));
                canvas.save();
                // Centres the dialog: a 1080 by 1920 window and a 900 by 600 dialog give an offset
                // of 90, 660.
                canvas.translate((root.getWidth() - d.getWidth()) / 2f, (root.getHeight() - d.getHeight()) / 2f);
                d.draw(canvas);
                // Undoes the translation so the next dialog is placed from the window's origin
                // again.
                canvas.restore();
            }
        }
        // Resolved against the working directory of the test run; mkdirs creates target/start when
        // it is missing.
        File png = new File("target/start/main.png").getAbsoluteFile();
        png.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(png);
        // PNG is lossless, so the quality argument of 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("== Screenshot: " + png);
    }

    @Test
    public void keyboard() throws Exception {
        // A phone's package manager holds the installed app's signature; the host's does not.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.gallanix.gc2tpro").signatures = new Signature[]{new Signature("0a0b")};
        // Only onCreate runs; no start command is sent.
        Services service = Robolectric.buildService(Services.class).create().get();
        Notification notification = null;
        // Up to 100 tries 50 ms apart, about five seconds: the sleep lets other threads progress,
        // and idle runs whatever they posted to the main looper before each check.
        for (int i = 0; i < 100 && notification == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            notification = shadowOf(service).getLastForegroundNotification();
        }
        System.out.println("== Services started");
        // Null when no foreground notification came within the wait; the run still passes and
        // reports only that the service started.
        if (notification != null) {
            System.out.println("Notification: " + notification.extras.getCharSequence(Notification.EXTRA_TITLE)
                    + " | " + notification.extras.getCharSequence(Notification.EXTRA_TEXT));
        }
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    private static void print(View view, String indent) {
        // A view that is not VISIBLE hides its children too, so its whole subtree is skipped.
        if (view.getVisibility() != View.VISIBLE) return;
        // Only non-empty text prints, which covers Buttons and EditTexts as TextView subclasses.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // The indent is passed on unchanged, so the output is flat, in depth-first order.
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
