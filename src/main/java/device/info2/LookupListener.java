package device.info2;

/**
 * Handed to a library lookup by its caller.
 */
public interface LookupListener {
}
