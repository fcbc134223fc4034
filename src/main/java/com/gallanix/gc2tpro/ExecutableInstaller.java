package com.gallanix.gc2tpro;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.os.Build;
import android.widget.Toast;

import eu.chainfire.libsuperuser.Shell;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * Copies the eventOpener binary for this device's ABI from assets into the app data directory,
 * then runs it as root.
 */
public final class ExecutableInstaller {
	
	Context context;
    String binaryRelativePath = "";
    String binaryPath = "";
    boolean installed = false;
    AssetManager assets;
    
    ExecutableInstaller(final Context ctx) {
    	context = ctx;
    	assets = context.getAssets();
    	binaryPath = "/data/data/" + context.getPackageName() + "/eventOpener";
    	// Asset path is the ABI plus "/eventOpener", e.g. "arm64-v8a/eventOpener". From API 21 on,
    	// the first supported ABI is used; before that, CPU_ABI.
    	binaryRelativePath = ((Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) ? Build.CPU_ABI : Build.SUPPORTED_ABIS[0]) + "/eventOpener";
    }
    
    private static void copyStream(final InputStream is, final OutputStream os) throws IOException {
		int r;
		byte[] buf = new byte[1024];
		while ((r = is.read(buf)) != -1) {
			os.write(buf, 0, r);
		}
	}
	
	/**
	 * Truncates and overwrites out. Returns false on any exception after printing it, and true
	 * only after both streams are closed.
	 */
	static boolean copyAsset(AssetManager am, String in, String out) {
	    try (final InputStream is = am.open(in)) {
	        final File of = new File(out);
	        if (!of.exists()) {
	        	of.createNewFile();
	        }
	        try (final OutputStream os = new FileOutputStream(out, false)) {
	            copyStream(is, os);
	            os.flush();
	        }
	        return true;
	    }
	    catch(final Exception e) {
	        e.printStackTrace();
	    }
	    return false;		
	}
	
	Thread setupThread = new Thread(new Runnable() { public void run() { new RootSetupTask().execute(); } } );
    
	private final class RootSetupTask extends AsyncTask<Void, Void, Object> {

		private Context context = null;
		private boolean rootAvailable = false;
		private String suCommand = null;
		private String suPath = null;
		private List<String> shellResult = null;
		private boolean pending = false;
	    String label = "";
	    String tag = "";

		@Override
		protected final Object doInBackground(Void... params) {
			// Root is checked again here. The shell commands run in order: stop any running copy,
			// make the file executable, set its SELinux context, then launch it.
			rootAvailable = Shell.SU.available();
		    if (rootAvailable) {
		    	shellResult = Shell.SU.run(new String[] {
				        "pkill -f eventOpener",  
				        "chmod 755 /data/data/com.gallanix.gc2tpro/eventOpener", 
				        "chcon u:object_r:system_file:s0 /data/data/com.gallanix.gc2tpro/eventOpener", 
				        "/data/data/com.gallanix.gc2tpro/eventOpener"});
		    }
	        return null;   
		}
		
		@Override
		protected final void onPreExecute() {
			// onPreExecute runs before doInBackground, so the binary is copied before the root
			// shell launches it.
			installed = copyAsset(assets, binaryRelativePath, binaryPath);
			
		    rootAvailable = Shell.SU.available();

	        // with root, retry the copy once, removing the old binary first
	        if(!installed) {
			    if (rootAvailable) {
				    shellResult = Shell.SU.run("rm /data/data/com.gallanix.gc2tpro/eventOpener");
				    installed = copyAsset(assets, binaryRelativePath, binaryPath);
				}
			}
		}
		
		@Override
		protected final void onPostExecute(final Object result) {
			// Uses the result of the root check made in doInBackground.
			if (!rootAvailable) {
				Toast.makeText(ExecutableInstaller.this.context, 
						"Root access was not granted. Please make sure your device is Rooted.", Toast.LENGTH_LONG).show();
            }
        }
    }
}
