/*
 * Declares an empty final class with no fields or methods.
 */
package com.fyber.ads;

public final class EmptyPlaceholder {}
