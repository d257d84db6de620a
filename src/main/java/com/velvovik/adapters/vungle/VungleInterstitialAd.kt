/*
 * Loads and shows a full-screen Vungle ad for one placement through the static Vungle API, passing
 * itself as both the load and the play callback. requestAd reports a load at once when canPlayAd
 * already holds for the placement and markup; otherwise it starts loadAd. showAd checks again,
 * then plays with the mute flag from adSettings or reports the ad as not ready. Callbacks for
 * other placements are dropped, and matching ones become the base agent's shown, clicked, closed
 * and completed events. The single onError override serves both callback interfaces, so play
 * errors also go through notifyLoadError.
 */
package com.velvovik.adapters.vungle

import android.app.Activity
import com.velvovik.mediation.MediationAgent
import com.vungle.warren.AdConfig
import com.vungle.warren.LoadAdCallback
import com.vungle.warren.PlayAdCallback
import com.vungle.warren.Vungle
import com.vungle.warren.error.VungleException

internal class VungleInterstitialAd(
    placement: String,
    private val markup: String?
) : MediationAgent(placement),
    LoadAdCallback, PlayAdCallback {

    override fun creativeId(creativeId: String?) {
        setCreativeIdentifier(creativeId)
    }

    override fun requestAd() {
        if (Vungle.canPlayAd(placementId, markup)) {
            onAdLoaded()
        } else {
            Vungle.loadAd(placementId, markup, AdConfig(), this)
        }
    }

    override fun showAd(activity: Activity) {
        val placementId = placementId
        if (Vungle.canPlayAd(placementId, markup)) {
            val config = AdConfig()
            config.setMuted(adSettings.isMuted)
            Vungle.playAd(placementId, markup, config, this)
        } else {
            onAdNotReadyToShow()
        }
    }

    override fun onAdLoad(placement: String?) {
        if (placement == placementId) {
            onAdLoaded()
        }
    }

    override fun onAdStart(placement: String?) {
        if (placement == placementId) {
            onAdShown()
        }
    }

    override fun onAdClick(placement: String?) {
        if (placement == placementId) {
            onAdClicked()
        }
    }

    /**
     * The one-argument onAdEnd reports the close; the three-argument form below is left empty.
     */
    override fun onAdEnd(placement: String?) {
        if (placement == placementId) {
            onAdClosed()
        }
    }

    /**
     * A reward callback becomes onAdCompleted.
     */
    override fun onAdRewarded(placement: String?) {
        if (placement == placementId) {
            onAdCompleted()
        }
    }

    override fun onAdViewed(placement: String?) {

    }

    override fun onAdLeftApplication(placement: String?) {

    }

    override fun onAdEnd(placement: String?, wasSuccessfulView: Boolean, wasCallToActionClicked: Boolean) {

    }

    override fun onError(placement: String?, exception: VungleException?) {
        if (placement == placementId) {
            notifyLoadError(exception)
        }
    }
}
