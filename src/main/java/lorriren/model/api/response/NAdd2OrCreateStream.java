/*
 * Payload carrying a stream id, which defaults to 0, and a content string.
 */
package lorriren.model.api.response;

public class NAdd2OrCreateStream {

  public long streamId = 0;
  public String content;
}
