/*
 * Trigger values for page stay timing; NONE switches the tracker off.
 */
package app.analytics2;

public enum StayTrigger {
    NONE,
    ON_DESTROY,
    ON_PAUSE
}
