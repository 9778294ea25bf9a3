/*
 * Empty class with no fields or methods, so it holds nothing.
 */
package settings.placeholder;

public class SettingsPlaceholder {
}
