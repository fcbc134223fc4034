/*
 * Declares the three outcome callbacks a check reports.
 */
package com.google.android.vending.licensing;

/**
 * Stand-in for the Play licensing client's callback type: the three outcomes the app's listener
 * receives from a check.
 */
public interface LicenseCheckerCallback {
    void allow(int policyReason);

    void dontAllow(int policyReason);

    void applicationError(int errorCode);
}
