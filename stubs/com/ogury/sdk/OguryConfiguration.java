// Stand-in for Ogury's com.ogury.sdk.OguryConfiguration, written from the SDK core's callers.
package com.ogury.sdk;

import android.content.Context;

public class OguryConfiguration {
    final Context context;
    final String assetKey;

    OguryConfiguration(Context context, String assetKey) {
        this.context = context;
        this.assetKey = assetKey;
    }

    public static class Builder {
        private final Context context;
        private final String assetKey;

        public Builder(Context context, String assetKey) {
            this.context = context;
            this.assetKey = assetKey;
        }

        public OguryConfiguration build() {
            return new OguryConfiguration(context, assetKey);
        }
    }
}
