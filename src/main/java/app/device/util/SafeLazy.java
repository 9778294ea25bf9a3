/*
 * Computes its value on the first get with double-checked locking; if create returns null, the
 * next get calls create again.
 */
package app.device.util;

public abstract class SafeLazy<T> {
    public volatile T value;

    public abstract T create(Object... args);

    public final T get(Object... args) {
        if (this.value == null) {
            synchronized (this) {
                if (this.value == null) {
                    this.value = create(args);
                }
            }
        }
        return this.value;
    }
}
