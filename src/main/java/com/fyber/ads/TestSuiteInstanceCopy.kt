package com.fyber.ads

/**
 * Kotlin form of [TestSuiteInstance.copy]: a copy with the given price and request status, every
 * other field kept (mask 0xB7 keeps all fields but price, bit 8, and request status, bit 0x40).
 */
fun TestSuiteInstance.copy(
    price: Double = this.price,
    requestStatus: InstanceStatus = this.requestStatus
): TestSuiteInstance = TestSuiteInstance.copy(this, price, requestStatus, 0xB7)
