/*
 * RxJava Function that returns its input list unchanged, for a stream step that needs a mapper but
 * no transformation. The private constructor leaves INSTANCE as the only object.
 */
package app.backup.facade;

import java.util.List;

import app.backup.DownloadTask;

import io.reactivex.functions.Function;

public final class IdentityListMapper implements Function {
    public static final IdentityListMapper INSTANCE;

    static {
        IdentityListMapper localIdentityListMapper = new IdentityListMapper();
        INSTANCE = localIdentityListMapper;
    }

    private IdentityListMapper() {}

    @Override
    public final Object apply(Object paramObject) {
        // The raw cast means a non-List argument fails with ClassCastException.
        return apply((List) paramObject);
    }

    public final List<DownloadTask> apply(List<DownloadTask> it) {
        // Returns the very same list object, with no copy.
        return it;
    }
}
