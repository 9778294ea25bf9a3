package g.a.h;

/**
 * Stand-in for the usage-log SDK's start settings (under its shrunk name; no registry serves that
 * SDK): the app id and channel, f the app's name, g_4 where the log is sent, b and j two switches
 * that the log keeps.
 */
public class m_2 {
    public final String a;
    public final String c;
    public String f;
    public g.a.h.b0.j g_4;
    public boolean b;
    public boolean j;

    public m_2(String appId, String channel) {
        this.a = appId;
        this.c = channel;
    }
}
