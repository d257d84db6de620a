// Stand-in for Meta Audience Network's com.facebook.ads.AdListener, written from the SDK core's callers; the banner
// listener that implements it overrides no callback and no ad takes it, so it declares none.
package com.facebook.ads;

public interface AdListener {
}
