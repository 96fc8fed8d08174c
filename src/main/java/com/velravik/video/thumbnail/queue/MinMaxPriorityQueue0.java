package com.velravik.video.thumbnail.queue;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * A bounded priority queue that can be taken from at both ends: it is kept sorted by the
 * comparator, smallest first. Not thread-safe; ThumbTaskManager guards it with its lock.
 */
public class MinMaxPriorityQueue0<E> {
    private final Comparator<? super E> comparator;
    private final int maximumSize;
    private final List<E> elements = new ArrayList<>();

    private MinMaxPriorityQueue0(Comparator<? super E> comparator, int maximumSize) {
        this.comparator = comparator;
        this.maximumSize = maximumSize;
    }

    public static <E> Builder<E> orderedBy(Comparator<? super E> comparator) {
        return new Builder<>(comparator);
    }

    public static class Builder<E> {
        private final Comparator<? super E> comparator;
        private int maximumSize = Integer.MAX_VALUE;

        private Builder(Comparator<? super E> comparator) {
            this.comparator = comparator;
        }

        public Builder<E> maximumSize(int maximumSize) {
            if (maximumSize <= 0) {
                throw new IllegalArgumentException("maximumSize must be positive");
            }
            this.maximumSize = maximumSize;
            return this;
        }

        public <T extends E> MinMaxPriorityQueue0<T> create() {
            return new MinMaxPriorityQueue0<T>(comparator, maximumSize);
        }
    }

    /**
     * Adds the element; when that makes the queue larger than its maximum size, the smallest
     * element (possibly the new one) is removed and returned. Null when nothing was removed.
     */
    public E evictSmallestIfFull(E element) {
        // Inserted after the elements that compare equal, so equal priorities keep arrival order.
        int index = elements.size();
        for (int i = 0; i < elements.size(); i++) {
            if (comparator.compare(element, elements.get(i)) < 0) {
                index = i;
                break;
            }
        }
        elements.add(index, element);
        if (elements.size() > maximumSize) {
            return elements.remove(0);
        }
        return null;
    }

    /**
     * Removes and returns the greatest element, null when empty.
     */
    public E pollLast() {
        return elements.isEmpty() ? null : elements.remove(elements.size() - 1);
    }

    public boolean contains(Object o) {
        return elements.contains(o);
    }

    public int size() {
        return elements.size();
    }
}
