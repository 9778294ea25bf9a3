package g.a.d0;

/**
 * Stand-in for the push SDK's app identity (under its shrunk name; no registry serves that SDK):
 * a_4 the app id, f its name, e the channel, d the update version code, b the version code and c
 * the version name, as the app's push configuration fills them in.
 */
public class b {
    public String a_4;
    public String f;
    public String e;
    public int d;
    public int b;
    public String c;
}
