/*
 * Orders media newest first: a larger generatedAt sorts earlier, and equal times compare as equal.
 */
package lorriren.util.functor;

import lorriren.model.data.Media;

import java.util.Comparator;

final class ByGeneratedAtComparator implements Comparator<Media> {
    ByGeneratedAtComparator() {
    }
    @Override
    public int compare(Media lhs, Media rhs) {
        long a = lhs.generatedAt;
        long b = rhs.generatedAt;
        return a < b?1:(a > b?-1:0);
    }
}
