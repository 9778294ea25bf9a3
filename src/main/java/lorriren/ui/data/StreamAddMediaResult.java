/*
 * Counts from adding media to a stream: the total, those already present, and those that failed.
 */
package lorriren.ui.data;

public final class StreamAddMediaResult
{
    public int totalCount;
    public int existCount;
    public int failCount;
}
