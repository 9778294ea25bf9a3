/*
 * Checked exception that carries a public integer code alongside its message.
 */
package app.core;

public class CodedException extends Exception {
    public int code;
    public CodedException(int code, String msg){
        super(msg);
        this.code = code;
    }
}
