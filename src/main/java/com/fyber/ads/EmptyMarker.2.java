package com.fyber.ads;

/**
 * Empty class without any members.
 */
public final class EmptyMarker {}
