// Stand-in for Ogury's com.ogury.core.OguryError, written from the SDK core's callers (they use it as a type argument only).
package com.ogury.core;

public class OguryError extends Exception {
}
