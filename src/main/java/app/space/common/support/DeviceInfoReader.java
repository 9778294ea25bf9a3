package app.space.common.support;

/**
 * Reads this device's information for the account use cases; SpaceComponent builds one per use case.
 */
public final class DeviceInfoReader {
}
