/*
 * Holds the unread data returned in a stats response.
 */
package lorriren.model.api.response;

public class NStatsData {
    public NUnreadData unread;
}
