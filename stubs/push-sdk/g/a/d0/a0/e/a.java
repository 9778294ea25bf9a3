package g.a.d0.a0.e;

/**
 * Stand-in for the push SDK's long-link (frontier) service type (under its shrunk name; no
 * registry serves that SDK, and its server can't be reached).
 */
public interface a {
}
