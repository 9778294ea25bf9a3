/*
 * Produces a random UUID string; through SafeLazy it is generated once per instance and then
 * reused.
 */
package app.device.util;

import java.util.UUID;

public final class UuidGenerator extends SafeLazy<String> {
    @Override
    public String create(Object[] args) {
        return UUID.randomUUID().toString();
    }
}
