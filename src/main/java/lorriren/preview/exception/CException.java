/*
 * Checked exception type that adds nothing to what it inherits from Exception.
 */
package lorriren.preview.exception;

public class CException extends Exception {
}
