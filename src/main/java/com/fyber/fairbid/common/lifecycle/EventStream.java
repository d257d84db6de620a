package com.fyber.fairbid.common.lifecycle;

import com.fyber.fairbid.common.concurrency.FutureUtils;
import com.fyber.fairbid.common.concurrency.SettableFuture;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * Delivers each event sent to every listener added so far, each on its own Executor. The first
 * event also completes getFirstEventFuture().
 */
public class EventStream<T> {
    private final List<Subscription<T>> subscriptions = new ArrayList<>();
    private final SettableFuture<T> firstEventFuture = SettableFuture.create();

    public static <T> EventStream<T> create() {
        return new EventStream<>();
    }

    public void addListener(EventListener<T> listener, Executor executor) {
        synchronized (this) {
            subscriptions.add(new Subscription<>(listener, executor));
        }
    }

    public void sendEvent(T event) {
        List<Subscription<T>> targets;
        synchronized (this) {
            firstEventFuture.set(event);
            targets = new ArrayList<>(subscriptions);
        }
        for (Subscription<T> subscription : targets) {
            subscription.executor.execute(() -> subscription.listener.onEvent(event));
        }
    }

    public SettableFuture<T> getFirstEventFuture() {
        return firstEventFuture;
    }

    /**
     * Sends the events of "from" on to "to": its first event at once when it was already sent,
     * then every later one on the executor.
     */
    public static <T> void bind(EventStream<T> from, EventStream<T> to, Executor executor) {
        synchronized (from) {
            if (from.firstEventFuture.isDone()) {
                to.sendEvent(FutureUtils.getOrDefault(from.firstEventFuture, null));
            }
            from.addListener(to::sendEvent, executor);
        }
    }

    public interface EventListener<T> {
        void onEvent(T event);
    }

    private static final class Subscription<T> {
        final EventListener<T> listener;
        final Executor executor;

        Subscription(EventListener<T> listener, Executor executor) {
            this.listener = listener;
            this.executor = executor;
        }
    }
}
