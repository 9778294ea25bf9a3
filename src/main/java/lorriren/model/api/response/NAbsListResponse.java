/*
 * Response extending NResponse whose data field holds an array of T.
 */
package lorriren.model.api.response;

public class NAbsListResponse<T> extends NResponse {

  public T[] data;
}
