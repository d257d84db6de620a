package com.velvovik.mediation

/**
 * What a network makes for app-open ads, see MediationNetwork.initAppOpenAd.
 */
interface AppOpenAdapter
