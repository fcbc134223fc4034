/*
 * Keeps a list of tags that each pair an installed app with a profile name, lets the user add and
 * remove them, and holds the on/off flag for automatic switching. On creation the installed apps
 * are loaded first. A comma-separated tag file on external storage is then read back in pairs and
 * matched against those apps, so tags for apps that are no longer installed are dropped. The
 * floating button opens two dialogs in turn, one to pick an app and one to pick a profile file,
 * and adds the chosen pair to the adapter. A swipe recorded by the touch listener, together with
 * the click that follows it, slides a row away and removes it when the animation ends. The
 * adapter's content is written back to the same file on destroy and on any menu selection.
 */
package com.gallanix.gc2tpro;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.software.shell.fab.ActionButton;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

public class AutoSwitch extends AppCompatActivity {
    /**
     * Removes one tag row once its slide-out animation finishes. The tag is fixed when the
     * listener is created, so the swiped tag is removed even when earlier rows went first.
     */
    public final class RemoveListener implements Animation.AnimationListener {
        private AppEntry tag;

        public RemoveListener(int position) {
            this.tag = tagAdapter.items.get(position);
        }

        @Override
        public final void onAnimationEnd(Animation animation) {

            // Removes by object rather than by index, and notifyDataSetChanged redraws the list
            // without the row, which stayed in place while its animation ran.
            tagAdapter.items.remove(tag);
            tagAdapter.notifyDataSetChanged();
        }

        @Override
        public final void onAnimationRepeat(Animation animation) {
        }

        @Override
        public final void onAnimationStart(Animation animation) {
        }
    }
    Context context = this;
    DirectionTouchListener swipeListener;
    /**
     * Acts only when the touch listener recorded a left or right swipe for this gesture, so a
     * plain tap with direction NONE changes nothing; the row is removed later, when its animation
     * ends, not here.
     */
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {


        public final void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {

        if(swipeListener.direction != DirectionTouchListener.SwipeDirection.NONE) {
            if(swipeListener.direction == DirectionTouchListener.SwipeDirection.LEFT) {
                // Slides the row from its left edge to one full width past the left side so it
                // leaves the view; both directions use a 50 ms delay, a 200 ms run and the
                // overshoot interpolator.
                final Animation a = new TranslateAnimation(view.getLeft(), -view.getWidth(), 0, 0);
                a.setStartOffset(50);
                a.setDuration(200);
                a.setAnimationListener(new RemoveListener(position));
                a.setInterpolator(AnimationUtils.loadInterpolator(context, android.R.anim.overshoot_interpolator));

                view.startAnimation(a);
            }
            else if(swipeListener.direction == DirectionTouchListener.SwipeDirection.RIGHT) {
                // Moves the row right by twice its width, so it ends fully off to the right.
                final Animation a = new TranslateAnimation(0, view.getWidth() * 2, 0, 0);
                a.setStartOffset(50);
                a.setDuration(200);
                a.setAnimationListener(new RemoveListener(position));
                a.setInterpolator(AnimationUtils.loadInterpolator(context, android.R.anim.overshoot_interpolator));

                view.startAnimation(a);
            }
        }
    }
    };
    private ArrayList<AppEntry> tags = new ArrayList<AppEntry>();
    PackageManager packageManager;
    TagListAdapter tagAdapter;
    List<ApplicationInfo> apps = new ArrayList<ApplicationInfo>();
    /**
     * Scans the installed apps loaded in onCreate and returns the last entry whose package name
     * equals the given text, or null when none matches, which makes the loader skip that tag.
     */
    private ApplicationInfo findApp(String name) {
        ApplicationInfo result = null;
        for (ApplicationInfo app : apps)
            if(app.packageName.contentEquals(name))
                result = app;
        return result;
    }
    /**
     * Rewrites the tag file from the adapter as alternating package and profile fields, each
     * followed by a comma; for example, two tags give com.a,Race,com.b,Fly, which is the layout
     * the loader in onCreate reads back.
     */
    private void saveTags() {
        try {

            File dir = new File(Environment.getExternalStorageDirectory() + "/GC2TouchPro/Tags");
            File file = new File(Environment.getExternalStorageDirectory() + "/GC2TouchPro/Tags", "Tags");
            // mkdirs creates the Tags folder if needed, and FileOutputStream then truncates
            // earlier content, so the file holds only the current list.
            dir.mkdirs();
            file.createNewFile();
            FileOutputStream f = new FileOutputStream(file);
            OutputStreamWriter out = new OutputStreamWriter(f);
            for(int i=0;i<tagAdapter.getCount(); i++) {
                AppEntry items = (AppEntry) tagAdapter.getItem(i);
                out.append(items.appInfo.packageName);
                out.append(",");
                out.append(items.profileName);
                out.append(",");
            }
            out.close();
            f.close();
        } catch (Exception e) {
            // Any failure while creating or writing the file only shows this message, and the
            // in-memory list is left unchanged.
            Toast.makeText(getBaseContext(), "There was a problem saving profile tags.", Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auto_switch);

        packageManager = getPackageManager();
        // Must run before the tag file is read, because findApp looks up each saved package in
        // this list.
        apps = packageManager.getInstalledApplications(PackageManager.GET_META_DATA);

        final ListView lv = findViewById(R.id.auto_listView);

        tagAdapter = new TagListAdapter(context);


        // A missing tag file, as on first run, is caught below and leaves the list empty.
        try {
            String file = Environment.getExternalStorageDirectory() + "/GC2TouchPro/Tags";
            final Scanner s = new Scanner(new File(file, "Tags")).useDelimiter(",");
            ApplicationInfo app = null;
            for (int i = 0; s.hasNext(); i++) {
                // Even tokens are package names and odd tokens are the profile of the preceding
                // package; a package that is not found leaves app null, so its profile token is
                // read but dropped.
                boolean first = (i%2==0);
                if (first)
                {
                    app = findApp(s.next());
                }
                else {
                    String profile = s.next();
                    if(app != null) {
                        tagAdapter.addItem(new AppEntry(app, profile));
                        tagAdapter.notifyDataSetChanged();
                    }
                }
            }
            s.close();
        } catch (FileNotFoundException e) {}

        lv.setAdapter(tagAdapter);
        // The click listener reads the direction this listener recorded during the same gesture,
        // which is how a swipe and a plain tap are told apart.
        swipeListener = new DirectionTouchListener();

        lv.setOnTouchListener(swipeListener);
        lv.setOnItemClickListener(itemClickListener);


        ActionButton a = findViewById(R.id.action_button);
        a.setImageResource(R.drawable.fab_plus_icon);
        a.setButtonColor(getResources().getColor(R.color.accent));
        a.setButtonColorPressed(getResources().getColor(R.color.fab_material_deep_orange_900));
        a.setOnClickListener(new View.OnClickListener() {

            public final void onClick(View view) {

                final AppListAdapter appAdapter = new AppListAdapter(context);


                List<ApplicationInfo> packages;
                PackageManager pm;
                pm = getPackageManager();
                // Installed apps are queried again on each press, and only entries without the
                // system flag are offered; FLAG_SYSTEM is the lowest bit, so the mask result is
                // either 0 or 1.
                packages = pm.getInstalledApplications(PackageManager.GET_META_DATA);
                for (ApplicationInfo packageInfo : packages) {
                    if ((packageInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 1)
                    {
                        appAdapter.apps.add(packageInfo);
                        appAdapter.notifyDataSetChanged();
                    }
                }

                android.support.v7.app.AlertDialog.Builder adb = new android.support.v7.app.AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);
                adb.setTitle("Select game");

                adb.setAdapter(appAdapter, new DialogInterface.OnClickListener() {
                    public final void onClick(DialogInterface dialog, int button) {
                        // For an adapter-backed dialog the second argument is the index of the
                        // chosen row, which is used here to fetch the selected app.
                        final ApplicationInfo app = (ApplicationInfo)appAdapter.getItem(button);


                        // Profiles are listed only when external storage is mounted; otherwise a
                        // toast is shown and no tag is added.
                        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
                        {
                            // We can read and write the media
                            final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
                            String file = Environment.getExternalStorageDirectory() + "/GC2TouchPro/Profiles";
                            File folder = new File(file);
                            // Creates the Profiles folder if it is absent, so on a fresh install
                            // the listing gives an empty choice list.
                            folder.mkdirs();
                            File[] listOfFiles = folder.listFiles();
                            // A folder that cannot be listed gives null and no profiles.
                            int len = listOfFiles != null ? listOfFiles.length : 0;
                            // Length of the folder path; cutting that many characters plus one
                            // separator from each listed path leaves the bare file name, so
                            // <folder>/Racing becomes Racing.
                            int trimLength = (Environment.getExternalStorageDirectory() + "/GC2TouchPro/Profiles").length();
                            final ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.select_dialog_item);
                            for (int i = 0; i < len; i++)
                                adapter.add(listOfFiles[i].toString().substring(trimLength+1));

                            android.support.v7.app.AlertDialog.Builder adb2 = new android.support.v7.app.AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);
                            adb2.setTitle("Select Profile");
                            adb2.setAdapter(adapter, new DialogInterface.OnClickListener() {
                                public final void onClick(DialogInterface dialog, int button) {

                                    String profile =  adapter.getItem(button);

                                    // The pair is added with no check here for an existing tag of
                                    // the same app, and it reaches the file only when saveTags
                                    // runs.
                                    tagAdapter.addItem(new AppEntry(app, profile));
                                    tagAdapter.notifyDataSetChanged();
                                    dialog.dismiss();
                                    }
                                });
                            adb2.setCancelable(true);
                            adb2.setNegativeButton("Cancel",null);

                            android.support.v7.app.AlertDialog ad = adb2.create();
                            ad.show();
                        }else
                            Toast.makeText(context, "SD-Card not mounted", Toast.LENGTH_SHORT).show();
                        // Closes the app dialog whether or not the profile dialog was opened.
                        dialog.dismiss();
                    }
                });
                adb.setCancelable(true);
                adb.setNegativeButton("Cancel",null);

                android.support.v7.app.AlertDialog ad = adb.create();
                ad.show();
            }
        });
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        Boolean enable = prefs.getBoolean("Auto_enable", false);
        String enableText = enable ? "On" : "Off";
        Switch simpleSwitch = findViewById(R.id.switch2);
        // The switch is set before its listener is attached, so restoring the saved state does not
        // trigger a write.
        simpleSwitch.setChecked(enable);
        final TextView enableText2 = findViewById(R.id.Enable_text);
        enableText2.setText(enableText);
        // store the new state of the Switch and update its label

        simpleSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("Auto_enable", isChecked);
                // commit writes synchronously, so the flag is stored before the label changes.
                editor.commit();
                String enableText = isChecked ? "On" : "Off";
                enableText2.setText(enableText);
            }
        });

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_auto_switch, menu);
        return true;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Persists the list on every destroy, so additions and removals made on this screen
        // survive leaving it.
        saveTags();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        saveTags();

        return super.onOptionsItemSelected(item);
    }
}
