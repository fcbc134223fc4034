/*
 * Lets the user assign physical keys and analog axes to the entries of a controller layout,
 * keeping every choice in the default SharedPreferences. onCreate picks a string array from the
 * saved "gamepad" value and lists it. Each tap on a row builds a fresh key-capture dialog plus
 * four axis-choice builders, whose listeners write "Key<position>", "LX", "LY", "RX" or "RY" and
 * the matching "Select1" to "Select4" row index. The lifecycle methods keep the shared "IME"
 * preference at 2 from creation through resume and set it to 1 in onStop. Apart from the context
 * field and six int tables, all state lives in preferences.
 */
package com.gallanix.gc2tpro;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Toast;

/**
 * Extends the plain platform Activity, so its three overrides run in the standard order: onCreate
 * once, then onResume each time it comes to the foreground, and onStop when it stops being
 * visible.
 */
public class GamepadActivity extends Activity {

	/**
	 * Each of the six tables holds twenty ints at indexes 0 to 19, the same range of list
	 * positions for which the click handler shows the mapping dialog.
	 */
	int[] buttonMapA = {0x124, 0x125, 0x126, 0x127, 0x12C, 0x12D, 0x12E, 0x12F, 0x120, 0x123, 0x12A, 0x12B, 0x128, 0x129, 0x121, 0x122, 0, 1, 2, 5};
	int[] buttonMapB = {683, 684, 685, 682, 308, 305, 304, 307, 
			158, 315, 10, 9, 310, 311, 317, 318, 0, 1, 2, 5};
	int[] buttonMapC = {683, 684, 685, 682, 308, 305, 304, 307, 
			314, 315, 310, 311, 1002, 1005, 317, 318, 0, 1, 3, 4};
	/**
	 * buttonMapD and buttonMapE hold the same twenty values, entry for entry.
	 */
	int[] buttonMapD = {683, 684, 685, 682, 307, 306, 305, 304, 
			312, 313, 308, 309, 310, 311, 314, 315, 0, 1, 2, 5};
	int[] buttonMapE = {683, 684, 685, 682, 307, 306, 305, 304, 
			312, 313, 308, 309, 310, 311, 314, 315, 0, 1, 2, 5};
	/**
	 * Unlike the other five tables, this one holds -1 at indexes 8 and 9.
	 */
	int[] buttonMapF = {312, 315, 313, 314, 306, 307, 304, 305, -1, -1,
			308, 309, 316, 5, 310, 311, 0, 1, 3, 4};
		
	
	/**
	 * Set to this activity when the instance is constructed. The anonymous listeners use it for
	 * dialogs, toasts and preference handles because inside a listener, this refers to the
	 * listener.
	 */
	final Context context = this;
	/**
	 * Inflates the layout, chooses and lists the controller entries, and wires the per-row mapping
	 * dialogs, writing IME = 2 both before and after that setup.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {	
		super.onCreate(savedInstanceState);
		// Must run before findViewById, since ListView2 is looked up in the layout inflated here.
		setContentView(R.layout.activity_gamepad);
		
		
		// IME is set to 2 as the first preference write, again at the end of onCreate, and in
		// onResume. onStop is the only place that writes 1.
		SharedPreferences prefs4 = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor edit4 = prefs4.edit();
		edit4.putInt("IME", 2);
		// commit writes synchronously and returns only once the value is stored, so IME is
		// persisted before the list setup begins.
		edit4.commit();
		
		// The default -1 means no saved choice. Controller3 is loaded up front, so it covers -1, 1
		// and any other value; only 0 switches to Controller2. For example, a stored 7 fails both
		// equality tests and keeps Controller3.
		int controlArray = prefs4.getInt("gamepad", -1);	
		String[] ControllerButtons = getResources().getStringArray(R.array.Controller3);
		
		if(controlArray != -1){
			if(controlArray == 0){
				ControllerButtons = getResources().getStringArray(R.array.Controller2);
			}
			else if(controlArray == 1){
				 ControllerButtons = getResources().getStringArray(R.array.Controller3);
			}
		}
		
	    // Each string in the chosen array becomes one row. A row's index is the position handed to
	    // the click listener and used as the key-name suffix.
	    ListView ControllerList = findViewById(R.id.ListView2);
	    // The row count equals the length of the chosen array, and each row is drawn with the
	    // list_item layout.
	    ControllerList.setAdapter(new ArrayAdapter<String>(this, R.layout.list_item, ControllerButtons));

	    ControllerList.setTextFilterEnabled(true);
	    // Every tap rebuilds all dialogs from scratch, so the saved Select indexes are re-read
	    // each time and always reflect the latest commit.
	    ControllerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	    	// position is declared final so the anonymous key listener can capture it. The view
	    	// and id arguments are not read.
	    	public void onItemClick(AdapterView<?> parent, View view, final int position, long id)
	    		{
	    		
	    		// Builder for the key-capture dialog. A key press, not a button, records the
	    		// mapping through the listener set below.
	    		AlertDialog.Builder alert = new AlertDialog.Builder(context);
	    		
	    		// Stores the pressed key code for this list position; back and volume keys are ignored
	    		alert.setTitle("Button Mapping").setOnKeyListener(new DialogInterface.OnKeyListener() {
					// Runs for each key event the dialog receives while it has focus. The switch
					// tests event.getKeyCode(), which carries the same value as the keyCode
					// parameter that is stored.
					public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
						switch (event.getKeyCode()) {
						// Back, volume up and volume down only break, but the method still returns
						// true. These events therefore count as handled, and the dialog's own Back
						// handling never runs for them.
						case KeyEvent.KEYCODE_BACK:
							break;
						case KeyEvent.KEYCODE_VOLUME_UP:
							break;
						case KeyEvent.KEYCODE_VOLUME_DOWN:
							break;

						// Any other key is saved under "Key" + position. For example, tapping row
						// 3 and then pressing a key with code 100 stores Key3 = 100, shows a toast
						// reading 100 and closes the dialog. Mapping the same row again overwrites
						// the earlier code.
						default:
							SharedPreferences prefs2 = PreferenceManager.getDefaultSharedPreferences(context);
							
							SharedPreferences.Editor edit = prefs2.edit();
							// Because the name is built by concatenation, row 0 writes Key0 and
							// row 19 writes Key19. Together with the position switch, these are
							// the only Key entries this screen can write.
							edit.putInt("Key" + position, keyCode);
							edit.commit();
							
							// The toast shows the raw integer key code, not a key name.
							Toast.makeText(context, String.valueOf(keyCode), Toast.LENGTH_SHORT).show();
							// Dismissing right after the write means each opened dialog stores
							// exactly one key.
							dialog.dismiss();
							break;
						}
														
						// Returning true for every key, stored or ignored, keeps each event from
						// reaching the dialog's default key handling.
						return true;
					}
					
				}).create();
	    		

	    		// The FrameLayout is given to the builder before create(), so the built dialog
	    		// uses it as custom content. R.layout.message is then inflated into it through the
	    		// dialog's own inflater.
	    		FrameLayout fl = new FrameLayout(context);
	    		alert.setView(fl);
	    		// The dialog that the position switch at the end of this handler shows; create()
	    		// alone does not display it.
	    		AlertDialog mappingDialog = alert.create();
	    		mappingDialog.getLayoutInflater().inflate(R.layout.message, fl);
	    		// Twenty-two labels at indexes 0 to 21. Each axis listener maps row i to the
	    		// MotionEvent axis named by items[i], so reordering this array would pair labels
	    		// with the wrong stored axes.
	    		final CharSequence[] items = {"X", "Y", "Z","RX", "RY", "RZ", "GENERIC_1", "GENERIC_2", "GENERIC_3", "GENERIC_4", "GENERIC_5", "GENERIC_6", "GENERIC_7", "GENERIC_8", "GENERIC_9", "GENERIC_10",
	    				"GENERIC_11", "GENERIC_12", "GENERIC_13", "GENERIC_14", "GENERIC_15", "GENERIC_16"};
	    		
	    		
	    		// Left-stick X chooser. The saved Select1 index marks its checked row, and the
	    		// default -1 leaves no row checked.
	    		AlertDialog.Builder stickLX = new AlertDialog.Builder(context);
	    		stickLX.setTitle("Select Left Analog X-Axis");
	    		// Every handler here reads and writes this same default SharedPreferences file, so
	    		// the value read here reflects any earlier commit, including one from a previous
	    		// launch.
	    		SharedPreferences prefss = PreferenceManager.getDefaultSharedPreferences(context);
				final int select1 = prefss.getInt("Select1", -1);
	    		// Cancel has a null listener, so it only closes the dialog and writes nothing.
	    		stickLX.setNegativeButton("Cancel",null);
	    		// A single-choice click fires on the first tap, writes immediately and then
	    		// dismisses; there is no separate confirm step.
	    		stickLX.setSingleChoiceItems(items, select1, new DialogInterface.OnClickListener() {

					// Saves the chosen axis constant under LX and the row index under Select1 in
					// one commit. For example, tapping row 3 ("RX") stores LX =
					// MotionEvent.AXIS_RX and Select1 = 3, so row 3 is checked the next time this
					// chooser is built.
					public void onClick(DialogInterface dialog, int item) {
	    				switch(item){
	    				// Only row 0 shows a toast; every other row saves without feedback.
	    				case 0:
	    					Toast.makeText(context, "X", Toast.LENGTH_SHORT).show();
	    					SharedPreferences prefs2 = PreferenceManager.getDefaultSharedPreferences(context);
	    					SharedPreferences.Editor edit2 = prefs2.edit();
	    					// LX keeps the platform axis constant for input use, while Select1
	    					// keeps the row index that setSingleChoiceItems needs to mark the
	    					// checked row.
	    					edit2.putInt("LX", MotionEvent.AXIS_X);
	    					edit2.putInt("Select1", 0);
	    					edit2.commit();
	    					break;
	    				case 1:
	    					SharedPreferences prefs3 = PreferenceManager.getDefaultSharedPreferences(context);
	    					SharedPreferences.Editor edit3 = prefs3.edit();
	    					edit3.putInt("LX", MotionEvent.AXIS_Y);
	    					edit3.putInt("Select1", 1);
	    					edit3.commit();
	    					break;
	    				case 2:
	    					SharedPreferences prefs7 = PreferenceManager.getDefaultSharedPreferences(context);
	    					SharedPreferences.Editor edit7 = prefs7.edit();
	    					edit7.putInt("LX", MotionEvent.AXIS_Z);
	    					edit7.putInt("Select1", 2);
	    					edit7.commit();
	    					break;
	    				case 3:
	    					SharedPreferences prefs8 = PreferenceManager.getDefaultSharedPreferences(context);
	    					SharedPreferences.Editor edit8 = prefs8.edit();
	    					edit8.putInt("LX", MotionEvent.AXIS_RX);
	    					edit8.putInt("Select1", 3);
	    					edit8.commit();
	    					break;
	    				case 4:
	    					SharedPreferences prefs9 = PreferenceManager.getDefaultSharedPreferences(context);
	    					SharedPreferences.Editor edit9 = prefs9.edit();
	    					edit9.putInt("LX", MotionEvent.AXIS_RY);
	    					edit9.putInt("Select1", 4);
	    					edit9.commit();
	    					break;
	    				case 5:
	    					SharedPreferences prefs10 = PreferenceManager.getDefaultSharedPreferences(context);
	    					SharedPreferences.Editor edit10 = prefs10.edit();
	    					edit10.putInt("LX", MotionEvent.AXIS_RZ);
	    					edit10.putInt("Select1", 5);
	    					edit10.commit();
	    					break;
	    				case 6:
	    					SharedPreferences prefs11 = PreferenceManager.getDefaultSharedPreferences(context);
	    					SharedPreferences.Editor edit11 = prefs11.edit();
	    					// Rows 6 to 21 map to AXIS_GENERIC_1 through AXIS_GENERIC_16, so the
	    					// generic number is always the row index minus 5. For example, row 10
	    					// gives AXIS_GENERIC_5.
	    					edit11.putInt("LX", MotionEvent.AXIS_GENERIC_1);
	    					edit11.putInt("Select1", 6);
	    					edit11.commit();
	    					break;
	    				case 7:
	    					SharedPreferences prefs12 = PreferenceManager.getDefaultSharedPreferences(context);
	    					SharedPreferences.Editor edit12 = prefs12.edit();
	    					edit12.putInt("LX", MotionEvent.AXIS_GENERIC_2);
	    					edit12.putInt("Select1", 7);
	    					edit12.commit();
	    					break;
	    				case 8:
	    					SharedPreferences prefs13 = PreferenceManager.getDefaultSharedPreferences(context);
	    					SharedPreferences.Editor edit13 = prefs13.edit();
	    					edit13.putInt("LX", MotionEvent.AXIS_GENERIC_3);
	    					edit13.putInt("Select1", 8);
	    					edit13.commit();
	    					break;
	    				case 9:
	    					SharedPreferences prefs14 = PreferenceManager.getDefaultSharedPreferences(context);
	    					SharedPreferences.Editor edit14 = prefs14.edit();
	    					edit14.putInt("LX", MotionEvent.AXIS_GENERIC_4);
	    					edit14.putInt("Select1", 9);
	    					edit14.commit();
	    					break;
	    				case 10:
	    					SharedPreferences prefs15 = PreferenceManager.getDefaultSharedPreferences(context);
	    					SharedPreferences.Editor edit15 = prefs15.edit();
	    					edit15.putInt("LX", MotionEvent.AXIS_GENERIC_5);
	    					edit15.putInt("Select1", 10);
	    					edit15.commit();
	    					break;
	    				case 11:
	    					SharedPreferences prefs16 = PreferenceManager.getDefaultSharedPreferences(context);
	    					SharedPreferences.Editor edit16 = prefs16.edit();
	    					edit16.putInt("LX", MotionEvent.AXIS_GENERIC_6);
	    					edit16.putInt("Select1", 11);
	    					edit16.commit();
	    					break;
	    				case 12:
	    					SharedPreferences prefs17 = PreferenceManager.getDefaultSharedPreferences(context);
	    					SharedPreferences.Editor edit17 = prefs17.edit();
	    					edit17.putInt("LX", MotionEvent.AXIS_GENERIC_7);
	    					edit17.putInt("Select1", 12);
	    					edit17.commit();
	    					break;
	    				case 13:
	    					SharedPreferences prefs18 = PreferenceManager.getDefaultSharedPreferences(context);
	    					SharedPreferences.Editor edit18 = prefs18.edit();
	    					edit18.putInt("LX", MotionEvent.AXIS_GENERIC_8);
	    					edit18.putInt("Select1", 13);
	    					edit18.commit();
	    					break;
	    				case 14:
	    					SharedPreferences prefs19 = PreferenceManager.getDefaultSharedPreferences(context);
	    					SharedPreferences.Editor edit19 = prefs19.edit();
	    					edit19.putInt("LX", MotionEvent.AXIS_GENERIC_9);
	    					edit19.putInt("Select1", 14);
	    					edit19.commit();
	    					break;
	    				case 15:
	    					SharedPreferences prefs20 = PreferenceManager.getDefaultSharedPreferences(context);
	    					SharedPreferences.Editor edit20 = prefs20.edit();
	    					edit20.putInt("LX", MotionEvent.AXIS_GENERIC_10);
	    					edit20.putInt("Select1", 15);
	    					edit20.commit();
	    					break;
	    				case 16:
	    					SharedPreferences prefs21 = PreferenceManager.getDefaultSharedPreferences(context);
	    					SharedPreferences.Editor edit21 = prefs21.edit();
	    					edit21.putInt("LX", MotionEvent.AXIS_GENERIC_11);
	    					edit21.putInt("Select1", 16);
	    					edit21.commit();
	    					break;
	    				case 17:
	    					SharedPreferences prefs22 = PreferenceManager.getDefaultSharedPreferences(context);
	    					SharedPreferences.Editor edit22 = prefs22.edit();
	    					edit22.putInt("LX", MotionEvent.AXIS_GENERIC_12);
	    					edit22.putInt("Select1", 17);
	    					edit22.commit();
	    					break;
	    				case 18:
	    					SharedPreferences prefs23 = PreferenceManager.getDefaultSharedPreferences(context);
	    					SharedPreferences.Editor edit23 = prefs23.edit();
	    					edit23.putInt("LX", MotionEvent.AXIS_GENERIC_13);
	    					edit23.putInt("Select1", 18);
	    					edit23.commit();
	    					break;
	    				case 19:
	    					SharedPreferences prefs24 = PreferenceManager.getDefaultSharedPreferences(context);
	    					SharedPreferences.Editor edit24 = prefs24.edit();
	    					edit24.putInt("LX", MotionEvent.AXIS_GENERIC_14);
	    					edit24.putInt("Select1", 19);
	    					edit24.commit();
	    					break;
	    				case 20:
	    					SharedPreferences prefs25 = PreferenceManager.getDefaultSharedPreferences(context);
	    					SharedPreferences.Editor edit25 = prefs25.edit();
	    					edit25.putInt("LX", MotionEvent.AXIS_GENERIC_15);
	    					edit25.putInt("Select1", 20);
	    					edit25.commit();
	    					break;
	    				case 21:
	    					SharedPreferences prefs26 = PreferenceManager.getDefaultSharedPreferences(context);
	    					SharedPreferences.Editor edit26 = prefs26.edit();
	    					edit26.putInt("LX", MotionEvent.AXIS_GENERIC_16);
	    					edit26.putInt("Select1", 21);
	    					edit26.commit();
	    					break;
	    				// Every index from 0 to 21 has its own case, so this branch writes nothing
	    				// for any row in the list.
	    				default: break;
	    				}
	    				// Runs after every branch, so the chooser closes whatever row was tapped.
	    				dialog.dismiss();
	    			}
	    		});

	    		// Left-stick Y chooser. It has the same rows and behaviour as the X chooser but
	    		// reads and writes Select2 and stores the axis under LY.
	    		AlertDialog.Builder stickLY = new AlertDialog.Builder(context);
	    		stickLY.setTitle("Select Left Analog Y-Axis");
	    		SharedPreferences prefss2 = PreferenceManager.getDefaultSharedPreferences(context);
				// Read afresh on each list tap, so a choice made during an earlier tap appears
				// checked now.
				final int select2 = prefss2.getInt("Select2", -1);
	    		stickLY.setNegativeButton("Cancel",null);
	    		stickLY.setSingleChoiceItems(items, select2, new DialogInterface.OnClickListener() {

					// LY and LX are independent keys, so both can be set to the same axis
					// constant; no check here compares them.
					public void onClick(DialogInterface dialog, int item) {
	    				switch(item){
	    				case 0:
	    					Toast.makeText(context, "X", Toast.LENGTH_SHORT).show();
	    					SharedPreferences prefs2 = PreferenceManager.getDefaultSharedPreferences(context);
	    					SharedPreferences.Editor edit2 = prefs2.edit();
	    					edit2.putInt("LY", MotionEvent.AXIS_X);
	    					edit2.putInt("Select2", 0);
	    					edit2.commit();
	    					break;
	    				case 1:
	    					SharedPreferences prefs3 = PreferenceManager.getDefaultSharedPreferences(context);
	    					SharedPreferences.Editor edit3 = prefs3.edit();
	    					edit3.putInt("LY", MotionEvent.AXIS_Y);
	    					edit3.putInt("Select2", 1);
	    					edit3.commit();
	    					break;
	    				case 2:
	    					SharedPreferences prefs7 = PreferenceManager.getDefaultSharedPreferences(context);
	    					SharedPreferences.Editor edit7 = prefs7.edit();
	    					edit7.putInt("LY", MotionEvent.AXIS_Z);
	    					edit7.putInt("Select2", 2);
	    					edit7.commit();
	    					break;
	    				case 3:
	    					SharedPreferences prefs8 = PreferenceManager.getDefaultSharedPreferences(context);
	    					SharedPreferences.Editor edit8 = prefs8.edit();
	    					edit8.putInt("LY", MotionEvent.AXIS_RX);
	    					edit8.putInt("Select2", 3);
	    					edit8.commit();
	    					break;
	    				case 4:
	    					SharedPreferences prefs9 = PreferenceManager.getDefaultSharedPreferences(context);
	    					SharedPreferences.Editor edit9 = prefs9.edit();
	    					edit9.putInt("LY", MotionEvent.AXIS_RY);
	    					edit9.putInt("Select2", 4);
	    					edit9.commit();
	    					break;
	    				case 5:
	    					SharedPreferences prefs10 = PreferenceManager.getDefaultSharedPreferences(context);
	    					SharedPreferences.Editor edit10 = prefs10.edit();
	    					edit10.putInt("LY", MotionEvent.AXIS_RZ);
	    					edit10.putInt("Select2", 5);
	    					edit10.commit();
	    					break;
	    				case 6:
	    					SharedPreferences prefs11 = PreferenceManager.getDefaultSharedPreferences(context);
	    					SharedPreferences.Editor edit11 = prefs11.edit();
	    					edit11.putInt("LY", MotionEvent.AXIS_GENERIC_1);
	    					edit11.putInt("Select2", 6);
	    					edit11.commit();
	    					break;
	    				case 7:
	    					SharedPreferences prefs12 = PreferenceManager.getDefaultSharedPreferences(context);
	    					SharedPreferences.Editor edit12 = prefs12.edit();
	    					edit12.putInt("LY", MotionEvent.AXIS_GENERIC_2);
	    					edit12.putInt("Select2", 7);
	    					edit12.commit();
	    					break;
	    				case 8:
	    					SharedPreferences prefs13 = PreferenceManager.getDefaultSharedPreferences(context);
	    					SharedPreferences.Editor edit13 = prefs13.edit();
	    					edit13.putInt("LY", MotionEvent.AXIS_GENERIC_3);
	    					edit13.putInt("Select2", 8);
	    					edit13.commit();
	    					break;
	    				case 9:
	    					SharedPreferences prefs14 = PreferenceManager.getDefaultSharedPreferences(context);
	    					SharedPreferences.Editor edit14 = prefs14.edit();
	    					edit14.putInt("LY", MotionEvent.AXIS_GENERIC_4);
	    					edit14.putInt("Select2", 9);
	    					edit14.commit();
	    					break;
	    				case 10:
	    					SharedPreferences prefs15 = PreferenceManager.getDefaultSharedPreferences(context);
	    					SharedPreferences.Editor edit15 = prefs15.edit();
	    					edit15.putInt("LY", MotionEvent.AXIS_GENERIC_5);
	    					edit15.putInt("Select2", 10);
	    					edit15.commit();
	    					break;
	    				case 11:
	    					SharedPreferences prefs16 = PreferenceManager.getDefaultSharedPreferences(context);
	    					SharedPreferences.Editor edit16 = prefs16.edit();
	    					edit16.putInt("LY", MotionEvent.AXIS_GENERIC_6);
	    					edit16.putInt("Select2", 11);
	    					edit16.commit();
	    					break;
	    				case 12:
	    					SharedPreferences prefs17 = PreferenceManager.getDefaultSharedPreferences(context);
	    					SharedPreferences.Editor edit17 = prefs17.edit();
	    					edit17.putInt("LY", MotionEvent.AXIS_GENERIC_7);
	    					edit17.putInt("Select2", 12);
	    					edit17.commit();
	    					break;
	    				case 13:
	    					SharedPreferences prefs18 = PreferenceManager.getDefaultSharedPreferences(context);
	    					SharedPreferences.Editor edit18 = prefs18.edit();
	    					edit18.putInt("LY", MotionEvent.AXIS_GENERIC_8);
	    					edit18.putInt("Select2", 13);
	    					edit18.commit();
	    					break;
	    				case 14:
	    					SharedPreferences prefs19 = PreferenceManager.getDefaultSharedPreferences(context);
	    					SharedPreferences.Editor edit19 = prefs19.edit();
	    					edit19.putInt("LY", MotionEvent.AXIS_GENERIC_9);
	    					edit19.putInt("Select2", 14);
	    					edit19.commit();
	    					break;
	    				case 15:
	    					SharedPreferences prefs20 = PreferenceManager.getDefaultSharedPreferences(context);
	    					SharedPreferences.Editor edit20 = prefs20.edit();
	    					edit20.putInt("LY", MotionEvent.AXIS_GENERIC_10);
	    					edit20.putInt("Select2", 15);
	    					edit20.commit();
	    					break;
	    				case 16:
	    					SharedPreferences prefs21 = PreferenceManager.getDefaultSharedPreferences(context);
	    					SharedPreferences.Editor edit21 = prefs21.edit();
	    					edit21.putInt("LY", MotionEvent.AXIS_GENERIC_11);
	    					edit21.putInt("Select2", 16);
	    					edit21.commit();
	    					break;
	    				case 17:
	    					SharedPreferences prefs22 = PreferenceManager.getDefaultSharedPreferences(context);
	    					SharedPreferences.Editor edit22 = prefs22.edit();
	    					edit22.putInt("LY", MotionEvent.AXIS_GENERIC_12);
	    					edit22.putInt("Select2", 17);
	    					edit22.commit();
	    					break;
	    				case 18:
	    					SharedPreferences prefs23 = PreferenceManager.getDefaultSharedPreferences(context);
	    					SharedPreferences.Editor edit23 = prefs23.edit();
	    					edit23.putInt("LY", MotionEvent.AXIS_GENERIC_13);
	    					edit23.putInt("Select2", 18);
	    					edit23.commit();
	    					break;
	    				case 19:
	    					SharedPreferences prefs24 = PreferenceManager.getDefaultSharedPreferences(context);
	    					SharedPreferences.Editor edit24 = prefs24.edit();
	    					edit24.putInt("LY", MotionEvent.AXIS_GENERIC_14);
	    					edit24.putInt("Select2", 19);
	    					edit24.commit();
	    					break;
	    				case 20:
	    					SharedPreferences prefs25 = PreferenceManager.getDefaultSharedPreferences(context);
	    					SharedPreferences.Editor edit25 = prefs25.edit();
	    					edit25.putInt("LY", MotionEvent.AXIS_GENERIC_15);
	    					edit25.putInt("Select2", 20);
	    					edit25.commit();
	    					break;
	    				case 21:
	    					SharedPreferences prefs26 = PreferenceManager.getDefaultSharedPreferences(context);
	    					SharedPreferences.Editor edit26 = prefs26.edit();
	    					edit26.putInt("LY", MotionEvent.AXIS_GENERIC_16);
	    					edit26.putInt("Select2", 21);
	    					edit26.commit();
	    					break;
	    				default: break;
	    				}
	    				dialog.dismiss();
	    			}
	    		});
	    		

	    		// Right-stick X chooser, keyed by RX and Select3. The preference key RX is
	    		// separate from the row labelled "RX", which stores MotionEvent.AXIS_RX as a
	    		// value.
	    		AlertDialog.Builder rightStickLX = new AlertDialog.Builder(context);
	    		rightStickLX.setTitle("Select Right Analog X-Axis");
	    		SharedPreferences prefss3 = PreferenceManager.getDefaultSharedPreferences(context);
				final int select3 = prefss3.getInt("Select3", -1);
	    		rightStickLX.setNegativeButton("Cancel",null);
	    		rightStickLX.setSingleChoiceItems(items, select3, new DialogInterface.OnClickListener() {

					// For example, tapping row 0 ("X") stores RX = MotionEvent.AXIS_X and Select3
					// = 0 and shows the "X" toast, the only toast in this chooser.
					public void onClick(DialogInterface dialog, int item) {
	    				switch(item){
	    				case 0:
	    					Toast.makeText(context, "X", Toast.LENGTH_SHORT).show();
	    					SharedPreferences prefs2 = PreferenceManager.getDefaultSharedPreferences(context);
	    					SharedPreferences.Editor edit2 = prefs2.edit();
	    					edit2.putInt("RX", MotionEvent.AXIS_X);
	    					edit2.putInt("Select3", 0);
	    					edit2.commit();
	    					break;
	    				case 1:
	    					SharedPreferences prefs3 = PreferenceManager.getDefaultSharedPreferences(context);
	    					SharedPreferences.Editor edit3 = prefs3.edit();
	    					edit3.putInt("RX", MotionEvent.AXIS_Y);
	    					edit3.putInt("Select3", 1);
	    					edit3.commit();
	    					break;
	    				case 2:
	    					SharedPreferences prefs7 = PreferenceManager.getDefaultSharedPreferences(context);
	    					SharedPreferences.Editor edit7 = prefs7.edit();
	    					edit7.putInt("RX", MotionEvent.AXIS_Z);
	    					edit7.putInt("Select3", 2);
	    					edit7.commit();
	    					break;
	    				case 3:
	    					SharedPreferences prefs8 = PreferenceManager.getDefaultSharedPreferences(context);
	    					SharedPreferences.Editor edit8 = prefs8.edit();
	    					edit8.putInt("RX", MotionEvent.AXIS_RX);
	    					edit8.putInt("Select3", 3);
	    					edit8.commit();
	    					break;
	    				case 4:
	    					SharedPreferences prefs9 = PreferenceManager.getDefaultSharedPreferences(context);
	    					SharedPreferences.Editor edit9 = prefs9.edit();
	    					edit9.putInt("RX", MotionEvent.AXIS_RY);
	    					edit9.putInt("Select3", 4);
	    					edit9.commit();
	    					break;
	    				case 5:
	    					SharedPreferences prefs10 = PreferenceManager.getDefaultSharedPreferences(context);
	    					SharedPreferences.Editor edit10 = prefs10.edit();
	    					edit10.putInt("RX", MotionEvent.AXIS_RZ);
	    					edit10.putInt("Select3", 5);
	    					edit10.commit();
	    					break;
	    				case 6:
	    					SharedPreferences prefs11 = PreferenceManager.getDefaultSharedPreferences(context);
	    					SharedPreferences.Editor edit11 = prefs11.edit();
	    					edit11.putInt("RX", MotionEvent.AXIS_GENERIC_1);
	    					edit11.putInt("Select3", 6);
	    					edit11.commit();
	    					break;
	    				case 7:
	    					SharedPreferences prefs12 = PreferenceManager.getDefaultSharedPreferences(context);
	    					SharedPreferences.Editor edit12 = prefs12.edit();
	    					edit12.putInt("RX", MotionEvent.AXIS_GENERIC_2);
	    					edit12.putInt("Select3", 7);
	    					edit12.commit();
	    					break;
	    				case 8:
	    					SharedPreferences prefs13 = PreferenceManager.getDefaultSharedPreferences(context);
	    					SharedPreferences.Editor edit13 = prefs13.edit();
	    					edit13.putInt("RX", MotionEvent.AXIS_GENERIC_3);
	    					edit13.putInt("Select3", 8);
	    					edit13.commit();
	    					break;
	    				case 9:
	    					SharedPreferences prefs14 = PreferenceManager.getDefaultSharedPreferences(context);
	    					SharedPreferences.Editor edit14 = prefs14.edit();
	    					edit14.putInt("RX", MotionEvent.AXIS_GENERIC_4);
	    					edit14.putInt("Select3", 9);
	    					edit14.commit();
	    					break;
	    				case 10:
	    					SharedPreferences prefs15 = PreferenceManager.getDefaultSharedPreferences(context);
	    					SharedPreferences.Editor edit15 = prefs15.edit();
	    					edit15.putInt("RX", MotionEvent.AXIS_GENERIC_5);
	    					edit15.putInt("Select3", 10);
	    					edit15.commit();
	    					break;
	    				case 11:
	    					SharedPreferences prefs16 = PreferenceManager.getDefaultSharedPreferences(context);
	    					SharedPreferences.Editor edit16 = prefs16.edit();
	    					edit16.putInt("RX", MotionEvent.AXIS_GENERIC_6);
	    					edit16.putInt("Select3", 11);
	    					edit16.commit();
	    					break;
	    				case 12:
	    					SharedPreferences prefs17 = PreferenceManager.getDefaultSharedPreferences(context);
	    					SharedPreferences.Editor edit17 = prefs17.edit();
	    					edit17.putInt("RX", MotionEvent.AXIS_GENERIC_7);
	    					edit17.putInt("Select3", 12);
	    					edit17.commit();
	    					break;
	    				case 13:
	    					SharedPreferences prefs18 = PreferenceManager.getDefaultSharedPreferences(context);
	    					SharedPreferences.Editor edit18 = prefs18.edit();
	    					edit18.putInt("RX", MotionEvent.AXIS_GENERIC_8);
	    					edit18.putInt("Select3", 13);
	    					edit18.commit();
	    					break;
	    				case 14:
	    					SharedPreferences prefs19 = PreferenceManager.getDefaultSharedPreferences(context);
	    					SharedPreferences.Editor edit19 = prefs19.edit();
	    					edit19.putInt("RX", MotionEvent.AXIS_GENERIC_9);
	    					edit19.putInt("Select3", 14);
	    					edit19.commit();
	    					break;
	    				case 15:
	    					SharedPreferences prefs20 = PreferenceManager.getDefaultSharedPreferences(context);
	    					SharedPreferences.Editor edit20 = prefs20.edit();
	    					edit20.putInt("RX", MotionEvent.AXIS_GENERIC_10);
	    					edit20.putInt("Select3", 15);
	    					edit20.commit();
	    					break;
	    				case 16:
	    					SharedPreferences prefs21 = PreferenceManager.getDefaultSharedPreferences(context);
	    					SharedPreferences.Editor edit21 = prefs21.edit();
	    					edit21.putInt("RX", MotionEvent.AXIS_GENERIC_11);
	    					edit21.putInt("Select3", 16);
	    					edit21.commit();
	    					break;
	    				case 17:
	    					SharedPreferences prefs22 = PreferenceManager.getDefaultSharedPreferences(context);
	    					SharedPreferences.Editor edit22 = prefs22.edit();
	    					edit22.putInt("RX", MotionEvent.AXIS_GENERIC_12);
	    					edit22.putInt("Select3", 17);
	    					edit22.commit();
	    					break;
	    				case 18:
	    					SharedPreferences prefs23 = PreferenceManager.getDefaultSharedPreferences(context);
	    					SharedPreferences.Editor edit23 = prefs23.edit();
	    					edit23.putInt("RX", MotionEvent.AXIS_GENERIC_13);
	    					edit23.putInt("Select3", 18);
	    					edit23.commit();
	    					break;
	    				case 19:
	    					SharedPreferences prefs24 = PreferenceManager.getDefaultSharedPreferences(context);
	    					SharedPreferences.Editor edit24 = prefs24.edit();
	    					edit24.putInt("RX", MotionEvent.AXIS_GENERIC_14);
	    					edit24.putInt("Select3", 19);
	    					edit24.commit();
	    					break;
	    				case 20:
	    					SharedPreferences prefs25 = PreferenceManager.getDefaultSharedPreferences(context);
	    					SharedPreferences.Editor edit25 = prefs25.edit();
	    					edit25.putInt("RX", MotionEvent.AXIS_GENERIC_15);
	    					edit25.putInt("Select3", 20);
	    					edit25.commit();
	    					break;
	    				case 21:
	    					SharedPreferences prefs26 = PreferenceManager.getDefaultSharedPreferences(context);
	    					SharedPreferences.Editor edit26 = prefs26.edit();
	    					edit26.putInt("RX", MotionEvent.AXIS_GENERIC_16);
	    					edit26.putInt("Select3", 21);
	    					edit26.commit();
	    					break;
	    				default: break;
	    				}
	    				dialog.dismiss();
	    			}
	    		});
	    		

	    		// Right-stick Y chooser, keyed by RY and Select4. It follows the same row-to-axis
	    		// table as the other three choosers.
	    		AlertDialog.Builder rightStickRY = new AlertDialog.Builder(context);
	    		rightStickRY.setTitle("Select Right Analog Y-Axis");
	    		SharedPreferences prefss4 = PreferenceManager.getDefaultSharedPreferences(context);
				final int select4 = prefss4.getInt("Select4", -1);
	    		rightStickRY.setNegativeButton("Cancel",null);
	    		rightStickRY.setSingleChoiceItems(items, select4, new DialogInterface.OnClickListener() {

					// For example, tapping row 21 stores RY = MotionEvent.AXIS_GENERIC_16 and
					// Select4 = 21, and any later tap rebuilds this chooser with row 21 checked.
					public void onClick(DialogInterface dialog, int item) {
	    				switch(item){
	    				case 0:
	    					Toast.makeText(context, "X", Toast.LENGTH_SHORT).show();
	    					SharedPreferences prefs2 = PreferenceManager.getDefaultSharedPreferences(context);
	    					SharedPreferences.Editor edit2 = prefs2.edit();
	    					edit2.putInt("RY", MotionEvent.AXIS_X);
	    					edit2.putInt("Select4", 0);
	    					edit2.commit();
	    					break;
	    				case 1:
	    					SharedPreferences prefs3 = PreferenceManager.getDefaultSharedPreferences(context);
	    					SharedPreferences.Editor edit3 = prefs3.edit();
	    					edit3.putInt("RY", MotionEvent.AXIS_Y);
	    					edit3.putInt("Select4", 1);
	    					edit3.commit();
	    					break;
	    				case 2:
	    					SharedPreferences prefs7 = PreferenceManager.getDefaultSharedPreferences(context);
	    					SharedPreferences.Editor edit7 = prefs7.edit();
	    					edit7.putInt("RY", MotionEvent.AXIS_Z);
	    					edit7.putInt("Select4", 2);
	    					edit7.commit();
	    					break;
	    				case 3:
	    					SharedPreferences prefs8 = PreferenceManager.getDefaultSharedPreferences(context);
	    					SharedPreferences.Editor edit8 = prefs8.edit();
	    					edit8.putInt("RY", MotionEvent.AXIS_RX);
	    					edit8.putInt("Select4", 3);
	    					edit8.commit();
	    					break;
	    				case 4:
	    					SharedPreferences prefs9 = PreferenceManager.getDefaultSharedPreferences(context);
	    					SharedPreferences.Editor edit9 = prefs9.edit();
	    					edit9.putInt("RY", MotionEvent.AXIS_RY);
	    					edit9.putInt("Select4", 4);
	    					edit9.commit();
	    					break;
	    				case 5:
	    					SharedPreferences prefs10 = PreferenceManager.getDefaultSharedPreferences(context);
	    					SharedPreferences.Editor edit10 = prefs10.edit();
	    					edit10.putInt("RY", MotionEvent.AXIS_RZ);
	    					edit10.putInt("Select4", 5);
	    					edit10.commit();
	    					break;
	    				case 6:
	    					SharedPreferences prefs11 = PreferenceManager.getDefaultSharedPreferences(context);
	    					SharedPreferences.Editor edit11 = prefs11.edit();
	    					edit11.putInt("RY", MotionEvent.AXIS_GENERIC_1);
	    					edit11.putInt("Select4", 6);
	    					edit11.commit();
	    					break;
	    				case 7:
	    					SharedPreferences prefs12 = PreferenceManager.getDefaultSharedPreferences(context);
	    					SharedPreferences.Editor edit12 = prefs12.edit();
	    					edit12.putInt("RY", MotionEvent.AXIS_GENERIC_2);
	    					edit12.putInt("Select4", 7);
	    					edit12.commit();
	    					break;
	    				case 8:
	    					SharedPreferences prefs13 = PreferenceManager.getDefaultSharedPreferences(context);
	    					SharedPreferences.Editor edit13 = prefs13.edit();
	    					edit13.putInt("RY", MotionEvent.AXIS_GENERIC_3);
	    					edit13.putInt("Select4", 8);
	    					edit13.commit();
	    					break;
	    				case 9:
	    					SharedPreferences prefs14 = PreferenceManager.getDefaultSharedPreferences(context);
	    					SharedPreferences.Editor edit14 = prefs14.edit();
	    					edit14.putInt("RY", MotionEvent.AXIS_GENERIC_4);
	    					edit14.putInt("Select4", 9);
	    					edit14.commit();
	    					break;
	    				case 10:
	    					SharedPreferences prefs15 = PreferenceManager.getDefaultSharedPreferences(context);
	    					SharedPreferences.Editor edit15 = prefs15.edit();
	    					edit15.putInt("RY", MotionEvent.AXIS_GENERIC_5);
	    					edit15.putInt("Select4", 10);
	    					edit15.commit();
	    					break;
	    				case 11:
	    					SharedPreferences prefs16 = PreferenceManager.getDefaultSharedPreferences(context);
	    					SharedPreferences.Editor edit16 = prefs16.edit();
	    					edit16.putInt("RY", MotionEvent.AXIS_GENERIC_6);
	    					edit16.putInt("Select4", 11);
	    					edit16.commit();
	    					break;
	    				case 12:
	    					SharedPreferences prefs17 = PreferenceManager.getDefaultSharedPreferences(context);
	    					SharedPreferences.Editor edit17 = prefs17.edit();
	    					edit17.putInt("RY", MotionEvent.AXIS_GENERIC_7);
	    					edit17.putInt("Select4", 12);
	    					edit17.commit();
	    					break;
	    				case 13:
	    					SharedPreferences prefs18 = PreferenceManager.getDefaultSharedPreferences(context);
	    					SharedPreferences.Editor edit18 = prefs18.edit();
	    					edit18.putInt("RY", MotionEvent.AXIS_GENERIC_8);
	    					edit18.putInt("Select4", 13);
	    					edit18.commit();
	    					break;
	    				case 14:
	    					SharedPreferences prefs19 = PreferenceManager.getDefaultSharedPreferences(context);
	    					SharedPreferences.Editor edit19 = prefs19.edit();
	    					edit19.putInt("RY", MotionEvent.AXIS_GENERIC_9);
	    					edit19.putInt("Select4", 14);
	    					edit19.commit();
	    					break;
	    				case 15:
	    					SharedPreferences prefs20 = PreferenceManager.getDefaultSharedPreferences(context);
	    					SharedPreferences.Editor edit20 = prefs20.edit();
	    					edit20.putInt("RY", MotionEvent.AXIS_GENERIC_10);
	    					edit20.putInt("Select4", 15);
	    					edit20.commit();
	    					break;
	    				case 16:
	    					SharedPreferences prefs21 = PreferenceManager.getDefaultSharedPreferences(context);
	    					SharedPreferences.Editor edit21 = prefs21.edit();
	    					edit21.putInt("RY", MotionEvent.AXIS_GENERIC_11);
	    					edit21.putInt("Select4", 16);
	    					edit21.commit();
	    					break;
	    				case 17:
	    					SharedPreferences prefs22 = PreferenceManager.getDefaultSharedPreferences(context);
	    					SharedPreferences.Editor edit22 = prefs22.edit();
	    					edit22.putInt("RY", MotionEvent.AXIS_GENERIC_12);
	    					edit22.putInt("Select4", 17);
	    					edit22.commit();
	    					break;
	    				case 18:
	    					SharedPreferences prefs23 = PreferenceManager.getDefaultSharedPreferences(context);
	    					SharedPreferences.Editor edit23 = prefs23.edit();
	    					edit23.putInt("RY", MotionEvent.AXIS_GENERIC_13);
	    					edit23.putInt("Select4", 18);
	    					edit23.commit();
	    					break;
	    				case 19:
	    					SharedPreferences prefs24 = PreferenceManager.getDefaultSharedPreferences(context);
	    					SharedPreferences.Editor edit24 = prefs24.edit();
	    					edit24.putInt("RY", MotionEvent.AXIS_GENERIC_14);
	    					edit24.putInt("Select4", 19);
	    					edit24.commit();
	    					break;
	    				case 20:
	    					SharedPreferences prefs25 = PreferenceManager.getDefaultSharedPreferences(context);
	    					SharedPreferences.Editor edit25 = prefs25.edit();
	    					edit25.putInt("RY", MotionEvent.AXIS_GENERIC_15);
	    					edit25.putInt("Select4", 20);
	    					edit25.commit();
	    					break;
	    				case 21:
	    					SharedPreferences prefs26 = PreferenceManager.getDefaultSharedPreferences(context);
	    					SharedPreferences.Editor edit26 = prefs26.edit();
	    					edit26.putInt("RY", MotionEvent.AXIS_GENERIC_16);
	    					edit26.putInt("Select4", 21);
	    					edit26.commit();
	    					break;
	    				default: break;
	    				}
	    				dialog.dismiss();
	    			}
	    		});
	    		
	    		
    			// Positions 0 to 19 all show the same key-capture dialog, whose listener writes
    			// Key<position>. Only the first twenty rows of the list can receive a key mapping.
    			switch(position){
    			case 0: mappingDialog.show(); break;
    			case 1: mappingDialog.show(); break;
    			case 2: mappingDialog.show(); break;
    			case 3: mappingDialog.show(); break;
    			case 4: mappingDialog.show(); break;
    			case 5: mappingDialog.show(); break;
    			case 6: mappingDialog.show(); break;
    			case 7: mappingDialog.show(); break;
    			case 8: mappingDialog.show(); break;
    			case 9: mappingDialog.show(); break;
    			case 10: mappingDialog.show(); break;
    			case 11: mappingDialog.show(); break;
    			case 12: mappingDialog.show(); break;
    			case 13: mappingDialog.show(); break;
    			case 14: mappingDialog.show(); break;
    			case 15: mappingDialog.show(); break;
    			case 16: mappingDialog.show(); break;
    			case 17: mappingDialog.show(); break;
    			case 18: mappingDialog.show(); break;
    			case 19: mappingDialog.show(); break;
    			// A row at index 20 or above stops here, and no dialog is shown for that tap.
    			default: break;
    			}
    				
      			}
	    	
	    	
	    });
	   
	    
		// Writes IME = 2 again after the listener setup, the same value written at the top of
		// onCreate.
		SharedPreferences prefs3 = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor edit3 = prefs3.edit();
		edit3.putInt("IME", 2);
		edit3.commit();
	}
	
	/**
	 * onResume follows onCreate on first launch and runs again whenever the activity returns to
	 * the foreground, so IME goes back to 2 each time the screen is shown again after onStop set
	 * it to 1.
	 */
	@Override
    public void onResume() {
		super.onResume();
		// commit is synchronous here as well, so IME is stored before onResume returns.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putInt("IME", 2);
		edit.commit();
		
	}
		
	/**
	 * Sets IME to 1 once the activity is no longer visible. Since onStop runs before the activity
	 * is destroyed, 1 is the value left behind after the user leaves this screen.
	 */
	@Override
    public void onStop() {
		super.onStop();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putInt("IME", 1);
		edit.commit();
	}
	

}
