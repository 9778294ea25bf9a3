/*
 * Response whose data field holds a single NContact value.
 */
package lorriren.model.api.response;

public final class NContactResponse extends NResponse {

  public NContact data;
}
