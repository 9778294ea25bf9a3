package g.a.h;

import org.json.JSONObject;

/**
 * Stand-in for the usage-log SDK's session listener type (under its shrunk name; no registry serves
 * that SDK): told the id of each session that starts, and of each that ends.
 */
public interface l {
    void a(long st, String sessionId, JSONObject resultWarp);

    void a(long st, String result);
}
