/*
 * Empty class whose Class object serves as a lock monitor, as in
 * SystemPropertyReader.initSystemProperties.
 */
package app.device.util;

public class EmptyMarker {
}
