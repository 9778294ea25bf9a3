package app.device.util;

/**
 * The base of the device-register's config holders such as VersionConfig.
 */
public class BaseConfig {
}
