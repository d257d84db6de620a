package com.cleversolutions.ads

/**
 * An AdCallback that is also told the revenue of each impression.
 */
interface RevenueAdCallback : AdCallback, AdImpressionListener
