package lorriren.model.api.response;

/**
 * A page of the notification center.
 */
public class NNotificationListResponse extends NPaginationResponse {
    public NNotification[] data;
}
