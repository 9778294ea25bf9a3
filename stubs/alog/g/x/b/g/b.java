package g.x.b.g;

import android.content.Context;

/**
 * Stand-in for the logging SDK's settings (under its shrunk name; no registry serves that SDK): the
 * context, buffer sizes, the buffer (e) and log (f) folders, the flags and the key that encrypts the
 * logs. The stand-in reads a and f: its log file is f/alog.log; it encrypts nothing.
 */
public final class b {
    public Context a;
    public int b;
    public int c;
    public int d;
    public String e;
    public String f;
    public boolean g;
    public boolean h;
    public int i;
    public String j;
    public boolean k;
    public boolean l;

    public b(Context context) {
        a = context;
    }
}
