/*
 * Names a kind of ParamsProvider2 and adds no members of its own.
 */
package com.fyber.ads;

public interface TrackingParams extends ParamsProvider2 {
}
