/*
 * Shows a list of settings built from two string resources and turns each tapped position into a
 * new screen, a preference dialog, a browser or mail intent, or a file picker. A picked file comes
 * back through onActivityResult, which turns the Uri into a path with resolveFilePath, checks for
 * a .tpp ending and passes it to importProfile. importProfile reads up to 180 comma-separated
 * integers into a 20 by 9 table, replaces column 5 of each row with the stored Key0 to Key19
 * values, then asks for a name and writes the table as a .tpp file under GC2TouchPro/Profiles. The
 * dialogs read and write the default SharedPreferences under keys such as Dead1, Dead2, sense1,
 * sense2, Inv0 to Inv3, Relate0 to Relate3, gamepad and Tecla.
 */
package com.gallanix.gc2tpro;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Scanner;

/**
 * Activity whose list click listener, set up in onCreate, is the entry point for every dialog and
 * intent below; only the file import path continues into onActivityResult and importProfile.
 */
public class SecondActivity extends AppCompatActivity {
	/**
	 * Assigned in onCreate from R.id.List5, so it is null before onCreate has run.
	 */
	private ListView listView;
	/**
	 * Holds the activity itself so the anonymous listeners below can pass it as a Context without
	 * writing SecondActivity.this.
	 */
	Context context = this;
	/**
	 * Returns a file system path for a content or file Uri, or null for any other scheme, an empty
	 * result or a failed query, so callers must handle null. For content Uris it asks the provider
	 * for the single "_data" column and takes the first row.
	 */
	private static String resolveFilePath(Context context, Uri uri) throws URISyntaxException {
		if ("content".equalsIgnoreCase(uri.getScheme())) {
			// Only the "_data" column is requested, so the cursor holds exactly one column.
			String[] projection = { "_data" };
			Cursor cursor = null;

			try {
				cursor = context.getContentResolver().query(
						uri,
						projection,
						null,
						null,
						null);
				// Throws IllegalArgumentException when the provider has no "_data" column, and a
				// null cursor throws NullPointerException here; both are caught below, a toast is
				// shown and null is returned.
				int column_index = cursor.getColumnIndexOrThrow("_data");
				// An empty cursor skips the return and falls through to the null at the end.
				if (cursor.moveToFirst()) {
					return cursor.getString(column_index);
				}
			} catch (Exception e) {
				Toast.makeText(context,"An Error has occurred!!", Toast.LENGTH_SHORT).show();

			} finally {
				// Runs on every path, including the early return above, so the cursor is closed
				// even when a path is found.
				if (cursor != null) cursor.close();
			}
		} else if ("file".equalsIgnoreCase(uri.getScheme())) {
			// A file Uri already carries the path, so no provider query is needed.
			return uri.getPath();
		}
		// Reached for other schemes, for an empty cursor and after a caught error.
		return null;
	}
	/**
	 * Reads the profile at path, then opens a naming dialog; nothing is written until the user
	 * confirms a non-empty name. A missing file or unmounted storage ends with a toast and no
	 * dialog.
	 */
	private void importProfile(final String path){
		// Holds 180 values, that is 20 rows of 9; slots the file does not fill stay 0.
		int[] import_sens_div = new int[180];
		int[] import_arr_size = new int[]{20,9};
		// Declared final so the dialog listeners, which run after this method returns, can still
		// write it.
		final int[][] import_touch_arr = new int[import_arr_size[0]][import_arr_size[1]];
		// The read and the later write both go through external storage, so neither is tried
		// unless it is mounted.
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			try {
				// Only commas separate tokens, so a value with spaces or a line break next to it
				// fails hasNextInt and the loop below skips it.
				Scanner scan = new Scanner(new File(path)).useDelimiter(",");
				int k = 0 ;
				// Tokens that are not integers are skipped and do not advance k. For example,
				// "5,x,7" fills slots 0 and 1 with 5 and 7. Values past the 180 slots are not read.
				while(scan.hasNext() && k < import_sens_div.length){
					if (scan.hasNextInt()) {
						import_sens_div[k] = scan.nextInt();
						k++;
					}else{
						scan.next();
					}
				}
				scan.close();
			} catch (FileNotFoundException e) {
				Toast.makeText(context, "There was a problem Importing the Touch Profile.", Toast.LENGTH_SHORT).show();
				return;
			}
			// Fills the table row by row, so the cell at row i, column j takes slot i*9+j. For
			// example, row 2, column 3 takes slot 21.
			for(int i=0;i<20;i++){
				for(int j=0;j<9;j++){
					import_touch_arr[i][j] = import_sens_div[i*9+j];
				}
			}
			// Column 5 of every row is replaced with the stored preference Key0 to Key19, or -1
			// when that key is absent. The values the file held at slots 5, 14, 23 and so on are
			// therefore dropped. For example, row 4 takes Key4.
			for(int x=0;x<20;x++){
				SharedPreferences prefsKey = PreferenceManager.getDefaultSharedPreferences(context);
                int a = prefsKey.getInt("Key".concat(String.valueOf(x)), -1);
				import_touch_arr[x][5] = a ;
			}
			// The name typed here becomes the file name, with .tpp added.
			AlertDialog.Builder Import_Dialog = new AlertDialog.Builder(this);
			Import_Dialog.setTitle("Import As");
			final EditText input = new EditText(this);
			Import_Dialog.setView(input);
			Import_Dialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					// Read only when Ok is pressed, so it holds the final text of the field.
					final Editable value = input.getText();
					// An empty name writes nothing and shows the toast in the else branch.
					if (value.length() != 0) {
						try {
							// mkdirs creates any missing parent folders; its result is not
							// checked, so a failure only shows up as an exception while writing.
							File dir = new File(Environment.getExternalStorageDirectory() + "/GC2TouchPro/Profiles");
							final File exportedfile = new File(Environment.getExternalStorageDirectory() + "/GC2TouchPro/Profiles", value + ".tpp");
							dir.mkdirs();
							// An existing file is only replaced after the user answers Yes in a
							// second dialog; No leaves it unchanged.
							if (exportedfile.exists()) {
								AlertDialog.Builder Overwrite_Touchpro = new AlertDialog.Builder(context);
								Overwrite_Touchpro.setTitle("File Already Exists");
								Overwrite_Touchpro.setMessage("Would you like to Overwrite the Profile " + value + ".tpp??");
								Overwrite_Touchpro.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int whichButton) {
										try {
											// createNewFile returns false for an existing file,
											// but FileOutputStream then truncates it, so the old
											// content is fully replaced.
											exportedfile.createNewFile();
											// try-with-resources closes the writer before the
											// stream, which flushes the buffered text before the
											// success toast is shown.
											try (FileOutputStream fosVar = new FileOutputStream(exportedfile);
												 OutputStreamWriter out = new OutputStreamWriter(fosVar)) {
											// Writes all 180 values row by row, each followed by a
											// comma, trailing comma included, for example
											// "3,0,...,-1,". This is the same layout the reader at
											// the top of this method accepts.
											for (int i = 0; i < 20; i++) {
												for (int j = 0; j < 9; j++) {
													out.append(String.valueOf(import_touch_arr[i][j]));
													out.append(",");
												}
											}
											}
											// The message shows only the name of the storage
											// directory, not its full path.
											Toast.makeText(getBaseContext(), "Succesfully Imported to " + Environment.getExternalStorageDirectory().getName() + "/GC2TouchPro/Profiles/" + value + ".tpp", Toast.LENGTH_SHORT).show();
										} catch (Exception e) {
											Toast.makeText(getBaseContext(), "There was a problem Importing the Touch Profile.", Toast.LENGTH_SHORT).show();
										}
									}
								});
								Overwrite_Touchpro.setNegativeButton("No", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int whichButton) {
									}
								});
								Overwrite_Touchpro.show();
							} else {
								// For a new name the file is written at once, with the same
								// 180-value layout as the overwrite branch.
								exportedfile.createNewFile();
								try (FileOutputStream fosVar = new FileOutputStream(exportedfile);
									 OutputStreamWriter out = new OutputStreamWriter(fosVar)) {
								for (int i = 0; i < 20; i++) {
                                    for (int j = 0; j < 9; j++) {
                                        out.append(String.valueOf(import_touch_arr[i][j]));
										out.append(",");
                                    }
                                }
								}
								Toast.makeText(getBaseContext(), "Succesfully Imported to " + Environment.getExternalStorageDirectory().getName() + "/GC2TouchPro/Profiles/" + value + ".tpp", Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							Toast.makeText(getBaseContext(), "There was a problem Importing the Touch profile.", Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(context, "Invalid Profile Name.", Toast.LENGTH_SHORT).show();
					}
				}
			});
			// Cancel writes nothing; the dialog closes by default.
			Import_Dialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			Import_Dialog.show();
		}else{
			Toast.makeText(context, "SD Card not Mounted", Toast.LENGTH_LONG).show();
		}
	}
	/**
	 * Handles only request code 0, which the file picker started from list position 78 uses, and
	 * only when the picker returns RESULT_OK.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 0) {
			if (resultCode == RESULT_OK) {
				Uri uri = data.getData();
				File file = null;
				try {
					// When resolveFilePath returns null, the File constructor throws
					// NullPointerException, so control goes to the catch below before any
					// extension check.
					file = new File(resolveFilePath(this, uri));
					String selectedPath = resolveFilePath(this, uri);
                    // Takes the last four characters; Math.max keeps paths shorter than four
                    // characters whole. For example, "/x/a.tpp" gives ".tpp", while "ab" gives
                    // "ab".
                    String extension = selectedPath.substring(Math.max(0, selectedPath.length()-4));
					// On a string of at most four characters this only matches ".tpp" exactly, and
					// the match is case-sensitive, so ".TPP" is rejected.
					if(extension.contains(".tpp")){
						importProfile(selectedPath);
					}else{
						Toast.makeText(context,"Invalid Touch Profile. Please Select a Valid Touch Profile to import.",Toast.LENGTH_LONG).show();
					}
                } catch (URISyntaxException | NullPointerException e) {
					// A Uri with no file path behind it resolves to null.
					Toast.makeText(context,"An Error has occured!!", Toast.LENGTH_LONG).show();
				}
			}
		}
		// Called for every request code, including the ones handled above.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_second);
		this.listView = findViewById(R.id.List5);

		// The titles and descriptions are paired by index. The loop runs over the length of the
		// Info array, so the Controller array needs at least as many entries or indexing fails.
		String[] titreliste = getResources().getStringArray(R.array.Controller);
		ArrayList<HashMap<String, String>> listItem = new ArrayList<HashMap<String, String>>();
		String[] infoliste = getResources().getStringArray(R.array.Info);
		int taille = infoliste.length;

		for (int i=0;i<taille;i++)
		{
			HashMap<String, String> map = new HashMap<String, String>();
			//ajouter chaque info dans une ligne
			map.put("titre", titreliste[i]);
			map.put("description", infoliste[i]);
			listItem.add(map);
		}

		// Maps the map keys "titre" and "description" to the two TextViews of each listsing2 row.
		SimpleAdapter mSchedule = new SimpleAdapter (getBaseContext(), listItem,R.layout.listsing2, new String[] {"titre","description"}, new int[] {R.id.titre,R.id.description});

		listView.setAdapter(mSchedule);
		// The click position a picks the action through a chain of independent if statements. Only
		// position 99 returns early, so every other position is checked against every test.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int a,
									long arg3) {
				// The return stops the checks that follow for this position.
				if(a == 99){
					startActivity(new Intent(SecondActivity.this, GamepadActivity.class));
					return;
				}
				if(a == 97){
					startActivity(new Intent(SecondActivity.this, CheckActivity.class));
				}
				if (a == 0) {
					startActivity(new Intent(SecondActivity.this, Touch2Activity.class));
				}
				// Opens a chooser for the left or right stick; the chosen item opens a slider
				// dialog that edits Dead1 or Dead2.
				if(a == 2){
					final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(context, android.R.layout.select_dialog_item);
					arrayAdapter.add("Left Analog Stick");
					arrayAdapter.add("Right Analog Stick");
					AlertDialog.Builder builder = new AlertDialog.Builder(SecondActivity.this.context);
					builder.setTitle("Select Analog Stick");
					builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							AlertDialog.Builder Dead_Zone_Builder_Advanced = null;
							final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
							if (which == 0) {
								Dead_Zone_Builder_Advanced = new AlertDialog.Builder(context,R.style.AppCompatAlertDialogStyle);
								LinearLayout layout = new LinearLayout(context);
								Dead_Zone_Builder_Advanced.setTitle("Left Analog Stick Dead Zone");
								layout.setOrientation(LinearLayout.VERTICAL);
								
								final TextView valueText = new TextView(context);
								final TextView suggText = new TextView(context);
								final SeekBar Dead_Zone_Bar = new SeekBar(context);
								// The dead zone is stored as a fraction from 0 to 1 and shown as a
								// whole percentage. The cast truncates, so 0.25f shows as 25. The
								// default of 0 shows as 0%.
								int ValueDead = (int)(prefs.getFloat("Dead1", 0.0f)*100);
								Dead_Zone_Bar.setMax(100);
								
								suggText.setText("Suggested Value : 10% - 30%");
								suggText.setPadding(10, 10, 10, 10);
								suggText.setGravity(Gravity.CENTER);
								suggText.setTypeface(Typeface.SANS_SERIF, Typeface.ITALIC);
								// With the max at 100, a stored fraction above 1 shows as a full
								// bar.
								Dead_Zone_Bar.setProgress(ValueDead);
								valueText.setText(String.valueOf(ValueDead)+"%");
								valueText.setPadding(10, 10, 10, 10);
								valueText.setGravity(Gravity.BOTTOM | Gravity.CENTER);
								valueText.setTypeface(null, Typeface.BOLD);
								
								layout.addView(suggText);
								layout.addView(Dead_Zone_Bar);
								layout.addView(valueText);
								Dead_Zone_Builder_Advanced.setView(layout);

								Dead_Zone_Bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

									@Override
									public void onStopTrackingTouch(SeekBar seekBar) {
									}

									@Override
									public void onStartTrackingTouch(SeekBar seekBar) {
									}

									@Override
									public void onProgressChanged(SeekBar seekBar,int progress, boolean fromUser) {
										// Mirrors the bar into the label while it is dragged;
										// nothing is saved until Save is pressed.
										int value1 = Dead_Zone_Bar.getProgress();
										valueText.setText(String.valueOf(value1)+"%");
									}
								});
								
								DialogInterface.OnClickListener saveValueDead = new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int whichButton) {
										// Turns the percentage back into a fraction, so 25 is
										// stored as 0.25f. commit writes to disk before the toast
										// is shown.
										int test = Dead_Zone_Bar.getProgress();
										float value = (float)test/100;
										SharedPreferences.Editor prefEditor = prefs.edit();
										prefEditor.putFloat("Dead1", value);
										prefEditor.commit();
										Toast.makeText(context, "Dead Zone Updated!!",Toast.LENGTH_SHORT).show();
										dialog.dismiss();
									}
								};
								Dead_Zone_Builder_Advanced.setPositiveButton("Save",saveValueDead);
								Dead_Zone_Builder_Advanced.create();
								Dead_Zone_Builder_Advanced.show();
							} else if (which == 1) {
								// Same dialog as the left stick, but it reads and writes Dead2.
								Dead_Zone_Builder_Advanced = new AlertDialog.Builder(context,R.style.AppCompatAlertDialogStyle);
								LinearLayout layout = new LinearLayout(context);
								Dead_Zone_Builder_Advanced.setTitle("Right Analog Stick Dead Zone");
								layout.setOrientation(LinearLayout.VERTICAL);
								
								final TextView valueText = new TextView(context);
								final TextView suggText = new TextView(context);
								final SeekBar Dead_Zone_Bar = new SeekBar(context);
								int ValueDead = (int)(prefs.getFloat("Dead2", 0.0f)*100);
								Dead_Zone_Bar.setMax(100);
								
								suggText.setText("Suggested Value : 10% - 30%");
								suggText.setPadding(10, 10, 10, 10);
								suggText.setGravity(Gravity.CENTER);
								suggText.setTypeface(Typeface.SANS_SERIF, Typeface.ITALIC);
								Dead_Zone_Bar.setProgress(ValueDead);
								valueText.setText(String.valueOf(ValueDead)+"%");
								valueText.setPadding(10, 10, 10, 10);
								valueText.setGravity(Gravity.BOTTOM | Gravity.CENTER);
								valueText.setTypeface(null, Typeface.BOLD);
								
								layout.addView(suggText);
								layout.addView(Dead_Zone_Bar);
								layout.addView(valueText);
								Dead_Zone_Builder_Advanced.setView(layout);

								Dead_Zone_Bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

									@Override
									public void onStopTrackingTouch(SeekBar seekBar) {
									}

									@Override
									public void onStartTrackingTouch(SeekBar seekBar) {
									}

									@Override
									public void onProgressChanged(SeekBar seekBar,int progress, boolean fromUser) {
										int value1 = Dead_Zone_Bar.getProgress();
										valueText.setText(String.valueOf(value1)+"%");
									}
								});
								DialogInterface.OnClickListener saveValueDead = new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int whichButton) {
										int test2 = Dead_Zone_Bar.getProgress();
										float value = (float)test2/100;
										SharedPreferences.Editor prefEditor = prefs.edit();
										prefEditor.putFloat("Dead2", value);
										prefEditor.commit();
										Toast.makeText(context, "Dead Zone Updated!!",Toast.LENGTH_SHORT).show();
										dialog.dismiss();
									}
								};
								Dead_Zone_Builder_Advanced.setPositiveButton("Save",saveValueDead);
								Dead_Zone_Builder_Advanced.create();
								Dead_Zone_Builder_Advanced.show();
							}
							// Closes the stick chooser after the slider dialog has been opened.
							dialog.dismiss();
						}
					});
					builder.create();
					builder.show();
				}
				// Four check boxes whose list index is the suffix of their key, so "Invert R-Stick
				// X Axis" at index 2 maps to Inv2.
				if (a == 3) {
					final CharSequence[] Inv_Axis_List = new CharSequence[]{"Invert L-Stick X Axis","Invert L-Stick Y Axis","Invert R-Stick X Axis","Invert R-Stick Y Axis"};
					final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
					// One editor is shared by the box listener and Save. Ticks are only staged in
					// it, so closing the dialog without Save leaves the stored values unchanged.
					final SharedPreferences.Editor prefEditor = prefs.edit();
					boolean[] checkInputs_Inv = new boolean[4];
					for (int i = 0; i < 4; i++)
						checkInputs_Inv[i] = prefs.getBoolean("Inv".concat(String.valueOf(i)), false);
					AlertDialog.Builder builder_Inv = new AlertDialog.Builder(context,R.style.AppCompatAlertDialogStyle);
					builder_Inv.setTitle("Axis Inversion");
					builder_Inv.setMultiChoiceItems(Inv_Axis_List,checkInputs_Inv,new DialogInterface.OnMultiChoiceClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which,boolean isChecked) {
							prefEditor.putBoolean("Inv".concat(String.valueOf(which)), isChecked);
						}
					});
					builder_Inv.setPositiveButton("Save", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							prefEditor.commit();
						}
					});
					AlertDialog alertSave_Inv = builder_Inv.create();
					alertSave_Inv.show();
				}
				// Starts a file picker through a chooser with request code 0, which
				// onActivityResult handles. Without a matching app the toast below is shown.
				if(a == 78){
					Intent chooseFile;
					Intent intent;
					chooseFile = new Intent(Intent.ACTION_GET_CONTENT);
					chooseFile.setType("file/*");
					intent = Intent.createChooser(chooseFile, "Select a Profile to Import");
					try {
						startActivityForResult(intent, 0);
					} catch (ActivityNotFoundException ex) {
						Toast.makeText(SecondActivity.this, "Please Install a File Manager.", Toast.LENGTH_SHORT).show();
					}
				}
				// Stores the chosen layout type in "gamepad" as 0 or 1. The default of -1 leaves
				// no item preselected.
				if(a == 7774){
					CharSequence[] Gamepad_Types = new CharSequence[]{ "PlayStation", "Xbox"};
					SharedPreferences prefsKey = PreferenceManager.getDefaultSharedPreferences(context);
					final int currentType = prefsKey.getInt("gamepad", -1);
					AlertDialog.Builder Gamepad_Layout = new AlertDialog.Builder(context,R.style.AppCompatAlertDialogStyle);
					Gamepad_Layout.setTitle("Game Controller Layout Type");
					Gamepad_Layout.setNegativeButton("Cancel",null);
					// A tap saves at once and closes the dialog; there is no Save button, and
					// Cancel leaves the stored value unchanged.
					Gamepad_Layout.setSingleChoiceItems(Gamepad_Types, currentType, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							if (which == 0) {
								SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
								SharedPreferences.Editor prefEditor = pref.edit();
								prefEditor.putInt("gamepad", 0);
								prefEditor.commit();
								dialog.dismiss();
								Toast.makeText(context, "PlayStation Controller type Layout has been selected.", Toast.LENGTH_LONG).show();
							} else {
								if (which == 1) {
									SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
									SharedPreferences.Editor prefEditor = pref.edit();
									prefEditor.putInt("gamepad", 1);
									prefEditor.commit();
									dialog.dismiss();
									Toast.makeText(context, "Xbox Controller type Layout has been selected.", Toast.LENGTH_LONG).show();
								}
							}
						}
					});
					AlertDialog Custom_Layout = Gamepad_Layout.create();
					Custom_Layout.show();
				}
				if(a == 99){
					Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://forum.example/showthread.php?t=1"));
					startActivity(browserIntent);
				}
				if(a == 1){
					startActivity(new Intent(SecondActivity.this,TouchActivity.class));
				}
				// Four boxes stored as Relate0 to Relate3. Wrap mode at index 1 depends on
				// relative touch at index 0, and index 3 depends on index 2.
				if(a == 109){
					CharSequence[] relativeInputs = new CharSequence[]{"Left Analog Relative Touch","Left Analog Wrap Mode","Right Analog Relative Touch","Right Analog Wrap Mode"};
					final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
					final SharedPreferences.Editor prefEditor = prefs.edit();
					final boolean[] checkInputs = new boolean[4];
					for(int i=0;i<4;i++)
						checkInputs[i] = prefs.getBoolean("Relate".concat(String.valueOf(i)), false);
					AlertDialog.Builder builder_relate = new AlertDialog.Builder(context);
					builder_relate.setTitle("Relative Touch Settings");
					builder_relate.setMultiChoiceItems(relativeInputs, checkInputs, new DialogInterface.OnMultiChoiceClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which, boolean isChecked) {
							if(which==1){
								// Shows a warning when wrap mode is ticked while relative touch
								// for the same stick is off; the choice is still staged and saved.
								if(!checkInputs[0] && isChecked){
									Toast.makeText(context,"Wrap Mode works only when Relative Touch is enabled.",Toast.LENGTH_LONG).show();
								}
							}
							if(which==3){
								if(!checkInputs[2] && isChecked){
									Toast.makeText(context,"Wrap Mode works only when Relative Touch is enabled.",Toast.LENGTH_LONG).show();
								}
							}
							// Staged in the shared editor; it only reaches storage when Save calls
							// commit.
							prefEditor.putBoolean("Relate".concat(String.valueOf(which)), isChecked);
						}
					});
					builder_relate.setPositiveButton("Save", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							prefEditor.commit();
							Toast.makeText(context,"Relative Touch Settings updated!!",Toast.LENGTH_LONG).show();
						}
					});
					AlertDialog alert_relative = builder_relate.create();
					alert_relative.show();
				}
				// Same chooser and slider pattern as position 2, but it edits sense1 or sense2.
				if(a == 101){
					final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(context, android.R.layout.select_dialog_item);
					arrayAdapter.add("Left Analog Stick");
					arrayAdapter.add("Right Analog Stick");
					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					builder.setTitle("Relative Sensitivity");
					builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							AlertDialog.Builder Relate_Advanced = null;
							final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
							if (which == 0) {
								Relate_Advanced = new AlertDialog.Builder(context);
								LinearLayout layout = new LinearLayout(context);
								Relate_Advanced.setTitle("Left Analog Stick Sensitivity");
								layout.setOrientation(LinearLayout.VERTICAL);
								
								final TextView valueText = new TextView(context);
								final TextView suggText = new TextView(context);
								final SeekBar Relate_Bar = new SeekBar(context);
								// The default of 0.1f shows as 10% when no sensitivity has been
								// saved yet.
								int ValueRel = (int)(prefs.getFloat("sense1", 0.1f)*100);
								Relate_Bar.setMax(100);
								
								suggText.setText("Suggested Value : 10% - 20%");
								suggText.setPadding(10, 10, 10, 10);
								suggText.setGravity(Gravity.CENTER);
								suggText.setTypeface(Typeface.SANS_SERIF, Typeface.ITALIC);
								Relate_Bar.setProgress(ValueRel);
								valueText.setText(String.valueOf(ValueRel)+"%");
								valueText.setPadding(10, 10, 10, 10);
								valueText.setGravity(Gravity.BOTTOM | Gravity.CENTER);
								valueText.setTextAppearance(context, android.R.style.TextAppearance_Large);
								valueText.setTypeface(null, Typeface.BOLD);
								
								layout.addView(suggText);
								layout.addView(Relate_Bar);
								layout.addView(valueText);
								Relate_Advanced.setView(layout);

								Relate_Bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

									@Override
									public void onStopTrackingTouch(SeekBar seekBar) {
									}

									@Override
									public void onStartTrackingTouch(SeekBar seekBar) {
									}

									@Override
									public void onProgressChanged(SeekBar seekBar,int progress, boolean fromUser) {
										int value1 = Relate_Bar.getProgress();
										valueText.setText(String.valueOf(value1)+"%");
									}
								});
								DialogInterface.OnClickListener saveValueRelate = new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int whichButton) {
										// For example, 15 on the bar is stored as 0.15f under
										// sense1.
										int test = Relate_Bar.getProgress();
										float value = (float)test/100;
										SharedPreferences.Editor prefEditor = prefs.edit();
										prefEditor.putFloat("sense1", value);
										prefEditor.commit();
										Toast.makeText(context, "Relative Sensitivity Updated!!",Toast.LENGTH_SHORT).show();
										dialog.dismiss();
									}
								};
								Relate_Advanced.setPositiveButton("Save",saveValueRelate);
								Relate_Advanced.create();
								Relate_Advanced.show();
							} else if (which == 1) {
								Relate_Advanced = new AlertDialog.Builder(context);
								LinearLayout layout = new LinearLayout(context);
								Relate_Advanced.setTitle("Right Analog Stick Sensitivity");
								layout.setOrientation(LinearLayout.VERTICAL);
								
								final TextView valueText = new TextView(context);
								final TextView suggText = new TextView(context);
								final SeekBar Relate_Bar = new SeekBar(context);
								// Right stick counterpart that reads and writes sense2 with the
								// same 0.1f default.
								int ValueRel = (int)(prefs.getFloat("sense2", 0.1f)*100);
								Relate_Bar.setMax(100);
								
								suggText.setText("Suggested Value : 10% - 20%");
								suggText.setPadding(10, 10, 10, 10);
								suggText.setGravity(Gravity.CENTER);
								suggText.setTypeface(Typeface.SANS_SERIF, Typeface.ITALIC);
								Relate_Bar.setProgress(ValueRel);
								valueText.setText(String.valueOf(ValueRel)+"%");
								valueText.setPadding(10, 10, 10, 10);
								valueText.setGravity(Gravity.BOTTOM | Gravity.CENTER);
								valueText.setTextAppearance(context, android.R.style.TextAppearance_Large);
								valueText.setTypeface(null, Typeface.BOLD);
								
								layout.addView(suggText);
								layout.addView(Relate_Bar);
								layout.addView(valueText);
								Relate_Advanced.setView(layout);

								Relate_Bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

									@Override
									public void onStopTrackingTouch(SeekBar seekBar) {
									}

									@Override
									public void onStartTrackingTouch(SeekBar seekBar) {
									}

									@Override
									public void onProgressChanged(SeekBar seekBar,int progress, boolean fromUser) {
										int value1 = Relate_Bar.getProgress();
										valueText.setText(String.valueOf(value1)+"%");
									}
								});
								DialogInterface.OnClickListener saveValueRelate = new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int whichButton) {
										int test2 = Relate_Bar.getProgress();
										float value = (float)test2/100;
										SharedPreferences.Editor prefEditor = prefs.edit();
										prefEditor.putFloat("sense2", value);
										prefEditor.commit();
										Toast.makeText(context, "Relative Sensitivity Updated!!",Toast.LENGTH_SHORT).show();
										dialog.dismiss();
									}
								};
								Relate_Advanced.setPositiveButton("Save",saveValueRelate);
								Relate_Advanced.create();
								Relate_Advanced.show();
							}
							dialog.dismiss();
						}
					});
					builder.create();
					builder.show();
				}
				// Stores 0 for Disable or 1 for Enable under "Tecla". The default of 0 preselects
				// Disable.
				if(a==4){
					CharSequence[] Tecla = new CharSequence[]{"Disable", "Enable"};
					final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
					final SharedPreferences.Editor prefEditor = prefs.edit();
					int tc = prefs.getInt("Tecla", 0);
					AlertDialog.Builder builder = new AlertDialog.Builder(context,R.style.AppCompatAlertDialogStyle);
					builder.setTitle("Orientation fix");
					// A tap saves at once and closes the dialog. Both branches store which, so any
					// item index is saved as is.
					builder.setSingleChoiceItems(Tecla, tc, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							if (which == 0) {
								prefEditor.putInt("Tecla", which);
								prefEditor.commit();
							}
							if (which == 1) {
								prefEditor.putInt("Tecla", which);
								prefEditor.commit();
							}
							dialog.dismiss();
						}
					});
					builder.setNegativeButton("Cancel",null);
					AlertDialog Choose_Touch_Layout = builder.create();
					Choose_Touch_Layout.show();
				}
				// Opens a web page with ACTION_VIEW. If no app can show it, the exception is
				// caught and a toast is shown.
				if(a==5){
					try{
						Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/info"));
						startActivity(browserIntent);
					}
					catch(Exception e) {
						e.printStackTrace();
						Toast.makeText(context, "An Error Occured. Contact support@maker.example.", Toast.LENGTH_SHORT).show();
					}
				}
				if(a==6){
					// A mailto Uri with ACTION_SENDTO sent through a chooser, so only apps that
					// handle mail are offered; the subject is filled in through EXTRA_SUBJECT.
					Intent emailIntent = new Intent(Intent.ACTION_SENDTO,Uri.fromParts("mailto","support@maker.example", null));
					emailIntent.putExtra(Intent.EXTRA_SUBJECT, "GC2Touch PRO Feedback");
					startActivity(Intent.createChooser(emailIntent, "Send email..."));
				}
			}
		});
	}
}
