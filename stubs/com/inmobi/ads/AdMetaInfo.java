// Stand-in for InMobi's com.inmobi.ads.AdMetaInfo, written from the SDK core's callers; they read nothing from it.
package com.inmobi.ads;

public final class AdMetaInfo {
}
