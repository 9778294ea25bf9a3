/*
 * Stand-in for the effect SDK's network client type (under its shrunk name; no registry serves that
 * SDK): the app hands one in, and the SDK reads each answer's body from it.
 */
package g.x.b.u.b.u.m;

import g.x.b.u.b.u.b;

import java.io.InputStream;

public interface a {
    InputStream a(b request) throws Exception;
}
