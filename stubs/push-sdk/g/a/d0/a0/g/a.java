package g.a.d0.a0.g;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the push SDK's client (under its shrunk name; no registry serves that SDK, and its
 * server can't be reached): a_4 is its registration token, d_3 the user id it is bound to;
 * a(token) is the binding request for that token and user (none without a token), which c_3 keeps
 * in place of sending it.
 */
public class a {
    /** Where binding requests go: kept here, the last 20. */
    public static class Sender {
        public final List<Map<String, String>> sent = new ArrayList<>();

        public synchronized void a(Map<String, String> request) {
            if (sent.size() == 20) {
                sent.remove(0);
            }
            sent.add(request);
        }
    }

    public String a_4;
    public String d_3;
    public Sender c_3;

    public Map<String, String> a(String token) {
        if (token == null) {
            return null;
        }
        Map<String, String> request = new LinkedHashMap<>();
        request.put("token", token);
        request.put("user_id", d_3);
        return request;
    }
}
