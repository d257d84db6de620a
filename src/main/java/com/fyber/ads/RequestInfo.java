package com.fyber.ads;

import com.fyber.fairbid.ads.banner.BannerOptions;
import com.fyber.fairbid.ads.banner.BannerSize;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The request an event is about. Banner size and refresh mode are given for banner requests only,
 * and whether the request has a fill only where it is known.
 */
public final class RequestInfo implements ParamsProvider2 {
    public final String requestId;
    public final String mediationSessionId;
    public final int adType;
    public final int placementId;
    public final BannerSize bannerSize;
    public final BannerOptions.RefreshMode refreshMode;
    public Boolean hasFill;

    public RequestInfo(String requestId, String mediationSessionId, int adType, int placementId, BannerSize bannerSize, BannerOptions.RefreshMode refreshMode) {
        this.requestId = requestId;
        this.mediationSessionId = mediationSessionId;
        this.adType = adType;
        this.placementId = placementId;
        this.bannerSize = bannerSize;
        this.refreshMode = refreshMode;
    }

    @Override
    public Map<String, ?> toMap() {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("request_id", requestId);
        map.put("mediation_session_id", mediationSessionId);
        map.put("ad_type", adType);
        map.put("placement_id", placementId);
        map.put("banner_size", bannerSize != null ? bannerSize.name() : null);
        map.put("refresh_mode", refreshMode != null ? refreshMode.name() : null);
        map.put("has_fill", hasFill);
        return map;
    }
}
