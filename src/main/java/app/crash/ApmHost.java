/*
 * Keeps the most recently constructed host in a static field so other code can reach it without
 * holding a reference.
 */
package app.crash;

public class ApmHost {

    public ApmHost() {
         // Each construction replaces the static reference, so the last instance created is the
         // one that stays reachable.
         ApmHost.instance = this;
    }

    public String getSdkVersion() {
        throw null;
    }

    public void recordEvent(String sdkStateName, String value) {
        throw null;
    }

    public void recordError(String eventKey, String details) {
        throw null;
    }

    public static ApmHost instance = null;

}
