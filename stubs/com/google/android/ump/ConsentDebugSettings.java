// Stand-in for Google UMP's com.google.android.ump.ConsentDebugSettings, written from the SDK core's callers.
package com.google.android.ump;

import android.content.Context;
import android.provider.Settings;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class ConsentDebugSettings {
    /** The debug geography (1 EEA, 2 not EEA) in force on this device; 0 when this is not a test device. */
    final int geography;

    private ConsentDebugSettings(int geography) {
        this.geography = geography;
    }

    public static final class Builder {
        private final Context context;
        private final List<String> testDeviceHashedIds = new ArrayList<>();
        private int debugGeography;
        private boolean forceTesting;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setDebugGeography(int debugGeography) {
            this.debugGeography = debugGeography;
            return this;
        }

        public Builder setForceTesting(boolean forceTesting) {
            this.forceTesting = forceTesting;
            return this;
        }

        public Builder addTestDeviceHashedId(String hashedId) {
            testDeviceHashedIds.add(hashedId);
            return this;
        }

        /** The debug geography applies only on a test device: forced, or listed by its hashed device ID. */
        public ConsentDebugSettings build() {
            boolean testDevice = forceTesting || testDeviceHashedIds.contains(hashedDeviceId());
            return new ConsentDebugSettings(testDevice ? debugGeography : 0);
        }

        /** MD5 of the device's ANDROID_ID as 32 uppercase hex digits. */
        private String hashedDeviceId() {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (androidId == null) {
                return null;
            }
            try {
                byte[] digest = MessageDigest.getInstance("MD5").digest(androidId.getBytes(StandardCharsets.UTF_8));
                return String.format(Locale.US, "%032X", new BigInteger(1, digest));
            } catch (NoSuchAlgorithmException e) {
                return null;
            }
        }
    }
}
