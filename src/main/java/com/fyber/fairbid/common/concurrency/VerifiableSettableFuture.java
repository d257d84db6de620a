/*
 * Adds to SettableFuture only a protected constructor, so instances come from Factory.create,
 * which ignores its Companion argument and returns a new, uncompleted future.
 */
package com.fyber.fairbid.common.concurrency;

/**
 * A settable future made through its Factory.
 */
public class VerifiableSettableFuture<V> extends SettableFuture<V> {
    public static final Companion Companion = new Companion();

    protected VerifiableSettableFuture() {
    }

    public static final class Companion {
        private Companion() {
        }
    }

    public static final class Factory {
        private Factory() {
        }

        public static <V> VerifiableSettableFuture<V> create(Companion companion) {
            return new VerifiableSettableFuture<>();
        }
    }
}
