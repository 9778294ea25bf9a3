/*
 * Response extending NResponse whose data field holds one value of type T.
 */
package lorriren.model.api.response;

public class N1DataResponse<T> extends NResponse {

  public T data;
}
