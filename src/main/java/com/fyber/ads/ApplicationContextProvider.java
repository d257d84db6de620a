/*
 * Abstraction for anything that can hand out an Android application Context.
 */
package com.fyber.ads;

import android.content.Context;

public interface ApplicationContextProvider {
    Context getApplicationContext();
}
