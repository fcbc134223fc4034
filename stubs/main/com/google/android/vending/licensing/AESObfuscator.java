package com.google.android.vending.licensing;

/**
 * Stand-in for the Play licensing client's obfuscator. It only keeps what it is given: the
 * stand-in checker stores no licence response, so there is nothing to obfuscate.
 */
public class AESObfuscator {
    final byte[] salt;
    final String packageName;
    final String deviceId;

    public AESObfuscator(byte[] salt, String packageName, String deviceId) {
        this.salt = salt;
        this.packageName = packageName;
        this.deviceId = deviceId;
    }
}
