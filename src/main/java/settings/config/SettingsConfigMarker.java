/*
 * Empty class with no members; it carries no state or behavior.
 */
package settings.config;

public class SettingsConfigMarker {
}
