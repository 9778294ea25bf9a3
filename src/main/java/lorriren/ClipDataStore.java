package lorriren;

import android.util.SparseArray;

/**
 * Hands an object that cannot go into an intent (a drawable, a model) from one screen to the next in the
 * same process: put gives a number for the intent, get takes the object back by it.
 */
public final class ClipDataStore {
    private static final ClipDataStore INSTANCE = new ClipDataStore();

    private final SparseArray<Object> items = new SparseArray<>();
    private int nextId = 1;

    public static ClipDataStore getInstance() {
        return INSTANCE;
    }

    public synchronized int put(Object item) {
        int id = nextId++;
        items.put(id, item);
        return id;
    }

    /** The object put under this number; null when there is none. */
    public synchronized Object get(int id) {
        return items.get(id);
    }
}
