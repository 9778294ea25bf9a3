package lorriren;

/** Named sections of the system trace around the older screens' start-up steps; each begin is closed by the end of the same name. */
public final class Trace {
    private Trace() {
    }

    public static void begin(String name) {
        android.os.Trace.beginSection(name);
    }

    /** Closes the innermost open section, which the callers open under the same name. */
    public static void end(String name) {
        android.os.Trace.endSection();
    }
}
