/*
 * Shows which controller inputs are mapped and lets the user clear them or apply a preset. All
 * mappings live in the default SharedPreferences under the keys Key0 to Key19, and an absent key
 * means unassigned. onCreate shows the stored controller name, builds an eighteen-row list, and
 * wires the row clicks and a reset button: the list has sixteen button rows, then the left and
 * right stick rows, and each stick row is backed by two keys. Every change path (removing a row,
 * resetting all rows, or applying a preset from the options menu) writes the preferences first,
 * then rebuilds the list and reattaches its click listener so the rows match what is stored.
 */
package com.gallanix.gc2tpro;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

//Class tasked with rendering GUI and running code of Assignment List
public class CheckActivity extends Activity {
    /**
     * Held so the anonymous listeners and dialog builders below can reach the activity, because
     * inside those inner classes this refers to the listener instead.
     */
    Context context = this;
    /**
     * Looked up again from the layout each time the list is rebuilt; the click listener is
     * attached to whatever list loadAssignmentList last stored here.
     */
    private ListView listView;
    /**
     * Preset values, one per preference key: entry i is written as Key+i, so each array must hold
     * exactly 20 entries. Entries 0 to 15 fill the button rows and 16 to 19 the stick axes, all
     * below 100, so an applied preset always shows both sticks as Assigned.
     */
    int playstationKeys[] = {292,293,294,295,300,301,302,303,288,291,298,299,296,297,289,290,0,1,2,5};
    int nykoKeys[] = {683,684,685,682,308,305,304,307,158,315,10,9,310,311,317,318,0,1,2,5};
    /**
     * Laid out like the two arrays above; its final pair, stored as Key18 and Key19 for the right
     * stick, is 3 and 4 rather than 2 and 5.
     */
    int xboxKeys[] = {683,684,685,682,308,305,304,307,314,315,310,311,1002,1005,317,318,0,1,3,4};

    //Method tasked with Updating and rendering DualShock 4 text for Controller detection
    private void updateControllerText(){

        //Get Shared Preferences
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences (getBaseContext());
        TextView tkt = null;
        tkt = findViewById(R.id.tkt);


        //Check if the stored controller is a DualShock 4, display text on top of screen to notify player
        String ds4 = "PS4 DualShock 4 Controller";
        String exists;

        // The control preference holds the detected controller name. The empty default means no
        // name is stored, which leads to the No Controller text below.
        exists= prefs.getString("control", "");
        if (exists.length()!= 0) {
        // The match is a case-insensitive substring test, so any name containing sony computer in
        // any case shows the fixed DualShock label; every other non-empty name is shown exactly as
        // stored.
        if(exists.toLowerCase().contains("sony computer")) {
            tkt.setText(ds4);
        }
        //If the controller is not a DualShock 4
        else
        {
            tkt.setText(exists);
        }
        }
        else{
            String non = "No Controller detected.";
            tkt.setText(non);

        }
    }
    //Method tasked with setting up and rendering On-click action of Assignment List
    private void setupItemClickListener() {
        //Get Shared Preferences
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        //Set what happens when a Item in Assignment List is clicked
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> list, View view, final int position, long arg3) {
                //Prompt User to remove and discard assignment for Item.
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                // position is the row index in the fixed order built by loadAssignmentList: 0 to
                // 15 are buttons, 16 is the left stick and 17 the right stick. It is declared
                // final so the dialog callback can still read it after this method returns.
                builder.setMessage("Remove Assignment??");
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        //Remove Assignment from Shared Preferences given location
                        if (position>=0 && position<=15) {
                            // Button rows map one to one onto their key, for example tapping row 3
                            // and confirming removes Key3.
                            SharedPreferences.Editor editor = prefs.edit();
                            String item = "Key"+position;
                            editor.remove(item);
                            editor.commit();
                        }
                        else if (position==16) {
                            // A stick row owns two keys, X then Y, so both are removed together;
                            // removing only one would leave the row reading as an axis not
                            // assigned instead of Unassigned.
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.remove("Key16");
                            editor.remove("Key17");
                            editor.commit();
                        }
                        else if (position==17) {
                            // The right stick row owns Key18 and Key19, mirroring the left stick
                            // branch.
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.remove("Key18");
                            editor.remove("Key19");
                            editor.commit();
                        }
                        //Refresh view to reflect changes.
                        listView = findViewById(R.id.list);
                        // The adapter is dropped and the list rebuilt from the preferences just
                        // committed, then the listener is reattached to the refreshed list. Reset
                        // and preset refresh the list the same way.
                        listView.setAdapter(null);
                        loadAssignmentList();
                        setupItemClickListener();
                        Toast.makeText(context,"Assignment removed!!",Toast.LENGTH_SHORT).show();
                    }
                });
                // No has a null listener, so the dialog just closes and the preferences stay
                // untouched.
                builder.setNegativeButton("No", null);
                builder.show();

            }
        });
    }
    //Method tasked with loading and rendering Assignment List
    private void loadAssignmentList() {
        // Each row is a map whose img, titre and description entries feed the adapter columns
        // bound at the end. The list always ends with exactly 18 rows in the order that the
        // position checks in setupItemClickListener rely on.
        listView = findViewById(R.id.list);

        ArrayList<HashMap<String, String>> donnees = new ArrayList<HashMap<String, String>>();

        //Get Name for Input columns from Arrays
        String [] ControllerArray = getResources().getStringArray(R.array.Controller3);
        //Pick the input names matching the selected gamepad type
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences (context);
        // gamepad picks the row labels: 0 switches to Controller2, while 1, the missing default -1
        // or any other value keeps Controller3.
        int control = prefs.getInt("gamepad", -1);
        if (control != -1) {
            if (control == 0){
                ControllerArray = getResources().getStringArray(R.array.Controller2);
            }
            else if (control == 1) {
                ControllerArray = getResources().getStringArray(R.array.Controller3);
            }
        }
        //Loop and Populate Assignment List
        for (int i = 0; i < 16; i++) {
            // Rows 0 to 15 index the chosen label array directly, so that array must hold at least
            // 16 names.
            HashMap<String, String> map = new HashMap<String, String>();
            //Get Shared Preferences
            SharedPreferences prefs1 = PreferenceManager.getDefaultSharedPreferences (getBaseContext());
            // Any stored int counts as assigned; only a missing key, read back as the -1 default,
            // shows Unassigned.
            int existVal = prefs1.getInt("Key"+String.valueOf(i), -1);
            if(existVal != -1) {
                map.put("titre", ControllerArray[i]);
                map.put("description", "Assigned");
                map.put("img", String.valueOf(R.drawable.ic_action_accept));
            }
            else{
                map.put("titre", ControllerArray[i]);
                map.put("description", "Unassigned");
                map.put("img", String.valueOf(R.drawable.ic_action_remove));

            }
            donnees.add(map);
        }

        //Get Preference for Left Analog-Stick
        SharedPreferences LStick = PreferenceManager.getDefaultSharedPreferences (getBaseContext());
        int LeftX = LStick.getInt("Key16", -1);
        int LeftY = LStick.getInt("Key17", -1);
        //Check whether both axes of the Left Analog-Stick are assigned.
        if (LeftX !=-1 && LeftY !=-1){
            // With both axes stored, each value must be under 100 to count as valid. For example
            // Key16=0 and Key17=1 gives Assigned, while Key16=0 and Key17=304 gives Incorrectly
            // Assigned.
            if (LeftX < 100 && LeftY < 100){
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("titre", "Left Analog Stick");
                map.put("description", "Assigned");
                map.put("img", String.valueOf(R.drawable.ic_action_accept));
                donnees.add(map);
            }
            else{
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("titre", "Left Analog Stick");
                map.put("description", "Incorrectly Assigned.");
                map.put("img", String.valueOf(R.drawable.ic_action_remove));
                donnees.add(map);
            }

        }
        else if (LeftX == -1 && LeftY !=-1){
            // Only Y stored reports the missing X axis, only X stored (next branch) reports the
            // missing Y axis, and neither stored falls through to Unassigned.
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("titre", "Left Analog Stick");
            map.put("description", "X-Axis not assigned");
            map.put("img", String.valueOf(R.drawable.ic_action_remove));
            donnees.add(map);

        }
        else if (LeftX != -1 && LeftY ==-1){
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("titre", "Left Analog Stick");
            map.put("description", "Y-Axis not assigned");
            map.put("img", String.valueOf(R.drawable.ic_action_remove));
            donnees.add(map);

        }
        else {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("titre", "Left Analog Stick");
            map.put("description", "Unassigned");
            map.put("img", String.valueOf(R.drawable.ic_action_remove));
            donnees.add(map);

        }
        //Get Preference for Right Analog-Stick
        SharedPreferences RStick = PreferenceManager.getDefaultSharedPreferences (getBaseContext());
        // The right stick uses Key18 and Key19 with the same four-way classification as the left
        // stick, adding the final row at position 17.
        int RightX = RStick.getInt("Key18", -1);
        int RightY = RStick.getInt("Key19", -1);

        //Check whether both axes of the Right Analog-Stick are assigned.
        if (RightX !=-1 && RightY !=-1){
            if (RightX < 100 && RightY < 100){
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("titre", "Right Analog Stick");
                map.put("description", "Assigned");
                map.put("img", String.valueOf(R.drawable.ic_action_accept));
                donnees.add(map);
            }
            else{
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("titre", "Right Analog Stick");
                map.put("description", "Incorrectly Assigned.");
                map.put("img", String.valueOf(R.drawable.ic_action_remove));
                donnees.add(map);
            }

        }
        else if (RightX == -1 && RightY !=-1){
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("titre", "Right Analog Stick");
            map.put("description", "X-Axis not assigned");
            map.put("img", String.valueOf(R.drawable.ic_action_remove));
            donnees.add(map);

        }
        else if (RightX != -1 && RightY ==-1){
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("titre", "Right Analog Stick");
            map.put("description", "Y-Axis not assigned");
            map.put("img", String.valueOf(R.drawable.ic_action_remove));
            donnees.add(map);

        }
        else {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("titre", "Right Analog Stick");
            map.put("description", "Unassigned");
            map.put("img", String.valueOf(R.drawable.ic_action_remove));
            donnees.add(map);

        }

        //Render list
        SimpleAdapter mSchedule = new SimpleAdapter(getBaseContext(), donnees, R.layout.listsingle,
                new String[] {"img", "titre", "description"},
                new int[] {R.id.img, R.id.titre, R.id.description});
        // The from and to arrays pair map keys with view ids in listsingle by position. img holds
        // a drawable resource id as a string, which SimpleAdapter turns into an image on the image
        // view.
        listView.setAdapter(mSchedule);

    }
    //Method called on creating of the activity
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the helpers below run, since each one finds its views with
        // findViewById.
        setContentView(R.layout.activity_check);

        //Get Shared Preferences
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences (getBaseContext());
        //Update Text for DualShock 4
        updateControllerText();
        //Populate Assignment List
        loadAssignmentList();
        //Set-up and render On-click method
        setupItemClickListener();
        //Set function that goes off On-Click of Reset Assignments Button
        Button btn = findViewById(R.id.button1);
        // Reset clears Key0 to Key19, which covers every button and both stick axes. It leaves
        // control and gamepad alone, so the labels and the controller text keep their values.
        btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage("Are you sure you would like to Reset ALL Assignments??");
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        //Clear all assignments from 0 - 19 from Shared Preference
                        for(int i=0;i<=19;i++) {
                            // Each key gets its own editor and synchronous commit, so all twenty
                            // removals are written before the list is rebuilt below.
                            SharedPreferences.Editor editor = prefs.edit();
                            String item = "Key".concat(String.valueOf(i));
                            editor.remove(item);
                            editor.commit();
                        }
                        //Refresh view to reflect changes.
                        listView = findViewById(R.id.list);
                        listView.setAdapter(null);
                        loadAssignmentList();
                        setupItemClickListener();
                        // Called again after the list refresh even though control is not cleared,
                        // so the header is redrawn with the same text.
                        updateControllerText();
                        Toast.makeText(context,"All Button Assignments reset!!",Toast.LENGTH_SHORT).show();

                    }
                });
                builder.setNegativeButton("No", null);
                builder.show();
            }
        });
    }

    //Method to inflate Menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.check, menu);
        // Returning true lets the menu inflated from R.menu.check be shown.
        return true;
    }

    //Method that fires On-click of item on menu
    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        // Any menu item reaches this code, because item is never inspected; the dialog offered
        // depends only on the stored controller name.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        final String exists = prefs.getString("control", "");
        AlertDialog alert=null;
        // A preset is offered only when the name contains x-box, playstation or nyko in any case.
        // Any other name, including the empty default, gets the no-preset dialog below.
        if(exists.toLowerCase().contains("x-box") || exists.toLowerCase().contains("playstation") || exists.toLowerCase().contains("nyko")){
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            // The dialog body is built in code as a vertical layout, with the controller name line
            // above the question line.
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            final TextView txtVw1 = new TextView(context);
            final TextView txtVw2 = new TextView(context);
            txtVw1.setText("Preset found for " + exists
                    +"!!");
            txtVw2.setText("Do you wish to Apply the Preset??");
            txtVw1.setGravity(Gravity.CENTER);
            txtVw2.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            txtVw1.setTextAppearance(context, android.R.style.TextAppearance_Medium);
            txtVw2.setTextAppearance(context, android.R.style.TextAppearance_Medium);
            layout.addView(txtVw1);
            layout.addView(txtVw2);
            builder.setView(layout);
            builder.setTitle("Game Controller Input Preset");
            builder.setNegativeButton("No",null);
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    SharedPreferences prefsb = PreferenceManager.getDefaultSharedPreferences(context);
                    SharedPreferences.Editor editor = prefsb.edit();
                    // The three checks are independent, so a name matching more than one keyword
                    // has each matching preset written in turn. The last one written wins, in the
                    // order x-box over nyko over playstation.
                    if(exists.toLowerCase().contains("playstation")) {
                        for(int i=0;i<20;i++) {
                            String item = "Key".concat(String.valueOf(i));
                            // Writes Key0 to Key19 from the array, replacing any earlier
                            // assignment for those keys, including the four stick axes.
                            editor.putInt(item, playstationKeys[i]);
                        }
                        editor.commit();
                    }
                    if(exists.toLowerCase().contains("nyko")) {
                        for(int i=0;i<20;i++) {
                            String item = "Key".concat(String.valueOf(i));
                            editor.putInt(item, nykoKeys[i]);
                        }
                        editor.commit();
                    }
                    if(exists.toLowerCase().contains("x-box")) {
                        for(int i=0;i<20;i++) {
                            String item = "Key".concat(String.valueOf(i));
                            editor.putInt(item, xboxKeys[i]);
                        }
                        editor.commit();
                    }

                    Toast.makeText(context, "Preset inputs succesfully assigned!!", Toast.LENGTH_LONG).show();
                    //Refresh
                    loadAssignmentList();
                    setupItemClickListener();

                }
            });

            alert = builder.create();
        }
        else{
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("Game Controller Input Preset");
            builder.setMessage("Sorry!! No Preset found for your Controller.");
            builder.setPositiveButton("Ok", null);
            alert = builder.create();
        }

        // Both branches set alert, so it is never null at this point.
        alert.show();
        // The superclass result is returned, so the selected item still goes through the default
        // handling after the dialog is shown.
        return super.onOptionsItemSelected(item);
    }
}
