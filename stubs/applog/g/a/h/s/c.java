package g.a.h.s;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import g.a.h.l;

/**
 * Stand-in for the usage-log SDK's session observers (under its shrunk name; no registry serves that
 * SDK): a holds the listeners that the log tells of each session it starts.
 */
public class c {
    public final List<l> a = new CopyOnWriteArrayList<>();
}
