/*
 * Splits tag entries into two lists by their tag's type code, 2 or 4, and drops entries of any
 * other type. Each nonempty list is then sorted according to a sort-type property read from the
 * app model. The lists are returned keyed by that same type code. A list that ends up empty gets
 * no key, so callers must expect a section to be missing.
 */
package lorriren.util.functor;

import android.util.SparseArray;

import lorriren.App;
import lorriren.model.AppModel;
import lorriren.model.data.TagEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import rx.functions.Func1;

final class ByCategoryAggregator implements Func1<List<TagEntry>, SparseArray<List<TagEntry>>> {
    ByCategoryAggregator() {
    }
    @Override
    public SparseArray<List<TagEntry>> call(List<TagEntry> items) {
        SparseArray<List<TagEntry>> sections = new SparseArray();
        List<TagEntry> locationEntries = new ArrayList();
        List<TagEntry> entityEntries = new ArrayList();

        Iterator iterator = items.iterator();

        while(iterator.hasNext()) {
            TagEntry entry = (TagEntry)iterator.next();
            if(entry.tag.type == 2) {
                locationEntries.add(entry);
            } else if(entry.tag.type == 4) {
                entityEntries.add(entry);
            }
        }

        // The model is looked up after the partition pass, even when both lists are empty and it
        // goes unused.
        AppModel appModel = (AppModel)App.getInstance().getBean("app_model");
        if(locationEntries.size() > 0) {
            int sortType = appModel.getIntProperty(AppModel.Property.TagLocationSortType);
            // Sort type 2 orders by media count, largest first, and 1 by newest media; any other
            // value keeps the input order.
            if(sortType == 2) {
                Collections.sort(locationEntries, TagComparators.byMediaCount);
            } else if(sortType == 1) {
                Collections.sort(locationEntries, TagComparators.byLatestMedia);
            }

            sections.put(2, locationEntries);
        }

        if(entityEntries.size() > 0) {
            int sortType = appModel.getIntProperty(AppModel.Property.TagEntitySortType);
            if(sortType == 2) {
                Collections.sort(entityEntries, TagComparators.byMediaCount);
            } else if(sortType == 1) {
                Collections.sort(entityEntries, TagComparators.byLatestMedia);
            }

            sections.put(4, entityEntries);
        }

        return sections;
    }
}
