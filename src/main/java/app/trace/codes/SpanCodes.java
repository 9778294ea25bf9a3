/*
 * Static map from span names to integer codes, filled at class load; lookup returns null for
 * unknown names.
 */
package app.trace.codes;

import java.util.HashMap;

public final class SpanCodes {

    public static HashMap<String, Integer> lookupTable = new HashMap<>();

    static {
        lookupTable.put("xx", 12334);

    }

    public static Integer lookup(String name) {
        return lookupTable.get(name);
    }
}
