/*
 * Single-method contract reporting whether use of the advertising id is turned off.
 */
package com.fyber.ads;

public interface AdvertisingIdPolicy {
    boolean isAdvertisingIdDisabled();
}
