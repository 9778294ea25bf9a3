package app.prefs;

/**
 * Marker interface for preference types.
 */
public interface PrefsMarker {
}
