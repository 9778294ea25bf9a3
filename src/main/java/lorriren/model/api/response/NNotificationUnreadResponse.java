package lorriren.model.api.response;

/**
 * The number of unread notifications.
 */
public class NNotificationUnreadResponse extends NResponse {
    public int data;
}
