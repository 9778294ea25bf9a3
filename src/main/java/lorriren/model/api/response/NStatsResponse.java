/*
 * Wraps NStatsData as the data of an NResponse.
 */
package lorriren.model.api.response;

public final class NStatsResponse extends NResponse {
    public NStatsData data;
}
