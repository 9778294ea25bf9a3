/*
 * Unchecked exception that only passes a detail message on to RuntimeException.
 */
package lorriren.preview.exception;

public class CRuntimeException extends RuntimeException {
  public CRuntimeException(String detailMessage) {
    super(detailMessage);
  }
}
