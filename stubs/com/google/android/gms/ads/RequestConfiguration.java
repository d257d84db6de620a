// Stand-in for Google Mobile Ads' com.google.android.gms.ads.RequestConfiguration, written from the SDK core's callers.
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The settings that apply to every ad request: here the devices that get test ads.
 */
public final class RequestConfiguration {
    private final List<String> testDeviceIds;

    private RequestConfiguration(List<String> testDeviceIds) {
        this.testDeviceIds = Collections.unmodifiableList(new ArrayList<>(testDeviceIds));
    }

    public List<String> getTestDeviceIds() {
        return testDeviceIds;
    }

    public Builder toBuilder() {
        return new Builder().setTestDeviceIds(testDeviceIds);
    }

    public static final class Builder {
        private List<String> testDeviceIds = Collections.emptyList();

        public Builder setTestDeviceIds(List<String> testDeviceIds) {
            this.testDeviceIds = testDeviceIds != null ? testDeviceIds : Collections.emptyList();
            return this;
        }

        public RequestConfiguration build() {
            return new RequestConfiguration(testDeviceIds);
        }
    }
}
