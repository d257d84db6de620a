package com.velvovik.adapters.dt

import com.fyber.fairbid.internal.ActivityProvider

/**
 * Adds no members of its own.
 */
internal class DtActivityProvider : ActivityProvider
