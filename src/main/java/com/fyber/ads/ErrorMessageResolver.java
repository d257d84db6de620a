/*
 * Looks up a localized UI string by its id in the SDK registry's string table; used here for
 * user-facing error text.
 */
package com.fyber.ads;

import com.fyber.SdkRegistry;

public final class ErrorMessageResolver {
    public static String toErrorMessage(SdkRegistry.UiStrings.StringId stringId) {
        return SdkRegistry.getInstance().uiStrings.getString(stringId);
    }
}
