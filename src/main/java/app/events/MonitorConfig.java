/*
 * Base for monitor settings: a tag, an enabled flag and a mutable map from name to event, where
 * each event keeps only its parameter names.
 */
package app.events;

import java.util.HashMap;
import java.util.Map;

public abstract class MonitorConfig {

    public Map<String, MonitorEvent> events = new HashMap<>();

    public String tag;
    public boolean enabled;

    public MonitorConfig(String tag, boolean enabled) {
        this.tag = tag;
        this.enabled = enabled;
    }


    /**
     * Returns the live map rather than a copy, so edits made through it show in this object.
     */
    public Map<String, MonitorEvent> getEvents() {
        return events;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public static class MonitorEvent {
        public String[] params;

        /**
         * eventId is accepted but not stored; only params are kept.
         */
        public MonitorEvent(String eventId, String... params) {
            this.params = params;
        }

        public String[] getParams() {
            return params;
        }
    }

}
