package dev.aegis.anticheat.util;

import java.util.LinkedList;

/**
 * A list that holds at most maxSize elements: adding to a full list drops the oldest one.
 */
public class EvictingList<T> extends LinkedList<T> {
    private final int maxSize;

    public EvictingList(int maxSize) {
        this.maxSize = maxSize;
    }

    @Override
    public boolean add(T element) {
        // Only add(T) evicts. addAll, add(int, T) and addFirst can grow the list past maxSize.
        if (size() >= maxSize) {
            removeFirst();
        }
        return super.add(element);
    }

    public boolean isFull() {
        return size() >= maxSize;
    }
}
