/*
 * Exposes a shared function that splits tag entries into sorted sections keyed by tag type.
 */
package lorriren.util.functor;

import android.util.SparseArray;

import lorriren.model.data.TagEntry;

import java.util.List;

import rx.functions.Func1;

public final class TagAggregators {
    public static Func1<List<TagEntry>, SparseArray<List<TagEntry>>> byCategory = new ByCategoryAggregator();
}
