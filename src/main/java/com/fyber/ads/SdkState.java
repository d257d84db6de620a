/*
 * Holds a single static started flag shared across the process, false until some code sets it.
 */
package com.fyber.ads;

public final class SdkState {
    public static boolean started;
}
