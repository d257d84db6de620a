package com.fyber.ads

/**
 * Ad unit (variant) of a Test Suite placement, with its instances split by demand source.
 */
data class TestSuiteAdUnit(
    @JvmField val id: Int,
    @JvmField val name: String,
    @JvmField val waterfallInstances: List<TestSuiteInstance>,
    @JvmField val programmaticInstances: List<TestSuiteInstance>,
    @JvmField val nonTraditionalInstances: List<TestSuiteInstance>
) {
    /**
     * String form of id, used as the "AD_UNIT_ID" screen argument.
     */
    @JvmField
    val idString: String = id.toString()
}
