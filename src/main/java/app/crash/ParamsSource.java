package app.crash;

/**
 * Gives the common parameters, as one JSON object, that a crash report carries.
 */
public interface ParamsSource {
    org.json.JSONObject getParamsJson();
}
