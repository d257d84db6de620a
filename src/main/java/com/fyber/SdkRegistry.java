package com.fyber;

import com.fyber.ads.SdkCredentials;

import java.util.EnumMap;
import java.util.HashMap;

/**
 * What the offer wall layer knows once started: the app's credentials, the settings of its
 * requests and the texts it shows.
 */
public final class SdkRegistry {

    private static final SdkRegistry INSTANCE = new SdkRegistry();

    /**
     * EMPTY until the offer wall starts.
     */
    public volatile SdkCredentials sdkCredentials = SdkCredentials.EMPTY;
    public final Config config = new Config();
    public final UiStrings uiStrings = new UiStrings();

    private SdkRegistry() {
    }

    public static SdkRegistry getInstance() {
        return INSTANCE;
    }

    public SdkCredentials getCredentials() {
        return sdkCredentials;
    }

    /**
     * The settings of the requests: the custom parameters sent with each.
     */
    public static final class Config {
        public final HashMap<String, String> customParameters = new HashMap<>();
    }

    /**
     * The texts shown to the user, by id.
     */
    public static final class UiStrings {

        public enum StringId {
            ERROR_LOADING_OFFERWALL,
            ERROR_LOADING_OFFERWALL_NO_INTERNET_CONNECTION,
            DISMISS_ERROR_DIALOG,
            VCS_COINS_NOTIFICATION
        }

        private final EnumMap<StringId, String> strings = new EnumMap<>(StringId.class);

        UiStrings() {
            strings.put(StringId.ERROR_LOADING_OFFERWALL, "An error happened when loading the offer wall");
            strings.put(StringId.ERROR_LOADING_OFFERWALL_NO_INTERNET_CONNECTION, "An error happened when loading the offer wall (no internet connection)");
            strings.put(StringId.DISMISS_ERROR_DIALOG, "Dismiss");
            strings.put(StringId.VCS_COINS_NOTIFICATION, "Congratulations! You've earned %.0f %s!");
        }

        public String getString(StringId id) {
            return strings.get(id);
        }
    }
}
