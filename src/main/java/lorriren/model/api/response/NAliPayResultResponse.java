/*
 * Response whose data holds an order id and an integer status for a payment result.
 */
package lorriren.model.api.response;

public class NAliPayResultResponse extends NResponse {

  public NAliPayResultResponseData data;

  public static class NAliPayResultResponseData {
    public String orderId;
    public int status;
  }
}
