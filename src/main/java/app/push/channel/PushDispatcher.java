/*
 * Fans every PushComponent call out to a list of adapter components, standing in for them as a
 * single component. A lazily built singleton holds the adapter list and a callback that init
 * creates and hands to each adapter before initialising it. Each forwarding method walks the list
 * in order, skips the walk when the list is null, and catches any Throwable per adapter so later
 * adapters still run. Only init passes the callback and config; the other methods just forward
 * their arguments.
 */
package app.push.channel;

import android.content.Context;
import android.content.Intent;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import app.lib.push.client.PushComponent;
import app.lib.push.model.PushConfig;

public class PushDispatcher implements PushComponent {
    /**
     * Volatile so the double-checked locking in getInstance never sees a half-built instance.
     */
    public static volatile PushDispatcher instance;
    /**
     * Starts as an empty immutable list, so every fan-out does nothing until this field is given
     * another list; each method also tolerates null here.
     */
    public List<PushComponent> adapters = Collections.emptyList();
    public PushComponent.Callback callback;

    /**
     * The second null check inside the lock keeps two racing threads from each creating an
     * instance.
     */
    public static PushDispatcher getInstance() {
        if (instance == null) {
            synchronized (PushDispatcher.class) {
                if (instance == null)
                    instance = new PushDispatcher();
            }
        }
        return instance;
    }

    // Hands the shared callback to every adapter before initialising it; one failing adapter does not stop the rest.
    @Override
    public void init(Context context, PushConfig config) {
        // A fresh callback with no overridden methods replaces any earlier one on every init call.
        callback = new PushComponent.Callback() {
        };
        if (adapters != null) {
            for (PushComponent adapter : adapters) {
                try {
                    adapter.setCallback(callback);
                    adapter.init(context, config);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        }
    }

    /**
     * The given callback is not stored; adapters receive the one built in init instead.
     */
    @Override
    public void setCallback(PushComponent.Callback callback) {

    }

    @Override
    public void onStart() {
        if (adapters != null) {
            for (PushComponent adapter : adapters) {
                try {
                    adapter.onStart();
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        }
    }

    @Override
    public void handleParams(Context context, Map<String, String> map) {
        if (adapters != null) {
            for (PushComponent adapter : adapters) {
                try {
                    adapter.handleParams(context, map);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        }
    }

    @Override
    public void handleJson(Context context, JSONObject jsonObject) {
        if (adapters != null) {
            for (PushComponent adapter : adapters) {
                try {
                    adapter.handleJson(context, jsonObject);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        }
    }

    @Override
    public void handleContext(Context context) {
        if (adapters != null) {
            for (PushComponent adapter : adapters) {
                try {
                    adapter.handleContext(context);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        }
    }

    @Override
    public void handleIntent(Intent intent) {
        if (adapters != null) {
            for (PushComponent adapter : adapters) {
                try {
                    // The same Intent object goes to every adapter in list order, so changes one
                    // adapter makes to it are seen by the next.
                    adapter.handleIntent(intent);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        }
    }

    @Override
    public void handleEvent() {
        if (adapters != null) {
            for (PushComponent adapter : adapters) {
                try {
                    adapter.handleEvent();
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        }
    }
}
