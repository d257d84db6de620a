/*
 * Declares an empty final class with no members or behaviour.
 */
package com.fyber.ads;

public final class Placeholder {
}
