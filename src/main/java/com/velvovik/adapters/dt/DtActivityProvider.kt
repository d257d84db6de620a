package com.velvovik.adapters.dt

import com.fyber.fairbid.internal.ActivityProvider

/**
 * Private to this file and adds no members of its own.
 */
private class DtActivityProvider : ActivityProvider
