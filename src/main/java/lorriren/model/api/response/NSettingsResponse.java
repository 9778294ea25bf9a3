package lorriren.model.api.response;

/**
 * The server's settings for this device.
 */
public class NSettingsResponse extends NResponse {
    public NSettings data;
}
