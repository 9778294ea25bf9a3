package app.device2;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The OAID state of each device-register instance, by the instance's key: the phone maker's OAID
 * provider found on this phone (null while none is).
 */
public final class Price {

    private static final Map<String, Price> STATES = new ConcurrentHashMap<>();

    public volatile OaidProvider provider;

    public static Price of(String key) {
        Price state = STATES.get(key);
        if (state == null) {
            Price created = new Price();
            state = STATES.putIfAbsent(key, created);
            if (state == null) {
                state = created;
            }
        }
        return state;
    }
}
