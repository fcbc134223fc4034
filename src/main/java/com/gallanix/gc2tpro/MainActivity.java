package com.gallanix.gc2tpro;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.File;
import java.util.List;

/**
 * Main screen with six buttons routed through performAction, a toolbar showing the active profile,
 * and first-run preference setup in onCreate.
 */
public class MainActivity extends AppCompatActivity {

	// Activity - This Activity
	Activity activity = this;
	// Context - this Context
	final Context context = this;
	// List of all supported Key codes
	static int[] keyCodes = new int[] {
			// Directional Pad KeyCodes
			KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_RIGHT,
			KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_LEFT,
			// Gamepad button KeyCodes
			KeyEvent.KEYCODE_BUTTON_Y, KeyEvent.KEYCODE_BUTTON_B,
			KeyEvent.KEYCODE_BUTTON_A, KeyEvent.KEYCODE_BUTTON_X,
			KeyEvent.KEYCODE_BUTTON_SELECT, KeyEvent.KEYCODE_BUTTON_START,
			KeyEvent.KEYCODE_BUTTON_L1, KeyEvent.KEYCODE_BUTTON_R1,
			KeyEvent.KEYCODE_BUTTON_L2, KeyEvent.KEYCODE_BUTTON_R2,
			KeyEvent.KEYCODE_BUTTON_THUMBL, KeyEvent.KEYCODE_BUTTON_THUMBR,
			// Joystick axes
			MotionEvent.AXIS_X, MotionEvent.AXIS_Y, MotionEvent.AXIS_Z,
			MotionEvent.AXIS_RZ, 1000, 1001, 1002, 1003 };

	// Generate 20 random bytes, and put them here.
	private static final byte[] salt = new byte[] { 0, 0, 0, 0, 0,
			0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
			0 };
	// Permissions
	boolean permissionGranted = false;

	// Show a hint on how to enable 'show touches' option
	private void showTouchSettingsHint() {
		// Opens developer options, where show touches is switched on or off. The toast uses the
		// application context and appears over that screen.
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
		startActivity(intent);
		String message = "Enable the Show Touches Option to view emulated touches.";
		Toast toast = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG);
		toast.show();
	}

	// Return if the 'show touches' option is currently enabled.
	private boolean isShowTouchesEnabled() {
		ContentResolver resolver = getContentResolver();
		// Reads the system show_touches setting. 1 means on, and a missing value counts as off.
		return Settings.System.getInt(resolver, "show_touches", 0) == 1;
	}

	// Handles the main screen buttons by index.
	final void performAction(int cautionMenu) {

		// Indices 0 to 5 match btn1 to btn6 in onCreate. Any other value does nothing.
		switch (cautionMenu) {
		case 0:
			// Show IME Picker
			InputMethodManager imeManager = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
			imeManager.showInputMethodPicker();

			break;
		case 1:
			// Intent to start GC2Touch Pro Option Button 2
			Intent settings = new Intent(context, Touch2Activity.class)
				.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(settings);
			break;
		case 2:
			// Intent to start GC2Touch Pro Option Button 3
			Intent mIntent = new Intent(context, SecondActivity.class)
				.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(mIntent);
			break;
		case 3:

			// Check for Android M permission
			if (Build.VERSION.SDK_INT >= 23) {
				// Handle permissions if not already granted.
				if (checkSelfPermission(
						Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

					// Request permissions for this app by showing a dialog.
					ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 1);
					// When dialog is closing onRequestPermissionsResult will be
					// called where we'll load profile menu
					permissionGranted = false;
				} else
					permissionGranted = true;
			} else
				permissionGranted = true;

			// On API 23+ without storage permission this stays false. The list is then opened from
			// onRequestPermissionsResult, which calls performAction(3) again once permission is
			// granted.
			if (permissionGranted) {

				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

					// Choose profiles button - Allows user to select a controller
					// profile.

					// const string use to find profiles.
					SharedPreferences p = PreferenceManager
							.getDefaultSharedPreferences(context);
					String active = p.getString("active", "None");

					String path = Environment.getExternalStorageDirectory()
							+ "/GC2TouchPro/Profiles";

					// Create directory..
					File file = new File(path);
					// Creates the profile folder on first use. On an existing folder mkdirs just
					// returns false.
					file.mkdirs();

					// Scans directory for file
					final File[] profiles = file.listFiles();

					// Length of the profile folder path. pathLength + 1 also skips the '/'
					// separator, leaving only the file name; e.g. a 30-character prefix gives
					// names starting at index 31.
					final int pathLength = (Environment.getExternalStorageDirectory() + "/GC2TouchPro/Profiles")
							.length();

					// ListAdapter used to display the list of files found
					ArrayAdapter<String> profileNames = new ArrayAdapter<String>(context,
							android.R.layout.select_dialog_item);
					// Add "None" as the first item
					profileNames.add("None");
					// Add each profile to the list of available profiles; a folder that
					// cannot be listed gives null and adds none
					for (int i = 0; profiles != null && i < profiles.length; i++)
						profileNames.add(profiles[i].toString().substring(pathLength + 1));

					// Creates a CharSequence array from profileNames ListAdapter
					CharSequence[] mButtons = new CharSequence[profileNames.getCount()];
					if (profileNames.getCount() != 0) {
						for (int i = 0; i < profileNames.getCount(); i++)
							mButtons[i] = profileNames.getItem(i);
					}

					// currently selected index of the active profile
					int curSelect = 0;
					// Gets currently selected profile and sets indexof that item as
					// the default to be shown
					if (!active.contentEquals("None"))
						curSelect = profileNames.getPosition(active.substring(pathLength + 1));

					// curSelect assumes active holds a full path under the profile folder.
					// getPosition returns -1 for a name not in the list, which leaves no item
					// checked.
					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					builder.setTitle("Choose Touch Profile")
					.setSingleChoiceItems(mButtons,	curSelect, new DialogInterface.OnClickListener() {

						// Profile chosen from the list
						@Override
						public void onClick(DialogInterface dialog, int which) {

							// Position 0 is the "None" entry; choosing it stores "None" rather
							// than a path.
							if (which == DialogInterface.BUTTON_POSITIVE
									|| which == 0) {

								// "None" chosen: clear the active profile
								SharedPreferences pick = PreferenceManager
										.getDefaultSharedPreferences(context);
								SharedPreferences.Editor editor1 = pick.edit();
								editor1.putString("active", "None");
								editor1.commit();

								Toolbar toolbar = activity.findViewById(R.id.toolbar1);
								String title = "Currently Active Profile: None";
								toolbar.setTitle(title);

							} else {

								// Dialog position n maps to profiles[n - 1] because "None" occupies
								// position 0. profiles must keep the order used to fill the list.
								String strName = profiles[which - 1].toString();
								File check = new File(strName);

								SharedPreferences pick = PreferenceManager
										.getDefaultSharedPreferences(context);
								SharedPreferences.Editor editor1 = pick.edit();
								// Store the path of the active profile
								editor1.putString("active", strName);
								// commit writes synchronously, so onResume and later launches read
								// the new path.
								editor1.commit();

								Toolbar toolbar = activity.findViewById(R.id.toolbar1);
								String title = "Currently Active Profile:" + strName.toString().substring(pathLength + 1);
								toolbar.setTitle(title);

							}
							// Any choice closes the dialog at once; there is no confirm button.
							dialog.dismiss();
						}
					});

					// Creates dialog
					AlertDialog alert1 = builder.create();
					alert1.show();

				} else
					Toast.makeText(context, "SD-Card not mounted", Toast.LENGTH_SHORT)
					.show();
			}
			return;
		case 4:
			// Automatic Switcher 4 Option
			Intent autoIntent = new Intent(context, AutoSwitch.class)
				.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(autoIntent);
			break;
		case 5:
			// intent activity test gamepad
			Intent gp = new Intent(context, GamepadTest.class)
				.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(gp);
			break;
		}
	}

	/**
	 * Key events are handled entirely by the default dispatch; nothing here consumes them.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		return super.dispatchKeyEvent(event);
	}

	// Code to be executed on Activity Result
	@SuppressLint("NewApi")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Settings.System.canWrite exists only from API 23, hence the NewApi suppression. Only
		// request code 5000 is acted on.
		if (requestCode == 5000 && Settings.System.canWrite(this)) {
			showTouchSettingsHint();
		}
	}

	// MainActivity being created
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The notification channel is set up on every launch, before the layout is inflated.
		NotificationHelper updateNotification = new NotificationHelper(context);
		updateNotification.createNotificationChannel();

		// Set the app view to main activity
		setContentView(R.layout.activity_main);

		// If the GC2Touch Pro IME is not enabled then ask the user to turn it
		// on in Settings
		InputMethodManager imem = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
		// Returns a list of available IMEs currently enabled
		List<InputMethodInfo> mInputMethodProperties = imem.getEnabledInputMethodList();

		// Counts enabled IMEs whose service name matches this app's service. Zero means it is not
		// enabled, so the prompt below appears on every launch until it is.
		int length = 0;
		// Counts how many times GC2Touch Pro service is found in the list of
		// enabled IMEs
		// If none found length is 0
		for (InputMethodInfo mInputMethodProperty : mInputMethodProperties)
			if (mInputMethodProperty.getServiceName().contentEquals(
					"com.gallanix.gc2tpro.Services"))
				length++;

		// If GC2Touch Pro service is not turned on in the settings
		if (length == 0) {

			// Show a dialog asking the user if they want to go to the Settings
			// so
			// the can enable IME service
			AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);
			builder.setTitle("Important");
			builder.setMessage(
					"GC2TouchPro must be enabled in Language & Keyboard settings to use Game Controller 2 Touch Pro. Change Settings now?");
			// Negative button is no button
			builder.setNegativeButton("NO", null);
			// User clicks Yes button then open input method settings
			builder.setPositiveButton("YES", new OpenImeSettingsListener(this));

			builder.create().show();
		}

		// Two variables used to get neutral size, small, normal, large
		// Number dpi
		int density = context.getResources().getDisplayMetrics().densityDpi;
		// The screen size bucket maps to 10, 8, 6 or 4 for xlarge, large, normal and small; an
		// undefined bucket keeps 2. Only values below 8 let the toolbar shrink.
		int screenSize = 2;
		// Determine the screen size, only used in Toolbar
		if ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE)
			screenSize = 10;
		else if ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE)
			screenSize = 8;
		else if ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL)
			screenSize = 6;
		else if ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL)
			screenSize = 4;

		Toolbar toolbar = findViewById(R.id.toolbar1);

		// This extracts the last file from active string. It is converted to a
		// String to be set as the
		// displayed text of the toolbar title.
		SharedPreferences p = PreferenceManager
				.getDefaultSharedPreferences(context);
		String active = p.getString("active", "None");
		// active holds a full path, so only the text after the last '/' is shown; e.g.
		// ".../Profiles/race.txt" shows "race.txt".
		if (active != null) {
			if (active.contentEquals("None")) {
				String title = "Currently Active Profile: None";
				toolbar.setTitle(title);
			} else {
				int i;
				// Set i to be the index i of letter '/' is found in active
				for (i = active.length() - 1; i >= 0; i--) {
					if (active.charAt(i) == '/') {
						break;
					}
				}
				// No '/' found: start after the first character
				if (i < 0)
					i = 0;
				// i++ = first index of the name of file in active String
				i++;
				// Extract file name from Active paths
				String title = "Currently Active Profile:"
						+ active.substring(i);
				toolbar.setTitle(title);
			}
		} else if (active == null) {
			String title = "Currently Active Profile: None";
			toolbar.setTitle(title);
		}

		// 'testing' opens TouchActivity. 'show' updates the stored check and opens developer
		// settings, where the option itself is changed.
		toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				if (item.getItemId() == R.id.testing) {
					Intent mainIntent = new Intent(MainActivity.this, TouchActivity.class);
					MainActivity.this.startActivity(mainIntent);
				} else if (item.getItemId() == R.id.show) {

					// Get Shared Preferences
					SharedPreferences setBar = PreferenceManager
							.getDefaultSharedPreferences(getBaseContext());
					SharedPreferences.Editor setBarE = setBar.edit();

					// valBar controls setting checked or no check the OverFlow
					// Menu item 'show'
					boolean valBar = true;

					// If the 'show touches' option is currently enabled
					if (isShowTouchesEnabled()) {
						// The check mark is set to the opposite of the current system option and
						// saved as "chck".
						valBar = false;
						// Save the value of valBar to preferences
						setBarE.putBoolean("chck", valBar);
						setBarE.commit();
						// valBar is false here
						item.setChecked(false);
					} else {
						valBar = true;
						// Save the value of valBar to preferences
						setBarE.putBoolean("chck", valBar);
						setBarE.commit();
						// valBar is true here
						item.setChecked(true);
					}
					// Show hint on how to enable 'show touches'
					showTouchSettingsHint();
				}
				return true;
			}
		});

		// Toolbar items come from R.menu.mytoolbar inflated here, not from onCreateOptionsMenu.
		toolbar.inflateMenu(R.menu.mytoolbar);

		// Only buckets below large (normal, small, undefined) get a fixed toolbar height: 36dp at
		// high density, 39dp at xhigh and above. Other densities keep the layout height. E.g. 36dp
		// at 1.5x is 54px and 39dp at 2.0x is 78px; the casts truncate.
		if (screenSize < 8) {
			if (density == DisplayMetrics.DENSITY_HIGH) {
				toolbar.setMinimumHeight((int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 36f, context
								.getResources().getDisplayMetrics()));
				toolbar.getLayoutParams().height = (int) TypedValue
						.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36f,

								context.getResources().getDisplayMetrics());
			} else if (density >= DisplayMetrics.DENSITY_XHIGH) {
				toolbar.setMinimumHeight((int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 39f, context
								.getResources().getDisplayMetrics()));
				toolbar.getLayoutParams().height = (int) TypedValue
						.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 39f,
								context.getResources().getDisplayMetrics());
			}
		}

		// Shared Pref class
		SharedPreferences test = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = test.edit();
		// GET RATE and IST prefs INIT
		int rating = test.getInt("ist", -1);

		// ist == 25 marks the rating counter as set up. On first launch, or after preferences are
		// cleared, Rated starts at 1.
		if (rating != 25) {
			editor.putInt("Rated", 1);
			editor.putInt("ist", 25);
			editor.commit();
		}

		// Rated -1 stops the prompt for good, values below 4 count launches, and 4 or more shows
		// it. From a fresh install the counter goes 1→2, 2→3, 3→4, so the fourth launch shows the
		// prompt.
		rating = test.getInt("Rated", -1);

		// If rating has not been initalized
		if (rating == -1) {
			// do nothing here
		} else if (rating >= 4) {

			SharedPreferences autoK = PreferenceManager
					.getDefaultSharedPreferences(context);
			// One editor is shared by all three button listeners, and each commits its own Rated
			// value.
			SharedPreferences.Editor editorK = autoK.edit();

			// Show a 'Rate Me' dialog which launches on site for rating after
			// 4th run.
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle("Rate : Game Controller 2 Touch PRO");
			builder.setMessage("Would you like to Rate the App on the Play Store?");
			// Not cancelable, so one of the three buttons must be used. Never and Yes both store
			// -1; Remind me Later stores 0.
			builder.setCancelable(false);
			builder.setPositiveButton("Never", new NeverRateListener(this, editorK));
			builder.setNegativeButton("Yes", new RateListener(this, editorK));
			builder.setNeutralButton("Remind me Later", new RemindLaterListener(this, editorK));
			builder.show();
		} else {
			if (rating < 4) {
				editor.putInt("Rated", (rating + 1));
				editor.commit();
			} 
		}

		LinearLayout btn1 = findViewById(R.id.btn1);
		btn1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				performAction(0);
			}
		});

		LinearLayout btn2 = findViewById(R.id.btn2);
		btn2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				performAction(1);
			}
		});

		LinearLayout btn3 = findViewById(R.id.btn3);
		btn3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				performAction(2);
			}
		});

		// BTN4 - Choose Profile
		LinearLayout btn4 = findViewById(R.id.btn4);
		btn4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				performAction(3);
			}
		});

		// BTN5 - Auto Switcher
		LinearLayout btn5 = findViewById(R.id.btn5);
		btn5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				performAction(4);
			}
		});

		// BTN6 - Gamepad test
		LinearLayout btn6 = findViewById(R.id.btn6);
		btn6.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				performAction(5);
			}
		});

		// App startup
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		int check = prefs.getInt("first", -1);
		int check2 = prefs.getInt("msg", -1);
		int check3 = prefs.getInt("first2", -1);

		// Each first-run block has its own marker (msg 31, first2 25, first 25). Changing a marker
		// value reruns that block once on installs that stored the old value.
		if (check2 != 31) {

			// Gamepad test
			Intent intent = new Intent(this, GamepadTest.class);
			// The marker is stored right after starting the test, so it opens only once even if
			// the user leaves it early.
			startActivity(intent);

			SharedPreferences test2 = PreferenceManager
					.getDefaultSharedPreferences(context);
			SharedPreferences.Editor editor2 = test2.edit();
			editor2.putInt("msg", 31);
			editor2.commit();
		}

		if (check3 != 25) {
			// Set default deadzones
			SharedPreferences pick = PreferenceManager
					.getDefaultSharedPreferences(context);
			SharedPreferences.Editor editor1 = pick.edit();
			editor1.putInt("first2", 25);
			// The "first" block below also writes deadzones. This separate marker also covers
			// installs that already passed that block.
			editor1.putFloat("Dead1", 0.2f);
			editor1.putFloat("Dead2", 0.2f);
			editor1.commit();
		}

		if (check != 25) {

			// Sets app default prefs
			SharedPreferences pick = PreferenceManager
					.getDefaultSharedPreferences(context);
			SharedPreferences.Editor editor1 = pick.edit();
			editor1.putInt("first", 25);

			// Set Default selectKeys
			editor1.putInt("Select1", 0);
			editor1.putInt("Select2", 1);
			editor1.putInt("Select3", 3);
			editor1.putInt("Select4", 5);

			// Set Default Left Stick Axes
			editor1.putInt("LX", 0);
			editor1.putInt("LY", 1);

			// Set Default Right Stick Axes
			editor1.putInt("RX", 12);
			editor1.putInt("RY", 14);

			// Clear the active profile
			editor1.putString("active", null);
			// Set default deadzone to 0.2f
			editor1.putFloat("Dead1", 0.2f); // Left Stick
			editor1.putFloat("Dead2", 0.2f); // Right Stick

			// The null put above removes the key, and this later put in the same editor wins, so
			// active ends as "None".
			editor1.putString("active", "None");

			// Initialize Inverts data to false
			for (int i = 0; i < 4; i++) {
				// Writes Inv0 to Inv3.
				editor1.putBoolean("Inv".concat(String.valueOf(i)), false);
			}

			// Initialize Mappings to -1
			for (int i = 0; i <= 15; i++) {
				// Writes Key0 through Key15, 16 entries, each -1.
				editor1.putInt("Key".concat(String.valueOf(i)), -1);
			}

			// A single commit writes all defaults together with the "first" marker. If it never
			// runs, the whole block runs again on the next launch.
			editor1.commit();

		}

		// More set up shared prefs
		SharedPreferences imePrefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor imeEditor = imePrefs.edit();
		// IME is set to 1 every time this activity is created, not only on first run.
		imeEditor.putInt("IME", 1);
		imeEditor.commit();
	}

	// Create Options menu.
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning true adds no items of its own.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	// Request access to external storage before allowing user to select and
	// load a profile
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// requestCode is not checked; code 1 is the only request made here. An empty result, as
		// from an interrupted request, counts as denied.
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			// performAction(3) now sees permission granted, so the list opens without a second
			// tap.
			permissionGranted = true;
			// performAction then shows the profile list since
			// permissionGranted == true
			performAction(3);
		} else {
			permissionGranted = false;
			Toast.makeText(context, "Permissions to access SD Card not granted.", Toast.LENGTH_SHORT).show();
		}
	}

	// onResume = called every time activity is started.
	@Override
	public void onResume() {
		super.onResume();
		{
			// Repeats the title logic from onCreate, so the toolbar follows the stored active
			// value whenever the activity returns to the foreground.
			Toolbar toolbar = findViewById(R.id.toolbar1);

			// This extracts the last file from active string. It is converted
			// to a String to be set as the
			// displayed text of the toolbar title.
			SharedPreferences p = PreferenceManager
					.getDefaultSharedPreferences(context);
			String active = p.getString("active", "None");
			if (active != null) {
				if (active.contentEquals("None")) {
					String title = "Currently Active Profile: None";
					toolbar.setTitle(title);
				} else {
					int i;
					// Set i to be the index i of letter '/' is found in active
					for (i = active.length() - 1; i >= 0; i--) {
						if (active.charAt(i) == '/') {
							break;
						}
					}
					// No '/' found: start after the first character
					if (i < 0)
						i = 0;
					// i++ = first index of the name of file in active String
					i++;
					// Extract file name from Active paths
					String title = "Currently Active Profile:"
							+ active.substring(i);
					toolbar.setTitle(title);
				}
			} else if (active == null) {
				String title = "Currently Active Profile: None";
				toolbar.setTitle(title);
			}
		}

	}

}
