/*
 * A queued request to update a stream. Equality and hashing use streamId alone, while ordering
 * uses priority and then orderBy.
 */
package lorriren.service.internal.sync;

import androidx.annotation.NonNull;

import solid.util.NumberUtils;

class StreamUpdateTask implements Comparable<StreamUpdateTask> {
    public long streamId;
    public int priority;
    public long orderBy;

    public StreamUpdateTask(long streamId, int priority, long orderBy) {
        this.streamId = streamId;
        this.priority = priority;
        this.orderBy = orderBy;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        StreamUpdateTask that = (StreamUpdateTask) o;

        return this.streamId == that.streamId;
    }

    @Override
    public int hashCode() {
        return (int) (this.streamId ^ (this.streamId >>> 32));
    }

    @Override
    public int compareTo(@NonNull StreamUpdateTask o) {
        // Higher priority sorts first: with this priority 3 and the other's priority 1, 1 - 3 =
        // -2, so this task comes first.
        int ret = o.priority - this.priority;
        if (ret == 0) {
            // Equal priorities are broken on orderBy, again with the arguments reversed, other
            // first.
            ret = NumberUtils.compare(o.orderBy, this.orderBy);
        }
        return ret;
    }
}
