/*
 * Stand-in for the effect SDK's JSON converter type (under its shrunk name; no registry serves that
 * SDK): the app hands one in; it reads an object of a class from a stream and writes one as text.
 */
package g.x.b.u.b.u.m;

import java.io.InputStream;

public interface b {
    <T> T a(InputStream inputStream, Class<T> c) throws Exception;

    <T> String a(T o);
}
