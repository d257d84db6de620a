package com.velvovik.internal.integration

import android.app.Activity
import com.velvovik.internal.impl.ManagerImpl
import com.velvovik.internal.lastpagead.LastPageAd
import com.velvovik.internal.mediation.MediationNetworkInfo
import com.velvovik.internal.mediation.MediationRequest2
import com.cleversolutions.ads.LastPageAd as LastPageAdData

/**
 * In preview mode, a full-screen card that stands where the request's ad will show.
 */
internal class IntegrationAgent(activity: Activity, controller: MediationRequest2, manager: ManagerImpl) :
    LastPageAd(
        LastPageAdData(
            "Integration preview",
            "The ${controller.typeName} ads of ${manager.appId} show here on ${activity.javaClass.simpleName}.",
            "", "", ""
        ),
        controller.waterfall,
        MediationNetworkInfo("Preview")
    )
