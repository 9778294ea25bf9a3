/*
 * Stand-in for the effect SDK's network request (under its shrunk name; no registry serves that
 * SDK): what its network client asks for. a is the address, b the method, c the answer's length once
 * it is known, d the headers, e the body's fields and f the body's content type.
 */
package g.x.b.u.b.u;

import java.util.HashMap;
import java.util.Map;

public class b {
    public String a;
    public String b;
    public long c = -1;
    public final Map<String, String> d = new HashMap<>();
    public final Map<String, Object> e = new HashMap<>();
    public String f = "application/json";

    public b(String method, String url) {
        this.b = method;
        this.a = url;
    }
}
