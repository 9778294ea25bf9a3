/*
 * Enumerates OK, WAIT_NETWORK and WAIT_WIFI, with no fields or methods.
 */
package lorriren.service.internal.sync;

public enum CVCheckResult {
    OK,
    WAIT_NETWORK,
    WAIT_WIFI
}
