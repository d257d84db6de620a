/*
 * Final class with no fields, methods or declared constructor.
 */
package com.fyber.ads;

public final class EmptyHolder {
}
