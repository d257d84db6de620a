// Stand-in: what Chartboost's CacheError, ShowError and StartError share; not a class of the SDK.
package com.chartboost.sdk.events;

abstract class ErrorBase<C extends Enum<C>> {
    private final C code;
    private final Exception exception;

    ErrorBase(C code, Exception exception) {
        this.code = code;
        this.exception = exception;
    }

    public C getCode() {
        return code;
    }

    public Exception getException() {
        return exception;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "(code=" + code + ", exception=" + exception + ")";
    }
}
