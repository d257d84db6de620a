/*
 * Callback handed an AdImpression whenever an impression is reported.
 */
package com.cleversolutions.ads

interface AdImpressionListener {
    fun onImpressionReported(ad: AdImpression)
}
