package g.a.q;

import android.util.Pair;

import java.util.List;

/**
 * Stand-in for the experiment SDK's value logger (under its shrunk name; no registry serves that SDK):
 * told of each experiment value that is read, with where it came from and its version id.
 */
public interface i {
    void a(String key, Object value, String from, String vid, List<Pair<String, Float>> extra);
}
