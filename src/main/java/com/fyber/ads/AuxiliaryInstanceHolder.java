/*
 * Member-less final class exposing one eagerly created shared instance through INSTANCE.
 */
package com.fyber.ads;

public final class AuxiliaryInstanceHolder {

    public static final AuxiliaryInstanceHolder INSTANCE = new AuxiliaryInstanceHolder();
}
