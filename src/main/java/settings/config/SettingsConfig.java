/*
 * Plain settings values, defaulting to disabled, maxCount 200 and timeoutHours 24.
 */
package settings.config;

public class SettingsConfig {
    public boolean enabled = false;
    public int maxCount = 200;
    public long timeoutHours = 24;
}
