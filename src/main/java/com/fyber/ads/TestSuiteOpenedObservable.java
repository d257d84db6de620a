/*
 * Observable Boolean for the test-suite-opened state. After each assignment it forwards the new
 * value to the owning TestSuiteUtils' testSuiteOpenedListener. The listener is read at change
 * time, so a listener assigned later still receives later changes; while it is null, a change is
 * only stored.
 */
package com.fyber.ads;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.properties.ObservableProperty;
import kotlin.reflect.KProperty;

public final class TestSuiteOpenedObservable extends ObservableProperty<Boolean> {
    public final TestSuiteUtils testSuiteUtils;

    public TestSuiteOpenedObservable(Boolean initialValue, TestSuiteUtils testSuiteUtils) {
        super(initialValue);
        this.testSuiteUtils = testSuiteUtils;
    }

    @Override
    public final void afterChange(KProperty<?> property, Boolean oldValue, Boolean newValue) {
        boolean booleanValue = newValue.booleanValue();
        oldValue.booleanValue();
        Function1<? super Boolean, Unit> listener = this.testSuiteUtils.testSuiteOpenedListener;
        if (listener != null) {
            listener.invoke(Boolean.valueOf(booleanValue));
        }
    }
}
