/*
 * Collects the package names of foreground app processes from ActivityManager. It also checks for
 * su access on a thread started by the constructor, so building the object does not wait for su.
 */
package com.gallanix.gc2tpro;

import android.app.ActivityManager;
import android.content.Context;

import eu.chainfire.libsuperuser.Shell;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the app in the foreground for automatic profile switching. rootGranted is asked from su
 * on its own thread, since su must not be asked on the main thread.
 */
public final class RootAppDetector {

	Context context;
	/**
	 * Volatile because the background thread writes it. It reads false until Shell.SU.available
	 * returns, so a check made right after construction sees false.
	 */
	volatile boolean rootGranted = false;
	// The package of the focused window, as the service's root shell last read it.
	String currentFocus = "";

	RootAppDetector(final Context c) {
		context = c;
		new Thread(new Runnable() {
			@Override
			public final void run() {
				rootGranted = Shell.SU.available();
			}
		}).start();
	}

	final ActivityManager getActivityManager() {
		return (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
	}

	/**
	 * The packages of the app processes running in the foreground, or none.
	 */
	final String[] getForegroundPackages() {
		List<String> packages = new ArrayList<String>();
		List<ActivityManager.RunningAppProcessInfo> processes = getActivityManager().getRunningAppProcesses();
		// getRunningAppProcesses can return null; that case gives an empty array.
		if (processes != null) {
			for (ActivityManager.RunningAppProcessInfo process : processes) {
				if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
					// One process can host several packages, and all of them are added. The array
					// can therefore be longer than the number of foreground processes.
					for (String pkg : process.pkgList) {
						packages.add(pkg);
					}
				}
			}
		}
		return packages.toArray(new String[0]);
	}
}
