package lorriren;

import java.util.HashMap;
import java.util.Map;

/** Keeps scenes, which are no parcels, for a screen that is made again in this process, under a number. */
public class SceneStore<T> {
    private static final Map<Integer, Object> SCENES = new HashMap<>();
    private static int nextKey;

    public int put(T scene) {
        synchronized (SCENES) {
            SCENES.put(++nextKey, scene);
            return nextKey;
        }
    }

    /** The scene kept under the key, which is then forgotten; null when none is. */
    @SuppressWarnings("unchecked")
    public T take(int key) {
        synchronized (SCENES) {
            return (T) SCENES.remove(key);
        }
    }
}
