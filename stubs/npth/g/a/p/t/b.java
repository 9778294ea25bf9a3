package g.a.p.t;

/**
 * Stand-in for the crash-reporting SDK's log-collection strategy (under its shrunk name; no registry
 * serves that SDK): the default strategy, which the stand-in, collecting no crash, never applies.
 */
public class b {
}
