package app.process3;

/**
 * Takes a caught error with the kind of report it belongs to.
 */
public interface ErrorReporter {
    void report(Throwable error, String type);
}
