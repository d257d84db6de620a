package com.fyber.ads

/**
 * Gives the network name of a Test Suite instance, one of the values the placement search matches.
 */
object InstanceNameMapper : (TestSuiteInstance) -> String? {
    override fun invoke(instance: TestSuiteInstance): String? = instance.networkName
}
