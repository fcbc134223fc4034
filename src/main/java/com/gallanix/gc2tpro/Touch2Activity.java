/*
 * Keeps a 24-row profile table in memory, shows one labelled, draggable point per row inside a
 * FrameLayout, and writes the table to a .tpp file on external storage. Column 1 holds on or off,
 * columns 2 and 3 the top-left x and y, column 4 the size level, column 5 the key id, column 7 the
 * swipe code and column 8 the swipe length; columns 0 and 6 stay 0 here. Touch and dialog handlers
 * change the table first and then call showPoint, which redraws from the table alone. Column 5 is
 * not edited on this screen: saveProfile copies it from the Key<row> prefs when it writes.
 */
package com.gallanix.gc2tpro;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;

/**
 * Touch profile editor. Every profile row that the service touches is a point on a landscape,
 * full-screen layout: drag it to place it, long press it for its choices, and Save writes the
 * profile in the format Services.initForeground reads.
 */
public class Touch2Activity extends AppCompatActivity {

	Context context = this;
	/**
	 * The profile table, 24 rows by 9 columns, as in Services.buttonTable. Rows 18 and 19 only
	 * carry the second stick's axis ids in column 5, so they have no point.
	 */
	int[][] table = new int[24][9];
	/**
	 * Views indexed by row. Entries 18 and 19 stay null, so showPoint must never be called for
	 * those rows.
	 */
	TextView[] points = new TextView[24];
	/**
	 * Parent of all points. Each point is placed inside it by its left and top margins.
	 */
	FrameLayout area;

	// Half sizes the service adds to a row's corner: buttons by level 1-4, sticks by level 1-5.
	static final int[][] BUTTON_OFFSETS = {{40, 38}, {60, 57}, {90, 85}, {132, 126}};
	static final int[] STICK_OFFSETS = {98, 143, 221, 331, 497};
	// Swipe choices and the column 7 value of each: none, tap, then directions 1-8.
	static final CharSequence[] SWIPES = {"None", "Tap", "Up", "Down", "Left", "Right", "Up-Left", "Up-Right", "Down-Left", "Down-Right"};
	static final int[] SWIPE_CODES = {0, 9, 1, 2, 3, 4, 5, 6, 7, 8};
	/**
	 * Labels for rows 20 to 23, indexed by row minus 20.
	 */
	static final String[] DIAGONALS = {"Up+Right", "Right+Down", "Down+Left", "Left+Up"};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_touch2);
		area = findViewById(R.id.touch_area);

		// Labels follow the "gamepad" pref as in GamepadActivity: 0 PlayStation, otherwise Xbox.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// An unset pref reads -1 and so picks the second array. Whichever array is chosen needs at
		// least 16 entries, because rows 0 to 15 take their labels from it.
		String[] labels = getResources().getStringArray(prefs.getInt("gamepad", -1) == 0 ? R.array.Controller2 : R.array.Controller3);

		// Every row starts on, at size level 2, laid out in a grid below the action bar that lies over it.
		TypedValue bar = new TypedValue();
		// actionBarSize resolves to a dimension in complex form. It is converted to pixels for
		// this display before it is used as the grid's top offset.
		getTheme().resolveAttribute(R.attr.actionBarSize, bar, true);
		int top = TypedValue.complexToDimensionPixelSize(bar.data, getResources().getDisplayMetrics());
		for (int row = 0; row < 24; row++) {
			table[row][1] = 1;
			table[row][2] = 40 + (row % 8) * 150;
			table[row][3] = top + 40 + (row / 8) * 200;
			table[row][4] = 2;
			// chooseValue stores the list index plus one in column 8, so 1 is the first of the
			// four swipe lengths.
			table[row][8] = 1;
		}

		for (int row = 0; row < 24; row++) {
			if (row == 18 || row == 19) continue;
			// Rows 0 to 15 take the controller labels, 16 and 17 the sticks, and 20 to 23 the
			// diagonals. For example, row 22 reads DIAGONALS[2], which is Down+Left.
			String label = row < 16 ? labels[row] : row == 16 ? "Left Stick" : row == 17 ? "Right Stick" : DIAGONALS[row - 20];
			addPoint(row, label);
		}
	}

	/**
	 * Rows 16 and 17 are the two sticks. Every other row that has a point is treated as a button
	 * for its size and its menu.
	 */
	private boolean isStick(int row) {
		return row == 16 || row == 17;
	}

	private void addPoint(final int row, String label) {
		final TextView point = new TextView(context);
		point.setText(label);
		point.setGravity(Gravity.CENTER);
		point.setTextColor(Color.WHITE);
		// Sticks, diagonal rows and buttons each get their own background colour.
		point.setBackgroundColor(isStick(row) ? 0xFF455A64 : row >= 20 ? 0xFF00897B : getResources().getColor(R.color.primary));
		points[row] = point;
		area.addView(point);
		// The point is placed from the table right away, so it appears at its grid spot before any
		// touch.
		showPoint(row);

		point.setOnTouchListener(new View.OnTouchListener() {
			// The raw screen position at the press and the row's corner at that time. Moves are
			// measured from these values because the view itself moves during the drag, so
			// coordinates relative to the view would drift.
			float downX, downY;
			int startX, startY;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getActionMasked()) {
				case MotionEvent.ACTION_DOWN:
					downX = event.getRawX();
					downY = event.getRawY();
					startX = table[row][2];
					startY = table[row][3];
					// Not consumed, so the view still sees the press and can report a long press.
					return false;
				case MotionEvent.ACTION_MOVE:
					// Raw deltas from the press. Dragging a point at 340 by -400 gives 340 - 400 =
					// -60, which the clamp below turns into 0.
					int dx = (int) (event.getRawX() - downX);
					int dy = (int) (event.getRawY() - downY);
					// 10 px of slack lets a small shake during a hold still count as a long press.
					if (Math.abs(dx) > 10 || Math.abs(dy) > 10) {
						// A drag is no long press.
						v.cancelLongPress();
					}
					// The corner is kept at zero or above, so no coordinate written to the profile
					// is negative.
					table[row][2] = Math.max(0, startX + dx);
					table[row][3] = Math.max(0, startY + dy);
					showPoint(row);
					return true;
				default:
					return false;
				}
			}
		});
		point.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				showChoices(row);
				return true;
			}
		});
	}

	/**
	 * Places a point at its row's x and y, drawn at twice the service's offsets for its size
	 * level, so that the service touches its centre. A row that is off is shown faded.
	 */
	final void showPoint(int row) {
		// The level comes straight from column 4 and is clamped. A level outside 1 to 4 for
		// buttons, or 1 to 5 for sticks, draws at the nearest valid size, and level 0 draws as
		// level 1.
		int level = table[row][4];
		int width;
		int height;
		if (isStick(row)) {
			// A stick point is square: level 3 gives 2 * 221 = 442 px on each side.
			width = height = 2 * STICK_OFFSETS[Math.min(Math.max(level, 1), 5) - 1];
		} else {
			int[] offsets = BUTTON_OFFSETS[Math.min(Math.max(level, 1), 4) - 1];
			width = 2 * offsets[0];
			// Level 2, the starting level, gives a button point of 120 by 114 px.
			height = 2 * offsets[1];
		}
		// TOP and LEFT gravity make the margins an absolute offset from the area's corner, which
		// matches the corner stored in columns 2 and 3.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height, Gravity.TOP | Gravity.LEFT);
		params.leftMargin = table[row][2];
		params.topMargin = table[row][3];
		points[row].setLayoutParams(params);
		// A row that is off stays on screen and can still be dragged, so it can be turned back on
		// from its long-press menu.
		points[row].setAlpha(table[row][1] == 1 ? 1f : 0.35f);
	}

	private void showChoices(final int row) {
		final boolean stick = isStick(row);
		// The order of items matters. The handler below maps item 0 to on/off and item 1 to size;
		// item 2 opens stick settings or the swipe choice; anything else is swipe length, which
		// only buttons have, as item 3.
		CharSequence[] choices = stick
				? new CharSequence[]{table[row][1] == 1 ? "Turn Off" : "Turn On", "Size", "Relative Touch"}
				: new CharSequence[]{table[row][1] == 1 ? "Turn Off" : "Turn On", "Size", "Swipe", "Swipe Length"};
		AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);
		builder.setTitle(points[row].getText());
		builder.setItems(choices, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which == 0) {
					// Flips 1 to 0; any other value becomes 1.
					table[row][1] = table[row][1] == 1 ? 0 : 1;
					showPoint(row);
				} else if (which == 1) {
					CharSequence[] levels = stick ? new CharSequence[]{"1", "2", "3", "4", "5"} : new CharSequence[]{"1", "2", "3", "4"};
					// No codes are passed, so the chosen index plus one is stored in column 4 as a
					// level.
					chooseValue(row, "Size", levels, 4, null);
				} else if (which == 2 && stick) {
					showStickSettings(row);
				} else if (which == 2) {
					// Swipe codes do not follow list order (Tap is 9), so SWIPE_CODES maps each
					// item to the value that is stored.
					chooseValue(row, "Swipe", SWIPES, 7, SWIPE_CODES);
				} else {
					chooseValue(row, "Swipe Length", new CharSequence[]{"1", "2", "3", "4"}, 8, null);
				}
			}
		});
		builder.show();
	}

	/**
	 * Stores the chosen item's code in a column of the row: codes[i], or i + 1 for a level.
	 */
	private void chooseValue(final int row, String title, CharSequence[] items, final int column, final int[] codes) {
		// Column 7 starts at 0, which checks None. A stored 2 checks index 3, Down, and a value
		// that matches no item leaves nothing checked.
		int checked = -1;
		for (int i = 0; i < items.length; i++) {
			if ((codes == null ? i + 1 : codes[i]) == table[row][column]) checked = i;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);
		builder.setTitle(title);
		builder.setSingleChoiceItems(items, checked, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Picking an item writes it, redraws the point and closes the dialog at once;
				// there is no OK step.
				table[row][column] = codes == null ? which + 1 : codes[which];
				showPoint(row);
				dialog.dismiss();
			}
		});
		builder.show();
	}

	// The stick's relative touch rows; SettingsAdapter stores Relate0..3 and sense1/2 itself.
	private void showStickSettings(int row) {
		// 0 for row 16 and 1 for row 17. The left stick therefore reads Relate0, Relate1 and
		// sense1, and the right stick reads Relate2, Relate3 and sense2.
		int stick = row - 16;
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SettingsAdapter adapter = new SettingsAdapter(context, row);
		adapter.addItem("Relative Touch", "Enable Relative Touch Mode.", 2, prefs.getBoolean("Relate" + (2 * stick), false), 0);
		adapter.addItem("Wrap Mode", "Enable Relative Touch Wrapping.", 3, prefs.getBoolean("Relate" + (2 * stick + 1), false), 0);
		// The sensitivity is stored as a float and passed as a whole percent, so the default 0.1
		// becomes 10.
		adapter.addItem("Sensitivity", "Adjust sensitivity of Relative Touch.", 0, false, (int) (prefs.getFloat("sense" + (stick + 1), 0.1f) * 100));
		ListView list = new ListView(context);
		list.setAdapter(adapter);
		new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle)
				.setTitle(points[row].getText())
				.setView(list)
				.setPositiveButton("OK", null)
				.show();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.touch2, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Save is the only item handled here; every other item goes to the superclass.
		if (item.getItemId() == R.id.save) {
			askName();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Asks a name, as SecondActivity's import does: an empty name is refused and an existing one
	 * asks before it is overwritten.
	 */
	private void askName() {
		final EditText input = new EditText(context);
		AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);
		builder.setTitle("Save As");
		builder.setView(input);
		builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				final Editable value = input.getText();
				// Checked before any file work. The dialog still closes, so Save must be opened
				// again.
				if (value.length() == 0) {
					Toast.makeText(context, "Invalid Profile Name.", Toast.LENGTH_SHORT).show();
					return;
				}
				// This is the same folder the profile chooser lists. mkdirs creates it on the
				// first save and leaves an existing folder as it is.
				File dir = new File(Environment.getExternalStorageDirectory() + "/GC2TouchPro/Profiles");
				dir.mkdirs();
				// The typed text plus .tpp, so typing race gives race.tpp.
				final File file = new File(dir, value + ".tpp");
				if (!file.exists()) {
					saveProfile(file);
					return;
				}
				AlertDialog.Builder overwrite = new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);
				overwrite.setTitle("File Already Exists");
				overwrite.setMessage("Would you like to Overwrite the Profile " + value + ".tpp??");
				overwrite.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						saveProfile(file);
					}
				});
				// No leaves the existing file untouched and writes nothing.
				overwrite.setNegativeButton("No", null);
				overwrite.show();
			}
		});
		builder.setNegativeButton("Cancel", null);
		builder.show();
	}

	/**
	 * Writes the 24 rows, column 5 of each from Key<row>, then Relate0..3, sense1 and sense2,
	 * each value followed by a comma.
	 */
	final void saveProfile(File file) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		try {
			OutputStreamWriter out = new OutputStreamWriter(new FileOutputStream(file));
			for (int row = 0; row < 24; row++) {
				// Column 5 is refreshed from the stored key assignments at write time, so keys
				// assigned elsewhere after this screen opened still reach the file. A row with no
				// assignment writes -1.
				table[row][5] = prefs.getInt("Key" + row, -1);
				// All nine columns are written for every row, including columns 0 and 6 and the
				// stick-axis rows 18 and 19, so each row is exactly 9 values.
				for (int column = 0; column < 9; column++) {
					out.append(String.valueOf(table[row][column])).append(",");
				}
			}
			// After the 216 row values come four booleans as true or false text, then two floats.
			// That makes 222 comma-terminated values in all, with no line breaks.
			for (int i = 0; i < 4; i++) {
				out.append(String.valueOf(prefs.getBoolean("Relate" + i, false))).append(",");
			}
			out.append(String.valueOf(prefs.getFloat("sense1", 0.1f))).append(",");
			out.append(String.valueOf(prefs.getFloat("sense2", 0.1f))).append(",");
			out.close();
			Toast.makeText(context, "Succesfully Saved to GC2TouchPro/Profiles/" + file.getName(), Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			Toast.makeText(context, "There was a problem Saving the Touch Profile.", Toast.LENGTH_SHORT).show();
		}
	}
}
