package com.gallanix.gc2tpro;

import android.content.pm.ApplicationInfo;

public final class AppEntry {
	ApplicationInfo appInfo;
    String packageName;

    AppEntry(ApplicationInfo info, String label) {
        this.appInfo = info;
        // packageName is filled from the label argument.
        this.packageName = label;
    }
}
