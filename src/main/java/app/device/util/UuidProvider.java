/*
 * Returns one random UUID string for the whole process, the same on every call unless the public
 * generator field is replaced.
 */
package app.device.util;

public class UuidProvider {
    public static SafeLazy<String> generator = new UuidGenerator();

    public static String getUuid() {
        return generator.get(new Object[0]);
    }
}
