// Stand-in for Meta Audience Network's com.facebook.ads.Ad, written from the SDK core's callers (they call nothing on it).
package com.facebook.ads;

public interface Ad {
}
