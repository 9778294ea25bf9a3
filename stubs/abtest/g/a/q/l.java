package g.a.q;

import java.lang.reflect.Type;

/**
 * Stand-in for the experiment SDK's JSON parser slot (under its shrunk name; no registry serves that
 * SDK): the host turns an experiment's JSON value into the type asked for.
 */
public interface l {
    <T> T a(String data, Type type);
}
