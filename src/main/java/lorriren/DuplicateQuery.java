package lorriren;

import lorriren.presentation.widget.mosaic.MosaicSection;

import java.util.List;

/** The search of the library for duplicate media, which reports its progress as it goes. */
public final class DuplicateQuery {
    private DuplicateQuery() {
    }

    /** How far the search has got: the media looked at so far and the duplicate groups found among them. */
    public static final class Result {
        public final int scannedCount;
        /** One section a group of duplicates; empty or null while none is found. */
        public final List<MosaicSection> sections;

        public Result(int scannedCount, List<MosaicSection> sections) {
            this.scannedCount = scannedCount;
            this.sections = sections;
        }
    }
}
