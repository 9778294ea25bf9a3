package g.a.d0;

/**
 * Stand-in for a message of the push SDK (under its shrunk name; no registry serves that SDK): p
 * the link it opens, b its id, h its extra data.
 */
public class n_2 {
    public String p;
    public long b;
    public String h;
}
