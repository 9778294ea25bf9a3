package g.a.j.f1;

/**
 * Stand-in for the usage-log SDK's level of the common parameters added to a request (under its shrunk
 * name; no registry serves that SDK): L0 the ids only, L1 the ids and the app's channel.
 */
public enum a {
    L0,
    L1
}
