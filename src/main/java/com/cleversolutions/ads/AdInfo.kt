package com.cleversolutions.ads

/**
 * An ad that was shown.
 */
interface AdInfo
