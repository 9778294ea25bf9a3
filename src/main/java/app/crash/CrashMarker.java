/*
 * Empty marker interface used to tag crash-related types.
 */
package app.crash;

public interface CrashMarker {
}
