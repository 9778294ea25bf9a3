/*
 * Response wrapper whose data carries a single unread count.
 */
package lorriren.model.api.response;

public class NUnreadResponse extends NResponse {

    public UnreadData data;

    public static final class UnreadData {
        public int count;

        public UnreadData() {
        }
    }
}
