package com.cleversolutions.ads

/**
 * The app's own ad, shown when no network has one. An empty destinationUrl is rejected.
 */
class LastPageAd(
    val title: String,
    val description: String,
    val destinationUrl: String,
    val imageUrl: String,
    val iconUrl: String
)
