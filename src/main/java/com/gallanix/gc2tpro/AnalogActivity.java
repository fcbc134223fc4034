package com.gallanix.gc2tpro;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

public class AnalogActivity extends Activity {
    private ListView firstList;
    private ListView secondList;
    int stick;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_analog);
        prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        // 1 selects the left stick and any other value the right. The value also suffixes each
        // preference key, e.g. "rel1" or "wrap2".
        stick = prefs.getInt("Stick", 1);

        editor = prefs.edit();

        String title;
        if(stick == 1)
            title = "Left Analog Properties";
        else
            title = "Right Analog Properties";

        setTitle(title);

        firstList = findViewById(R.id.list1);
        secondList = findViewById(R.id.list2);

        // initialize first list
        ArrayList<HashMap<String, String>> dataList = new ArrayList<HashMap<String, String>>();

        // first list title & description
        HashMap<String, String> titleDesc = new HashMap<String, String>();
        titleDesc.put("title", "Relative Touch");
        titleDesc.put("descriptions", "Enable Relative Touch Mode.");
        dataList.add(titleDesc);

        titleDesc = new HashMap<String, String>();
        titleDesc.put("title", "Wrap Mode");
        titleDesc.put("descriptions", "Enable Relative Touch Wrapping.");
        dataList.add(titleDesc);

        // Each row shows its saved setting, read under the keys the click listener below writes.
        SimpleAdapter adapter = new SimpleAdapter(this.getBaseContext(),
                dataList, R.layout.listcheck, new String[] { "title",
                "descriptions" }, new int[] { R.id.title, R.id.descriptions }) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                ((CheckedTextView) row.findViewById(R.id.title)).setChecked(position == 0
                        ? prefs.getBoolean("rel" + stick, false) : prefs.getBoolean("wrap" + stick, false));
                return row;
            }
        };

        firstList.setAdapter(adapter);

        // check the item at position 1 by default
            // get list view top and bottom index
            int firstListItemPosition = firstList.getFirstVisiblePosition();
            // Before the first layout pass the list has no children, so last is first minus one.
            // With first at 0 that gives -1, and the adapter path below is taken.
            int lastListItemPosition = firstListItemPosition
                    + firstList.getChildCount() - 1;


                // use the visible row if position 1 is on screen, otherwise let the adapter build it
            View view;
            // Position 1 is the "Wrap Mode" row, the second entry added above.
            if (1 >= firstListItemPosition && 1 <= lastListItemPosition) {
                // (position - list view top index) works because child 0 is top
                view = firstList.getChildAt(1 - firstListItemPosition);
            } else {
                // A null convertView makes the adapter inflate a new row from R.layout.listcheck.
                view = firstList.getAdapter().getView(1, null, firstList);
            }

            Toast.makeText(getBaseContext(), view.toString(), Toast.LENGTH_LONG).show();
            // The R.id.title view in listcheck must be a CheckedTextView or this line throws.
            CheckedTextView t = view.findViewById(R.id.title);
            t.setChecked(true);


        dataList = new ArrayList<HashMap<String, String>>();

        // second list title & description
        titleDesc = new HashMap<String, String>();
        titleDesc.put("title", "Sensitivity");



        titleDesc.put("descriptions", "Adjust sensitivity of Relative Touch.");
        dataList.add(titleDesc);

        // The second list uses the listseek row layout, so its rows differ from the checkable rows
        // above.
        adapter = new SimpleAdapter(this.getBaseContext(), dataList,
                R.layout.listseek, new String[] { "title", "descriptions" },
                new int[] { R.id.title, R.id.descriptions });

        secondList.setAdapter(adapter);


        firstList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public final void onItemClick(AdapterView parent,View view, int position, long id) {

                        // Each tap flips the row's check state. Position 0 writes "rel" plus the
                        // stick number, and every other position writes "wrap" plus the stick
                        // number.
                        CheckedTextView t = view.findViewById(R.id.title);
                        if(!t.isChecked()) {
                            if (position == 0) {
                                editor.putBoolean("rel" + stick, true);
                            } else
                                editor.putBoolean("wrap" + stick, true);
                            // commit writes to storage before returning, so the value is stored
                            // before the check mark changes.
                            editor.commit();
                            t.setChecked(true);
                        }
                        else
                        {
                            t.setChecked(false);
                            if (position == 0) {
                                editor.putBoolean("rel"+stick, false);
                            } else
                                editor.putBoolean("wrap"+stick, false);
                            editor.commit();
                        }
                    }
                });

        }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.analog, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
