/*
 * Response whose data holds a single scheme string in an inner class.
 */
package lorriren.model.api.response;

public class NBundleAcceptResponse extends NResponse {

  public NBundleAccept data;

  public class NBundleAccept {
    public String scheme;
  }
}
