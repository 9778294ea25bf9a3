package g.a.d0;

/**
 * Stand-in for the push SDK's long-link (frontier) service (under its shrunk name; no registry
 * serves that SDK, and its server can't be reached): it opens no link.
 */
public class g_2 implements g.a.d0.a0.e.a {
}
