/*
 * Interface that only extends ParamsProvider2 and declares nothing further.
 */
package com.fyber.ads;

public interface CachedAdCallback extends ParamsProvider2 {}
