/*
 * Copies the max_num_sessions and background_timeout entries from a JSON settings object into the
 * base instance; a null object adds nothing.
 */
package com.fyber.ads;

import org.json.JSONObject;

public final class SessionConfiguration extends BaseNetworkInstance {

    public SessionConfiguration(JSONObject settings) {
        if (settings != null) {
            put$fairbid_sdk_release("max_num_sessions", settings.opt("max_num_sessions"));
            put$fairbid_sdk_release("background_timeout", settings.opt("background_timeout"));
        }
    }
}
