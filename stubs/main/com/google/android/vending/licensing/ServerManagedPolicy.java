/*
 * Only keeps its arguments; it has none of the library's policy methods.
 */
package com.google.android.vending.licensing;

import android.content.Context;

/**
 * Stand-in for the Play licensing client's server-managed policy. There is no licence server
 * here, so the policy never holds a response that allows access.
 */
public class ServerManagedPolicy {
    final Context context;
    final AESObfuscator obfuscator;

    public ServerManagedPolicy(Context context, AESObfuscator obfuscator) {
        this.context = context;
        this.obfuscator = obfuscator;
    }
}
