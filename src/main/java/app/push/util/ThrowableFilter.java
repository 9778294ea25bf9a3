package app.push.util;

/** Which throwables the ensure reports leave out: a report needs a throwable. */
public final class ThrowableFilter {

    private ThrowableFilter() {
    }

    public static boolean isFiltered(Throwable throwable) {
        return throwable == null;
    }
}
