/*
 * Represents a mediation network whose adapter could not be found. It fixes its state to 3 with
 * the message "Not found" and answers verify and version queries with "Invalid", while requiring a
 * version or running main initialisation throws NotImplementedError.
 */
package com.velvovik.internal.impl

import com.velvovik.mediation.MediationNetwork
import com.velvovik.mediation.NetworkInfo

class InvalidAdapter(net: String) : MediationNetwork(net) {

    init {
        state = 3
        errorMessage = "Not found"
    }

    override fun prepareSettings(info: NetworkInfo) {
        // nothing
    }

    override fun getVerifyError(): String {
        return "Invalid"
    }

    override fun getVersionAndVerify(): String {
        return "Invalid"
    }

    override fun getRequiredVersion(): String {
        throw NotImplementedError("Invalid adapter")
    }

    override fun initMain() {
        throw NotImplementedError("Invalid adapter")
    }
}
