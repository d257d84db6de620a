package com.velvovik.sdk.base;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Listeners in the order they were added. Adding and clearing lock the list; a walk from a head
 * reads the nodes as they are, so listeners may be added or the list cleared while it runs.
 */
public final class ListenerList<T> implements Iterable<T> {

    private Node<T> head;
    private Node<T> tail;

    public synchronized Node<T> getHead() {
        return head;
    }

    /**
     * The head without taking the lock, for the thread that owns the list.
     */
    public Node<T> getHeadUnsafe() {
        return head;
    }

    public synchronized void add(T value) {
        Node<T> node = new Node<>(value);
        if (tail == null) {
            head = node;
        } else {
            tail.next = node;
        }
        tail = node;
    }

    /**
     * The removed nodes keep their links, so a walk in progress still reaches its end.
     */
    public synchronized void clear() {
        head = null;
        tail = null;
    }

    @Override
    public Iterator<T> iterator() {
        final Node<T> first = getHead();
        return new Iterator<T>() {
            private Node<T> node = first;

            @Override
            public boolean hasNext() {
                return node != null;
            }

            @Override
            public T next() {
                Node<T> current = node;
                if (current == null) throw new NoSuchElementException();
                node = current.next;
                return current.value;
            }
        };
    }

    public static final class Node<T> {
        private final T value;
        private volatile Node<T> next;

        Node(T value) {
            this.value = value;
        }

        public T getValue() {
            return value;
        }

        public Node<T> getNext() {
            return next;
        }
    }
}
