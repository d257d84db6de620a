// Stand-in for Mintegral's com.mbridge.msdk.out.RewardVideoListener, written from the SDK core's callers.
package com.mbridge.msdk.out;

/**
 * The stub handlers never call onVideoAdClicked, which Mintegral's SDK calls when the ad is
 * tapped.
 */
public interface RewardVideoListener {
    void onLoadSuccess(MBridgeIds ids);

    void onVideoLoadSuccess(MBridgeIds ids);

    void onVideoLoadFail(MBridgeIds ids, String error);

    void onAdShow(MBridgeIds ids);

    void onAdClose(MBridgeIds ids, RewardInfo rewardInfo);

    void onShowFail(MBridgeIds ids, String error);

    void onVideoAdClicked(MBridgeIds ids);

    void onVideoComplete(MBridgeIds ids);

    void onEndcardShow(MBridgeIds ids);
}
