/*
 * An ad request with no behaviour beyond its base network instance.
 */
package com.fyber.ads;

public final class DefaultAdRequest extends BaseNetworkInstance {
}
