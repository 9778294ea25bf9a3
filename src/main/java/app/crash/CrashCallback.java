/*
 * Empty marker interface for crash callback types.
 */
package app.crash;

public interface CrashCallback {
}
