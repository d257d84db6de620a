/*
 * Receives the mediation network an agent waits on during initNetwork.
 */
package com.velvovik.mediation

interface InitListener {
    fun onMediationInitialized(wrapper: MediationNetwork)
}
