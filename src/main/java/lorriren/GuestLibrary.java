package lorriren;

import lorriren.model.GuestLibModel;
import lorriren.model.data.LocalMedia;
import rx.Observable;

/** What the guest's library holds, as the guest's profile tab reports it. */
public final class GuestLibrary {

    private GuestLibrary() {
    }

    /** The guest library's summary, read when subscribed to. */
    public static Observable<GuestLibraryInfo> load(GuestLibModel libModel) {
        return Observable.fromCallable(() -> {
            long size = 0;
            for (LocalMedia media : libModel.queryLocalMedia()) {
                size += media.fileSize;
            }
            return new GuestLibraryInfo(size);
        });
    }

    public static final class GuestLibraryInfo {
        private final long size;

        GuestLibraryInfo(long size) {
            this.size = size;
        }

        /** The bytes of the device media imported into the guest library. */
        public long getSize() {
            return size;
        }
    }
}
