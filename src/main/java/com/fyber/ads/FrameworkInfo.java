/*
 * Describes the cross-platform plugin framework the SDK runs inside and turns it into three
 * request parameters: the framework's lower-case name, its version and the plugin's version.
 * FrameworkType pairs each supported framework with that name and indexes the pairs in byName, so
 * a framework can be looked up from a name string.
 */
package com.fyber.ads;

import java.util.HashMap;
import java.util.Map;

/**
 * The plugin framework the app runs the SDK through, when it is not native.
 */
public final class FrameworkInfo implements ParamsProvider2 {
    public final FrameworkType type;
    public final String version;
    public final String pluginVersion;

    public FrameworkInfo(FrameworkType type, String version, String pluginVersion) {
        this.type = type;
        this.version = version;
        this.pluginVersion = pluginVersion;
    }

    @Override
    public Map<String, ?> toMap() {
        // A HashMap keeps no key order. version and pluginVersion go in as given, null included,
        // but type must be non-null.
        Map<String, Object> map = new HashMap<>();
        map.put("framework", type.frameworkName);
        map.put("framework_version", version);
        map.put("plugin_version", pluginVersion);
        return map;
    }

    public enum FrameworkType {
        UNITY("unity"),
        FLUTTER("flutter"),
        REACT_NATIVE("react-native"),
        CORDOVA("cordova"),
        XAMARIN("xamarin"),
        AIR("air");

        /**
         * The types by the name the plugin sets in Framework.framework.
         */
        public static final Map<String, FrameworkType> byName = new HashMap<>();

        static {
            // Runs once, when the enum class loads. Every name is distinct, so no entry overwrites
            // another, and a name not listed here gets null from byName.
            for (FrameworkType type : values()) {
                byName.put(type.frameworkName, type);
            }
        }

        public final String frameworkName;

        FrameworkType(String frameworkName) {
            this.frameworkName = frameworkName;
        }
    }
}
