/*
 * Callback receiving two strings as one result.
 */
package com.fyber.ads;

public interface StringPairListener {
    void onResult(String inString, String outString);
}
