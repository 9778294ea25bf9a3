package app.onekey.api;

import org.json.JSONObject;

/**
 * Gives the one-click login's settings: one JSON section a carrier (for example its timeout_sec).
 */
public interface ConfigService {
    JSONObject getConfig();
}
