/*
 * Keeps named lists in one process-wide map so screens can share them by key. getList hands out
 * the stored CopyOnWriteArrayList and creates an empty one the first time a key is asked for.
 * replaceList stores a copy of the list it is given. sortList leaves the map alone: for a
 * CopyOnWriteArrayList it returns a new sorted list, so callers must keep the return value.
 */
package lorriren.ui.bean;

import androidx.collection.ArrayMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class DataStore {
    public static final String KEY_SEARCH_MEDIA_LIST = "KEY_SEARCH_MEDIA_LIST";
    public static final String KEY_RECYCLER_MEDIA_LIST= "KEY_RECYCLER_MEDIA_LIST";
    private static DataStore dataStore = new DataStore();
    /**
     * Values are always CopyOnWriteArrayList, because only getList and replaceList put into the
     * map, so a list can be iterated while another thread changes it.
     */
    private static Map<String, CopyOnWriteArrayList> listStore = new ArrayMap<>();

    private DataStore() {
    }

    public static DataStore getInstance() {
        return dataStore;
    }

    public synchronized List getList(String key) {
        CopyOnWriteArrayList list = listStore.get(key);

        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            listStore.put(key, list);
        }

        return list;
    }

    public synchronized void replaceList(String key, List list) {
        // Copying first means later changes to the caller's list do not reach the stored one.
        CopyOnWriteArrayList copyOnWriteArrayList = new CopyOnWriteArrayList<>(list);
        removeList(key);
        listStore.put(key, copyOnWriteArrayList);
    }

    public synchronized void removeList(String key) {
        listStore.remove(key);
    }

    public List sortList(List list, Comparator comparator) {
        synchronized (list) {
            if (list instanceof CopyOnWriteArrayList) {
                List copy = new ArrayList(list);
                Collections.sort(copy, comparator);
                list = new CopyOnWriteArrayList<>(copy);
            } else {
                Collections.sort(list, comparator);
            }
            return list;
        }
    }

}
