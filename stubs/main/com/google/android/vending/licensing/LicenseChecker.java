/*
 * Answers dontAllow before checkAccess returns, on the caller's thread; the library's checker
 * answers later, after querying Play.
 */
package com.google.android.vending.licensing;

import android.content.Context;

/**
 * Stand-in for the Play licensing client's checker. No licence server can be reached here, so
 * every check is refused: checkAccess answers dontAllow, whatever the key, policy or device.
 */
public class LicenseChecker {
    /** The reason passed to dontAllow: the server did not license this app. */
    public static final int NOT_LICENSED = 0;

    final Context context;
    final ServerManagedPolicy policy;
    final String publicKey;

    public LicenseChecker(Context context, ServerManagedPolicy policy, String publicKey) {
        this.context = context;
        this.policy = policy;
        this.publicKey = publicKey;
    }

    public synchronized void checkAccess(LicenseCheckerCallback callback) {
        callback.dontAllow(NOT_LICENSED);
    }

    public synchronized void onDestroy() {
    }
}
