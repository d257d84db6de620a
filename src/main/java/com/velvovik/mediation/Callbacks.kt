/*
 * Declares a listener reporting an ad unit's failure with a code.
 */
package com.velvovik.mediation

interface Callbacks {

    fun interface ErrorListener {

        fun onFailed(unit: AdUnit, code: Int)
    }
}
