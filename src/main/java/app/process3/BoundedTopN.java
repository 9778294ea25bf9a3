package app.process3;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.PriorityQueue;

/**
 * Keeps track of the top N objects. Uses a priority queue where the minimum
 * value resides at the head of the queue.
 */
public class BoundedTopN<E extends Comparable> {

    public int capacity;

    public PriorityQueue<E> heap;

    /**
     * Create a new bounded priority queue with the given capacity.
     */
    public BoundedTopN(int capacity) {

        // Capacity must be at least one.
        if (capacity <= 0) {
            throw new IllegalStateException();
        }

        this.capacity = capacity;

        heap = new PriorityQueue<E>(capacity, new Comparator<E>() {
            @Override
            public int compare(E first, E second) {
                return first.compareTo(second);
            }
        });
    }

    public void insert(E toInsert) {

        if (heap.size() < capacity) {
            heap.add(toInsert);
        } else if (toInsert.compareTo(heap.peek()) > 0) {
            heap.poll();
            heap.add(toInsert);
        }
    }

    /**
     * Returns the top N (natural) sorted values contained in the priority queue.
     */
    public List<E> sortedValues() {

        // Sorts a copy, leaving the heap intact; the list runs smallest first.
        List<E> values = new ArrayList<>(heap);
        Collections.sort(values);

        return values;
    }
}
