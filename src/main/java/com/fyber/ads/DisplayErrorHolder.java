/*
 * Holds one display error; the constructor rejects null, naming the argument displayError in the
 * failure.
 */
package com.fyber.ads;

import com.fyber.fairbid.common.lifecycle.DisplayResult;

public final class DisplayErrorHolder {

    public final DisplayResult.Error displayError;

    public DisplayErrorHolder(DisplayResult.Error error) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(error, "displayError");
        this.displayError = error;
    }
}
