/*
 * Pairs a stream id with its badge_number.
 */
package lorriren.model.api.response;

public class NStreamBadge {
    public long streamId;
    public int badge_number;
}
