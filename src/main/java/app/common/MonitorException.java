/*
 * Checked exception that carries only a message string, with no cause.
 */
package app.common;

public class MonitorException extends Exception {

    public static final long serialVersionUID = 1L;

    public MonitorException(String message) {
        super(message);
    }
}
