/*
 * Exposes a shared comparator that orders media newest first by generatedAt.
 */
package lorriren.util.functor;

import lorriren.model.data.Media;

import java.util.Comparator;

public final class MediaComparators {
    public static Comparator<Media> byGeneratedAt = new ByGeneratedAtComparator();
}
