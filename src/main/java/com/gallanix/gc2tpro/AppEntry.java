package com.gallanix.gc2tpro;

import android.content.pm.ApplicationInfo;

public final class AppEntry {
	ApplicationInfo appInfo;
    String profileName;

    AppEntry(ApplicationInfo info, String profile) {
        this.appInfo = info;
        this.profileName = profile;
    }
}
