/*
 * On creation, loads the item store, enables every item, picks an item name containing "gc2touch",
 * shows it in a toast and wires the start button. removeByName later deletes enabled items whose
 * name exactly equals that chosen text.
 */
package com.gallanix.gc2tpro;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.widget.Button;
import android.widget.Toast;

public class Main2 extends Activity {

	Khm itemStore = new Khm(this);
	String filterText = "";

	public void removeByName() {
		for (Item i : itemStore.items) {
			if (i.isEnabled() && i.getName().contentEquals(filterText)) {
				i.delete();
			}
		}
	}

	public String findGc2touchName() {
		String c = "s";
		for (Item i : itemStore.items) {
			// Later matches overwrite earlier ones, so the last matching name wins; with no match
			// the result stays "s".
			c = i.isEnabled() && i.getName().contains("gc2touch") ? i.getName()
					: c;

		}
		return c;
	}

	public void enableAll() {
		for (Item i : itemStore.items) {
			i.setEnabled(true);
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main2);
		itemStore.load();
		// Runs before the name search so the isEnabled check there passes for every loaded item.
		enableAll();
		filterText=findGc2touchName();
		Toast.makeText(getApplicationContext(), filterText, Toast.LENGTH_LONG).show();
		Button b1 = this.findViewById(R.id.button1);
		b1.setOnClickListener(new StartButtonListener(this));

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main2, menu);
		return true;
	}

}
