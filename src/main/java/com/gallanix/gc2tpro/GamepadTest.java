/*
 * Runs a controller test screen that mirrors a physical gamepad on 14 on-screen buttons and two
 * analog sticks, and lets the user remap each control. Mappings live in the default
 * SharedPreferences as entries "Key0", "Key1" and so on. onCreate seeds them once, loadStickKeys
 * reads the stick and thumb entries into fields, and syncButtonCodes copies each PadButton's
 * savedValue into b_code. Key, hat and trigger events then look codes up in b_code by list index,
 * so touch_buttons and b_code must keep the same order. Long presses open dialogs that write new
 * mappings, after which the affected buttons reload and b_code is resynced.
 */
package com.gallanix.gc2tpro;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.ContextMenu;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import me.grantland.widget.AutofitTextView;

public class GamepadTest extends AppCompatActivity  {
/**
 * Raw readings of the standard axes from the latest motion event. They only feed the two text
 * lines, never the sticks or buttons.
 */
float axisX, axisY, axisZ, axisRz, axisRx, axisRy, lTrigger, rTrigger, gas, throttle, brake;
AnalogStick stick_left,stick_right;
/**
 * Height in pixels of the left stick view, measured once the window has focus. It sets
 * stick_scale.
 */
int stickHeight;

AutofitTextView textline1,textline2,gametext;
    /**
     * Axis numbers for the stick X and Y axes and key codes for the stick thumb buttons, loaded by
     * loadStickKeys. Each is -1 when its preference entry does not exist.
     */
    int stick_leftX,stick_leftY,stick_rightX,stick_rightY,stick_right_thumb,stick_left_thumb;
TriggerAxisReader triggerReader;
/**
 * Latest stick deflections, read through the mapped axis numbers.
 */
float lx,ly,rx,ry;
Context context;
 /**
  * Pixels of stick travel per unit of axis value. It stays 10 until onWindowFocusChanged replaces
  * it with a value based on the stick's size.
  */
 float stick_scale = 10F;
/**
 * Mapped code for each on-screen button, indexed like touch_buttons. Only syncButtonCodes fills
 * it, so it keeps the old codes until that runs after a mapping change.
 */
int[] b_code;

    int[] defaultKeys;
    /**
     * The 14 on-screen buttons in the order onCreate adds them. That list index, not the key
     * number given to each PadButton, is what b_code and the event loops use.
     */
    final ArrayList<PadButton> touch_buttons;
    /**
     * Last reported hat values. Each new event is compared against them so the d-pad buttons only
     * update when the hat changes.
     */
    int lastHatX, lastHatY;
    /**
     * Name of the device behind the latest event, and the one last announced. Both start empty, so
     * the first event from a device with a non-empty name is announced.
     */
    String deviceName, lastDeviceName;
    HatAxisDecoder hatDecoder;
    List<InputDevice.MotionRange> gamepadlist;
    /**
     * State for the stick dialogs: which key pair and thumb key to write, and the texts to show.
     * onCreateContextMenu sets these and the dialog listeners read them later, so each new stick
     * menu overwrites them.
     */
    int stickKey;
    String successText;
    String thumbItem;
    int thumbKey;
    String label;

    /**
     * The activity has no window yet, so this only sets up fields; views are looked up in
     * onCreate.
     */
    public GamepadTest() {
        super();
        this.context = this;
        // Sized to hold the 14 buttons that onCreate adds.
        this.b_code = new int[14];
        this.touch_buttons = new ArrayList<PadButton>();
        // These are the defaults for Key0..Key23: the supported key codes in key-number order, then
        // the stick axes, then the d-pad diagonals. The positions must stay in step with
        // loadStickKeys and the key numbers passed to PadButton in onCreate.
        this.defaultKeys = MainActivity.keyCodes;
        this.stick_scale = 10F;
        this.lastHatX = 0;
        this.lastHatY = 0;
        this.deviceName = "";
        this.lastDeviceName = "";
        this.hatDecoder = new HatAxisDecoder();
        this.gamepadlist = new ArrayList<InputDevice.MotionRange>();
        // -1 means no stick menu has been opened yet.
        this.stickKey = -1;
        this.successText = null;
        this.thumbItem = null;
        this.thumbKey = -1;
        this.label = null;
    }

    /**
     * Shows the toast_image layout as a long toast. It is used to announce a newly seen
     * controller.
     */
    private void toast() {
        View layout = this.getLayoutInflater().inflate(R.layout.toast_image, this.findViewById(R.id.relativeLayout1));
        Toast toast = new Toast(this);
        toast.setView(layout);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
    }

    /**
     * Copies each button's savedValue into b_code by position. Call it after any change that makes
     * buttons reload their saved value, or the event handlers keep matching the old codes.
     */
    final void syncButtonCodes() {
        for (int i = 0, len = this.touch_buttons.size(); i < len; i++)
            this.b_code[i] = this.touch_buttons.get(i).savedValue;
    }

    /**
     * Finds the first of the 14 buttons whose keyCode field equals ref and makes it reload its
     * saved value. Buttons after it are not checked, and if nothing matches, nothing happens.
     * b_code is not touched, so callers follow this with syncButtonCodes.
     */
    final void resetButtonForKey(final int ref) {
        for (int i = 0; i < 14; i++) {
            if (this.touch_buttons.get(i).keyCode != ref) continue;

            this.touch_buttons.get(i).loadSavedValue();
            break;
        }
    }

    /**
     * Makes all 14 buttons reload their saved values. It is used where a change may affect more
     * than one entry.
     */
    final void resetAllButtons() {
        for (int i = 0; i < 14; i++) {
            this.touch_buttons.get(i).loadSavedValue();
        }
    }

    /**
     * Opens a dialog that waits for the next physical key and stores its code as entry Key<ref>.
     * The listener returns true for every key, so the dialog consumes all keys while open,
     * including the volume keys it ignores.
     */
    final void showAssignDialog(final int ref) {
        final AlertDialog.Builder alert = new AlertDialog.Builder(this.context, R.style.AppCompatAlertDialogStyle);
        alert.setOnKeyListener((dialog, keyCode, event) -> {
            // Volume keys are swallowed and leave the dialog open. Back closes it without saving.
            // Any other key is saved.
            if (event.getKeyCode() != KeyEvent.KEYCODE_VOLUME_UP && event.getKeyCode() != KeyEvent.KEYCODE_VOLUME_DOWN) {
                if (event.getKeyCode() != KeyEvent.KEYCODE_BACK) {
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(GamepadTest.this.context).edit();
                    // Example: with ref 5, pressing a key writes Key5 = that key's code, replacing
                    // whatever Key5 held.
                    editor.putInt("Key" + ref, keyCode);
                    editor.commit();
                    // The order matters: the preference is committed first, then the matching
                    // button reloads from it, then b_code is copied from the buttons.
                    resetButtonForKey(ref);
                    syncButtonCodes();
                    Toast.makeText(GamepadTest.this.context, "Button assigned succesfully!!", Toast.LENGTH_SHORT).show();
                }
                dialog.dismiss();
            }
            return true;
        });
        // The buttonmap layout only gives the dialog its content. Input arrives through the key
        // listener above.
        alert.setView(this.getLayoutInflater().inflate(R.layout.buttonmap, null));
        alert.show();
    }

    /**
     * Reads the stick axis entries Key16 to Key19 and the thumb entries Key14 and Key15 into
     * fields. A missing entry gives -1. It runs at startup and after every stick, thumb or reset
     * change, so the motion and key handlers see current values.
     */
    final void loadStickKeys() {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.context);

        this.stick_leftX = prefs.getInt("Key16", -1);
        this.stick_leftY = prefs.getInt("Key17", -1);
        this.stick_rightX = prefs.getInt("Key18", -1);
        this.stick_rightY = prefs.getInt("Key19", -1);
        this.stick_left_thumb = prefs.getInt("Key14", -1);
        this.stick_right_thumb = prefs.getInt("Key15", -1);
    }

    /**
     * Builds the screen: seeds default mappings on first use, creates the trigger reader, sticks
     * and buttons, then loads their codes. The sticks and buttons are created before loadStickKeys
     * and syncButtonCodes run, so those have objects and saved values to read.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_gamepad_test);
        final SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.context);
        final SharedPreferences.Editor editor = defaultSharedPreferences.edit();
        // A "swift" value of 25 records that the defaults were written. Any other value, including
        // the -1 for a missing entry, writes Key0 up to Key(length-1) from defaultKeys and shows
        // the help dialog.
        if (defaultSharedPreferences.getInt("swift", -1) != 25) {
            editor.putInt("swift", 25);
            for (int i = 0; i < this.defaultKeys.length; ++i) {
                editor.putInt("Key".concat(String.valueOf(i)), this.defaultKeys[i]);
            }
            editor.commit();
            final AlertDialog.Builder alertDialog = new AlertDialog.Builder(this.context, R.style.AppCompatAlertDialogStyle);
            alertDialog.setTitle("Important");
            alertDialog.setMessage("Long Tap on Interface Button/Analog Stick followed with Physical Controller Button Press for assignment. \n\nPlease read the User Manual for more info.");
            alertDialog.setPositiveButton("OK", null);
            alertDialog.create().show();
        }
        // Created after the defaults are committed. It is rebuilt whenever a trigger axis is
        // assigned.
        this.triggerReader = new TriggerAxisReader(this.context);
        this.stick_left = new AnalogStick(R.id.lftstick,this,this.context);
        this.stick_right = new AnalogStick(R.id.rstick,this,this.context);
        this.loadStickKeys();
        // The fourth argument is the key number, and the list order differs from it: L1, L2, R1
        // and R2 take 10, 12, 11 and 13, and select and start come last. b_code follows the list
        // order.
        this.touch_buttons.add(new PadButton(R.id.dpadup,this,this.context,0));
        this.touch_buttons.add(new PadButton(R.id.dpadright,this,this.context,1));
        this.touch_buttons.add(new PadButton(R.id.dpaddown,this,this.context,2));
        this.touch_buttons.add(new PadButton(R.id.dpadleft,this,this.context,3));
        this.touch_buttons.add(new PadButton(R.id.face_y,this,this.context,4));
        this.touch_buttons.add(new PadButton(R.id.face_b,this,this.context,5));
        this.touch_buttons.add(new PadButton(R.id.face_a,this,this.context,6));
        this.touch_buttons.add(new PadButton(R.id.face_x,this,this.context,7));
        this.touch_buttons.add(new PadButton(R.id.l1,this,this.context,10));
        this.touch_buttons.add(new PadButton(R.id.l2,this,this.context,12));
        this.touch_buttons.add(new PadButton(R.id.r1,this,this.context,11));
        this.touch_buttons.add(new PadButton(R.id.r2,this,this.context,13));
        this.touch_buttons.add(new PadButton(R.id.select,this,this.context,8));
        this.touch_buttons.add(new PadButton(R.id.but_start,this,this.context,9));
        // b_code is filled only once every button exists.
        this.syncButtonCodes();
        this.textline1 = this.findViewById(R.id.textLine1);
        this.textline2 = this.findViewById(R.id.textLine2);
        this.gametext = this.findViewById(R.id.gameText);
        this.gametext.setText("Press Controller Button or Move Analog Stick");
    }

    /**
     * A long press on a stick or button opens a mapping dialog instead of a real context menu, and
     * contextMenu itself gets no items. Buttons go to showAssignDialog or the trigger choice, and
     * sticks go to an axis-pair list.
     */
    @Override
    public void onCreateContextMenu(final ContextMenu contextMenu, final View view, final ContextMenu.ContextMenuInfo contextMenuInfo) {
        super.onCreateContextMenu(contextMenu, view, contextMenuInfo);
        final int id = view.getId();
        String title = null;
        if (id != R.id.lftstick && id != R.id.rstick) {
            // ids 12 and 13 are the L2/R2 triggers, which may be mapped to an axis
            if (id == 12 || id == 13) {
                // The first choice maps the trigger to a motion axis. The second captures a key,
                // as for any other button.
                final ArrayAdapter<String> dialogAdapter = new ArrayAdapter<String>(this, android.R.layout.select_dialog_item);
                dialogAdapter.add("Assign Trigger Axis");
                dialogAdapter.add("Assign as Button");
                final AlertDialog.Builder triggerAlert = new AlertDialog.Builder(this.context, R.style.AppCompatAlertDialogStyle);

                triggerAlert.setTitle("Assign Trigger");
                triggerAlert.setAdapter(dialogAdapter, (dialog, which) -> {
                    switch (which) {
                        case 0: {
                            final ArrayAdapter<String> axisAdapter = new ArrayAdapter<String>(GamepadTest.this, android.R.layout.select_dialog_item);
                            axisAdapter.add("AXIS_X");
                            axisAdapter.add("AXIS_Y");
                            axisAdapter.add("AXIS_Z");
                            axisAdapter.add("AXIS_RX");
                            axisAdapter.add("AXIS_RY");
                            axisAdapter.add("AXIS_RZ");
                            axisAdapter.add("AXIS_LTRIGGER");
                            axisAdapter.add("AXIS_RTRIGGER");
                            axisAdapter.add("AXIS_BRAKE");
                            axisAdapter.add("AXIS_GAS");
                            axisAdapter.add("AXIS_THROTTLE");
                            // The editor is created before the axis list opens, and its listener
                            // reuses it for whichever position is picked.
                            final SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(GamepadTest.this.context).edit();
                            final AlertDialog.Builder alert;
                            alert = new AlertDialog.Builder(context,R.style.AppCompatAlertDialogStyle);
                            alert.setTitle("Select Trigger Axis");
                            alert.setAdapter(axisAdapter,new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The list position maps to the MotionEvent axis constant of
                                    // the same name. The adapter order and these cases must match.
                                    switch (which) {
                                        case 0: {
                                            editor.putInt("Key" + id, MotionEvent.AXIS_X);
                                            editor.commit();
                                            break;
                                        }
                                        case 1: {
                                            editor.putInt("Key" + id, MotionEvent.AXIS_Y);
                                            editor.commit();
                                            break;
                                        }
                                        case 2: {
                                            editor.putInt("Key" + id, MotionEvent.AXIS_Z);
                                            editor.commit();
                                            break;
                                        }
                                        case 3: {
                                            editor.putInt("Key" + id, MotionEvent.AXIS_RX);
                                            editor.commit();
                                            break;
                                        }
                                        case 4: {
                                            editor.putInt("Key" + id, MotionEvent.AXIS_RY);
                                            editor.commit();
                                            break;
                                        }
                                        case 5: {
                                            editor.putInt("Key" + id, MotionEvent.AXIS_RZ);
                                            editor.commit();
                                            break;
                                        }
                                        case 6: {
                                            editor.putInt("Key" + id, MotionEvent.AXIS_LTRIGGER);
                                            editor.commit();
                                            break;
                                        }
                                        case 7: {
                                            editor.putInt("Key" + id, MotionEvent.AXIS_RTRIGGER);
                                            editor.commit();
                                            break;
                                        }
                                        case 8: {
                                            editor.putInt("Key" + id, MotionEvent.AXIS_BRAKE);
                                            editor.commit();
                                            break;
                                        }
                                        case 9: {
                                            editor.putInt("Key" + id, MotionEvent.AXIS_GAS);
                                            editor.commit();
                                            break;
                                        }
                                        case 10: {
                                            editor.putInt("Key" + id, MotionEvent.AXIS_THROTTLE);
                                            editor.commit();
                                            break;
                                        }
                                    }
                                    // The isTrigger flag is written after the axis entry,
                                    // whichever position was picked.
                                    editor.putBoolean("isTrigger", true);
                                    editor.commit();
                                    Toast.makeText(context, "Trigger assigned as Axis.", Toast.LENGTH_SHORT).show();
                                    // Every button reloads and b_code is resynced. A new
                                    // TriggerAxisReader then replaces the old one, so
                                    // onGenericMotionEvent uses it from the next event onward.
                                    resetAllButtons();
                                    syncButtonCodes();
                                    triggerReader = new TriggerAxisReader(context);
                                    dialog.dismiss();
                                }
                            });
                            alert.create().show();
                            break;
                        }
                        case 1: {
                            GamepadTest.this.showAssignDialog(id);
                            break;
                        }
                    }
                    // Closes the first list. In case 0 the axis list has already been shown and
                    // stays open.
                    dialog.dismiss();
                });


                triggerAlert.create().show();
                return;
            }
            // Every other button view goes straight to key capture, and its view id is used as the
            // entry number.
            this.showAssignDialog(id);
            return;
        }
        // stickKey is the first of two consecutive stick keys (16/17 left, 18/19 right), and
        // thumbKey is the thumb-button key (14 left, 15 right), matching loadStickKeys. They are
        // fields because the item listener reads them later.
        if (id == R.id.lftstick) {
            this.stickKey = 16;
            title = "Left Stick Assignment";
            this.successText = "Left Analog assigned succesfully!!";
            this.thumbItem = "Assign Left Thumb button";
            this.thumbKey = 14;
        } else if (id == R.id.rstick) {
            this.stickKey = 18;
            title = "Right Stick Assignment";
            this.successText = "Right Analog assigned succesfully!!";
            this.thumbItem = "Assign Right Thumb button";
            this.thumbKey = 15;
        }
        // Axis pairs are listed as X & Y. Each reversed entry swaps which axis drives the
        // horizontal and which drives the vertical motion. The last item opens key capture for the
        // stick's thumb button.
        final ArrayAdapter<String> dialogAdapter = new ArrayAdapter<String>(this, android.R.layout.select_dialog_item);
        dialogAdapter.add("AXIS_X & AXIS_Y");
        dialogAdapter.add("AXIS_Z & AXIS_RZ");
        dialogAdapter.add("AXIS_RX & AXIS_RY");
        dialogAdapter.add("AXIS_Y & AXIS_X");
        dialogAdapter.add("AXIS_RZ & AXIS_Z");
        dialogAdapter.add("AXIS_RY & AXIS_RX");
        dialogAdapter.add(this.thumbItem);
        final SharedPreferences.Editor stickEditor = PreferenceManager.getDefaultSharedPreferences(this.context).edit();


        final AlertDialog.Builder builder = new AlertDialog.Builder(this.context, R.style.AppCompatAlertDialogStyle);
        builder.setTitle(title);
        builder.setAdapter(dialogAdapter, (dialog, item) -> {
            // the stick's X and Y axes are stored under two consecutive keys
            final int firstKey = GamepadTest.this.stickKey;
            final int secondKey = GamepadTest.this.stickKey + 1;
            // Each case writes MotionEvent axis numbers that match the list labels: 0 and 1 are
            // AXIS_X and AXIS_Y, 11 and 14 are AXIS_Z and AXIS_RZ, and 12 and 13 are AXIS_RX and
            // AXIS_RY. Example: for the left stick, item 4 writes Key16 = 14 and Key17 = 11.
            switch (item) {
                case 0: {
                    stickEditor.putInt("Key".concat(String.valueOf(firstKey)), 0);
                    stickEditor.putInt("Key".concat(String.valueOf(secondKey)), 1);
                    stickEditor.commit();
                    Toast.makeText(GamepadTest.this.context, GamepadTest.this.successText, Toast.LENGTH_SHORT).show();
                    break;
                }
                case 1: {
                    stickEditor.putInt("Key".concat(String.valueOf(firstKey)), 11);
                    stickEditor.putInt("Key".concat(String.valueOf(secondKey)), 14);
                    stickEditor.commit();
                    Toast.makeText(GamepadTest.this.context, GamepadTest.this.successText, Toast.LENGTH_SHORT).show();
                    break;
                }
                case 2: {
                    stickEditor.putInt("Key".concat(String.valueOf(firstKey)), 12);
                    stickEditor.putInt("Key".concat(String.valueOf(secondKey)), 13);
                    stickEditor.commit();
                    Toast.makeText(GamepadTest.this.context, GamepadTest.this.successText, Toast.LENGTH_SHORT).show();
                    break;
                }
                case 3: {
                    stickEditor.putInt("Key".concat(String.valueOf(firstKey)), 1);
                    stickEditor.putInt("Key".concat(String.valueOf(secondKey)), 0);
                    stickEditor.commit();
                    Toast.makeText(GamepadTest.this.context, GamepadTest.this.successText, Toast.LENGTH_SHORT).show();
                    break;
                }
                case 4: {
                    stickEditor.putInt("Key".concat(String.valueOf(firstKey)), 14);
                    stickEditor.putInt("Key".concat(String.valueOf(secondKey)), 11);
                    stickEditor.commit();
                    Toast.makeText(GamepadTest.this.context, GamepadTest.this.successText, Toast.LENGTH_SHORT).show();
                    break;
                }
                case 5: {
                    stickEditor.putInt("Key".concat(String.valueOf(firstKey)), 13);
                    stickEditor.putInt("Key".concat(String.valueOf(secondKey)), 12);
                    stickEditor.commit();
                    Toast.makeText(GamepadTest.this.context, GamepadTest.this.successText, Toast.LENGTH_SHORT).show();
                    break;
                }
                // Opens key capture for the thumb button. The list dialog is dismissed below while
                // this one stays open.
                case 6: {
                    final AlertDialog.Builder thumbBuilder = new AlertDialog.Builder(GamepadTest.this.context, R.style.AppCompatAlertDialogStyle);
                    thumbBuilder.setOnKeyListener((thumbDialog, thumbCode, thumbEvent) -> {
                        if (thumbEvent.getKeyCode() != KeyEvent.KEYCODE_VOLUME_UP && thumbEvent.getKeyCode() != KeyEvent.KEYCODE_VOLUME_DOWN) {
                            if (thumbEvent.getKeyCode() != KeyEvent.KEYCODE_BACK) {
                                final SharedPreferences.Editor thumbEditor = PreferenceManager.getDefaultSharedPreferences(GamepadTest.this.context).edit();
                                // thumbKey is read when the key arrives, so it belongs to
                                // whichever stick menu set it last. loadStickKeys follows, so
                                // onKeyDown and onKeyUp see the new thumb code at once.
                                thumbEditor.putInt("Key" + GamepadTest.this.thumbKey, thumbCode);
                                thumbEditor.commit();
                                GamepadTest.this.loadStickKeys();
                                Toast.makeText(GamepadTest.this.context, "Button assigned succesfully!!", Toast.LENGTH_SHORT).show();
                            }
                            thumbDialog.dismiss();
                        }
                        return true;
                    });
                    thumbBuilder.setView(GamepadTest.this.getLayoutInflater().inflate(R.layout.buttonmap, null));
                    thumbBuilder.show();
                    break;
                }
            }
            // Refreshes the stick and thumb keys from the preferences as they stand when the list
            // item is picked; a thumb key is refreshed again once it is pressed.
            GamepadTest.this.loadStickKeys();
            dialog.dismiss();
        });
        builder.create().show();
    }

    /**
     * Adds the menu whose refresh item resets all mappings.
     */
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        this.getMenuInflater().inflate(R.menu.menu_gamepad_test, menu);
        return true;
    }

    /**
     * Handles one joystick motion event in four steps: trigger axes, d-pad hat changes, stick
     * positions, then the text readout and device announcement. It returns true for every event,
     * so none reach the base class.
     */
    @Override
    public boolean onGenericMotionEvent(final MotionEvent motionEvent) {
        // The reader is used only when it exists and its useTrigger is set. Each trigger axis then
        // acts as a button whose code is its axis number. Any button whose b_code equals axisA or
        // axisB is dimmed while that axis reads as pressed and highlighted otherwise, and this is
        // refreshed on every event.
        if (this.triggerReader != null && this.triggerReader.useTrigger) {
            final boolean axisAPressed = this.triggerReader.isAxisAPressed(motionEvent);
            final int axisA = this.triggerReader.axisA;
            final boolean axisBPressed = this.triggerReader.isAxisBPressed(motionEvent);
            final int axisB = this.triggerReader.axisB;
            if (axisAPressed) {
                for (int i = 0; i < 14; ++i) {
                    if (this.b_code[i] == axisA) {
                        this.touch_buttons.get(i).dimButton();
                    }
                }
            } else {
                for (int j = 0; j < 14; ++j) {
                    if (this.b_code[j] == axisA) {
                        this.touch_buttons.get(j).highlightButton();
                    }
                }
            }
            if (axisBPressed) {
                for (int k = 0; k < 14; ++k) {
                    if (this.b_code[k] == axisB) {
                        this.touch_buttons.get(k).dimButton();
                    }
                }
            } else {
                for (int l = 0; l < 14; ++l) {
                    if (this.b_code[l] == axisB) {
                        this.touch_buttons.get(l).highlightButton();
                    }
                }
            }
        }
        // D-pad reported through the hat axes; only react when the hat state changed
        if (HatAxisDecoder.isNotDpad(motionEvent)) {
            final int hatX = this.hatDecoder.hatX(motionEvent);
            final int hatY = this.hatDecoder.hatY(motionEvent);
            // A value of 2 means neither hat axis moved, so repeated events don't touch the
            // buttons. lastHatX and lastHatY start at 0, so a hat that is centred from the start is
            // never reported.
            int unchanged = (this.lastHatX == hatX) ? 1 : 0;
            if (this.lastHatY == hatY) {
                unchanged++;
            }
            if (unchanged != 2) {
                this.lastHatX = hatX;
                this.lastHatY = hatY;
                // A non-zero hat value is matched directly against b_code, so it is treated as a
                // key code. A value of 0 releases both horizontal directions.
                if (hatX != 0) {
                    for (int i = 0; i < 14; ++i) {
                        if (this.b_code[i] == hatX) {
                            this.touch_buttons.get(i).dimButton();
                        }
                    }
                } else {
                    for (int i = 0; i < 14; ++i) {
                        if (this.b_code[i] == KeyEvent.KEYCODE_DPAD_LEFT || this.b_code[i] == KeyEvent.KEYCODE_DPAD_RIGHT) {
                            this.touch_buttons.get(i).highlightButton();
                        }
                    }
                }
                // A value of 0 here releases both vertical directions.
                if (hatY != 0) {
                    for (int i = 0; i < 14; ++i) {
                        if (this.b_code[i] == hatY) {
                            this.touch_buttons.get(i).dimButton();
                        }
                    }
                } else {
                    for (int i = 0; i < 14; ++i) {
                        if (this.b_code[i] == KeyEvent.KEYCODE_DPAD_UP || this.b_code[i] == KeyEvent.KEYCODE_DPAD_DOWN) {
                            this.touch_buttons.get(i).highlightButton();
                        }
                    }
                }
            }
        }
        // The mapped axis numbers choose which values drive each stick.
        this.lx = motionEvent.getAxisValue(this.stick_leftX);
        this.ly = motionEvent.getAxisValue(this.stick_leftY);
        this.rx = motionEvent.getAxisValue(this.stick_rightX);
        this.ry = motionEvent.getAxisValue(this.stick_rightY);
        // Each stick is drawn at its saved origin plus the scaled deflection. Example: with
        // stick_scale 10, lx = 0.5 and ly = -0.2, the left stick moves 5 pixels right and 2 up.
        this.stick_left.moveTo(this.stick_left.originX + this.stick_scale * this.lx, this.stick_left.originY + this.stick_scale * this.ly);
        this.stick_right.moveTo(this.stick_right.originX + this.stick_scale * this.rx, this.stick_right.originY + this.stick_scale * this.ry);

        // Every standard axis is read whatever the mapping, for the two text lines.
        this.axisX = motionEvent.getAxisValue(MotionEvent.AXIS_X);
        this.axisY = motionEvent.getAxisValue(MotionEvent.AXIS_Y);
        this.axisZ = motionEvent.getAxisValue(MotionEvent.AXIS_Z);
        this.axisRz = motionEvent.getAxisValue(MotionEvent.AXIS_RZ);
        this.axisRx = motionEvent.getAxisValue(MotionEvent.AXIS_RX);
        this.axisRy = motionEvent.getAxisValue(MotionEvent.AXIS_RY);
        this.lTrigger = motionEvent.getAxisValue(MotionEvent.AXIS_LTRIGGER);
        this.rTrigger = motionEvent.getAxisValue(MotionEvent.AXIS_RTRIGGER);
        this.brake = motionEvent.getAxisValue(MotionEvent.AXIS_BRAKE);
        this.gas = motionEvent.getAxisValue(MotionEvent.AXIS_GAS);
        this.throttle = motionEvent.getAxisValue(MotionEvent.AXIS_THROTTLE);
        this.textline1.setText("AXIS_X = " + this.axisX + "  AXIS_Y = " + this.axisY + "  AXIS_Z = " + this.axisZ
                + "  AXIS_RZ = " + this.axisRz + "  AXIS_BRAKE = " + this.brake);
        this.textline2.setText("AXIS_RX = " + this.axisRx + "  AXIS_RY = " + this.axisRy + "  LTRIGGER = " + this.lTrigger
                + "  RTRIGGER = " + this.rTrigger + "  AXIS_GAS = " + this.gas + "  AXIS_THROTTLE = " + this.throttle);
        // A null device keeps the previous name, so the announcement below only fires when a
        // differently named device reports.
        if (motionEvent.getDevice() != null) {
            this.deviceName = motionEvent.getDevice().getName();
        }
        if (!this.deviceName.contentEquals(this.lastDeviceName)) {
            this.gametext.setText(("Controller Connected : " + this.deviceName));
            // The name is stored under "control" each time a different device is announced.
            PreferenceManager.getDefaultSharedPreferences(this.context).edit().putString("control", this.deviceName).commit();
            this.toast();
            this.lastDeviceName = this.deviceName;
        }
        return true;
    }

    /**
     * Mirrors key presses on the screen. A key equal to a thumb code presses that stick; otherwise
     * every button mapped to the key is dimmed. The code is shown, and a new device is announced.
     */
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent keyEvent) {
        // Menu, search and volume return false so the system handles them. Back goes to the base
        // class.
        if (keyCode != KeyEvent.KEYCODE_MENU && keyCode != KeyEvent.KEYCODE_SEARCH) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_VOLUME_UP:
                case KeyEvent.KEYCODE_VOLUME_DOWN:
                    break;
                default:
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        return super.onKeyDown(keyCode, keyEvent);
                    }
                    this.textline2.setText("Key Pressed =" + keyCode);
                    // If both thumb entries hold the same code, the left stick wins. A thumb key
                    // never dims a button, even if a button shares its code.
                    if (keyCode == this.stick_left_thumb || keyCode == this.stick_right_thumb) {
                        AnalogStick analogStick;
                        if (keyCode == this.stick_left_thumb) {
                            analogStick = this.stick_left;
                        } else {
                            analogStick = this.stick_right;
                        }
                        analogStick.press();
                    } else {
                        for (int i = 0; i < 14; ++i) {
                            if (this.b_code[i] == keyCode) {
                                this.touch_buttons.get(i).dimButton();
                            }
                        }
                    }
                    // This is the same device-change check as in onGenericMotionEvent.
                    if (keyEvent.getDevice() != null) {
                        this.deviceName = keyEvent.getDevice().getName();
                    }
                    if (!this.deviceName.contentEquals(this.lastDeviceName)) {
                        this.gametext.setText(("Controller Connected : " + this.deviceName));
                        PreferenceManager.getDefaultSharedPreferences(this.context).edit().putString("control", this.deviceName).commit();
                        this.toast();
                        this.lastDeviceName = this.deviceName;
                    }
                    return true;
            }
        }
        return false;
    }

    /**
     * Undoes onKeyDown: it releases the stick, or highlights every button mapped to the key.
     * Unlike onKeyDown, menu, search and volume keys are not passed on; they return true.
     */
    @Override
    public boolean onKeyUp(final int keyCode, final KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return super.onKeyUp(keyCode, keyEvent);
        }
        if (keyCode == this.stick_left_thumb || keyCode == this.stick_right_thumb) {
            AnalogStick analogStick;
            if (keyCode == this.stick_left_thumb) {
                analogStick = this.stick_left;
            } else {
                analogStick = this.stick_right;
            }
            analogStick.release();
            return true;
        }
        for (int i = 0; i < 14; ++i) {
            if (this.b_code[i] == keyCode) {
                this.touch_buttons.get(i).highlightButton();
            }
        }
        return true;
    }

    /**
     * The refresh item asks for confirmation, then rewrites every KeyN entry from defaultKeys and
     * leaves the "swift" marker as it is. Every item, refresh included, is also passed to the base
     * class.
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.refresh) {
            new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle)
                    .setTitle("Reset assignments")
                    .setMessage("Are you sure you wish to reset all assignments?")
                    .setPositiveButton("Yes", (dialog, id) -> {
                        final SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this.context).edit();
                        for (int i = 0; i < this.defaultKeys.length; ++i) {
                            editor.putInt("Key".concat(String.valueOf(i)), this.defaultKeys[i]);
                        }
                        editor.commit();
                        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(this.context, R.style.AppCompatAlertDialogStyle);
                        alertDialog.setTitle("Important");
                        alertDialog.setMessage("Successfully assigned default key values. Long press on Button/Analog Stick to assign manually.");
                        alertDialog.setPositiveButton("OK", null);
                        alertDialog.create().show();
                        // Reloads in dependency order: stick keys from the preferences, then every
                        // button, then b_code from the buttons. "isTrigger" and the current
                        // TriggerAxisReader stay as they are.
                        this.loadStickKeys();
                        this.resetAllButtons();
                        this.syncButtonCodes();
                    }).setNegativeButton("No", null).show();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Layout sizes are known once the window has focus, so the stick scale and origins are set
     * here. Each time focus returns, the stick is measured again and the origins are saved anew.
     */
    @Override
    public void onWindowFocusChanged(final boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            this.stickHeight = this.findViewById(R.id.lftstick).getHeight();
            // stick travel scales with the stick image size
            this.stick_scale = this.stickHeight * 0.08203125F;
            // The origins are saved here, and onGenericMotionEvent adds the scaled deflection to
            // them on every event.
            this.stick_left.saveOrigin();
            this.stick_right.saveOrigin();
        }
    }
}
