package app.moment.importer;

import java.util.List;

/**
 * The kinds a moment is composed of, as the numbers its template gives (for example 14 for a
 * memory).
 */
public class ComposeType {
    public List<Integer> types;

    public ComposeType(List<Integer> types) {
        this.types = types;
    }

    public boolean hasFlag(int type) {
        return types.contains(type);
    }
}
