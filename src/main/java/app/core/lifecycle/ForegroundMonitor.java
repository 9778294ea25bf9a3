/*
 * Empty interface whose nested empty Callback type ForegroundTracker stores.
 */
package app.core.lifecycle;

public interface ForegroundMonitor {

    interface Callback {}
}
