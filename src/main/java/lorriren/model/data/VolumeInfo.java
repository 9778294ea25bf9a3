package lorriren.model.data;

/** The user's cloud storage: bytes used and bytes in the plan. */
public final class VolumeInfo {
    public final long used;
    public final long total;

    public VolumeInfo(long used, long total) {
        this.used = used;
        this.total = total;
    }
}
