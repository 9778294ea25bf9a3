/*
 * Wraps a LocalMedia for the sync queues. Equality, hashing and ordering all depend only on its
 * localId.
 */
package lorriren.service.internal.sync;

import androidx.annotation.NonNull;

import lorriren.model.data.LocalMedia;

import solid.util.NumberUtils;

class LocalMediaTask implements Comparable<LocalMediaTask> {
    public LocalMediaTask(LocalMedia localMedia) {
        this.localMedia = localMedia;
    }

    public LocalMedia localMedia;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        LocalMediaTask that = (LocalMediaTask) o;

        return this.localMedia.localId == that.localMedia.localId;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into an int the way Long.hashCode does; for localId 0x100000001 the
        // two halves, 1 and 1, XOR to 0.
        return (int) (this.localMedia.localId ^ (this.localMedia.localId >>> 32));
    }

    @Override
    public int compareTo(@NonNull LocalMediaTask o) {
        // The arguments are reversed, other first, so the order runs opposite to the helper's
        // comparison of the two ids.
        return NumberUtils.compare(o.localMedia.localId, this.localMedia.localId);
    }
}
