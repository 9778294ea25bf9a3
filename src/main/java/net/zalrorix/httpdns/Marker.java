/*
 * An empty interface with no methods to implement.
 */
package net.zalrorix.httpdns;

public interface Marker {
}
