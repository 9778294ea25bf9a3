/*
 * Defines two wrapper types, MediaOriginal and MediaPreview, that each carry one Media item in a
 * public mutable field and differ only in type.
 */
package lorriren.model.media;

import lorriren.model.data.Media;

public final class MediaModels {

    public static class MediaOriginal {
        public Media item;

        public MediaOriginal(Media item) {
            this.item = item;
        }
    }

    public static class MediaPreview {
        public Media item;

        public MediaPreview(Media item) {
            this.item = item;
        }
    }
}
