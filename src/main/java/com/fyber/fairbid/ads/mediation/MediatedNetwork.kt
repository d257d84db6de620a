package com.fyber.fairbid.ads.mediation

import com.fyber.fairbid.mediation.Network

/**
 * A network the SDK mediates, by the name shown to people, with the version of its SDK when it is
 * known.
 */
data class MediatedNetwork(val name: String, val version: String?)

/**
 * @return the name shown to people of the network with this canonical name; a name the SDK does not
 * know is kept as it is
 */
fun renamedNetworks(network: String): String =
    Network.values().firstOrNull { it.canonicalName.equals(network, ignoreCase = true) }?.marketingName ?: network
