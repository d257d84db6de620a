/*
 * Declares an interface that adds nothing to the members inherited from ParamsProvider2.
 */
package com.fyber.ads;

public interface RewardedEventHandler extends ParamsProvider2 {
}
