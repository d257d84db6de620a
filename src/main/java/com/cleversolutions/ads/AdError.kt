package com.cleversolutions.ads

/**
 * A failed banner load, by error code.
 */
class AdError(val code: Int)
