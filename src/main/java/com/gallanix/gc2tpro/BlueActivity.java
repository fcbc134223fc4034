package com.gallanix.gc2tpro;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.widget.TextView;

import java.util.UUID;

public class BlueActivity extends Activity {

	public static UUID serviceUuid = UUID.fromString("0000110E-0000-1000-8000-00805F9B34FB");
	private static String deviceAddress = "00:00:5E:00:53:01";
	final Context context = this;
	private int maxValue = 100;
	HatAxisDecoder motionHelper = new HatAxisDecoder();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_blue);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.blue, menu);
		return true;
	}
	
	@Override
	public boolean onGenericMotionEvent(MotionEvent event) {
	    TextView tView1 = findViewById(R.id.textView1);
	
	    if(HatAxisDecoder.isNotDpad(event)) {
	        int x = motionHelper.hatX(event);
	        int y = motionHelper.hatY(event);
	
	        // Shows the latest reading as "x, y", e.g. "22, 19", in place of the previous text.
	        tView1.setText(x + ", " + y);
	    }
	    // Returning true marks every generic motion event as handled, gamepad or not.
	    return true;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		TextView tView1 = findViewById(R.id.textView1);                
	    // setText replaces the whole text, so a key press replaces the shown hat reading.
	    tView1.setText(KeyEvent.keyCodeToString(keyCode));
		// Every key counts as handled, so the default handling of keys such as Back does not run.
		return true;
	}
}
