/*
 * Groups a media list into runs of consecutive items that fall on the same day, then wraps each
 * run in a section headed by the time of its first item. Items are not sorted here, so two
 * same-day items separated by an item from another day land in separate sections. Callers should
 * pass the list already ordered by time.
 */
package lorriren.util.functor;

import lorriren.model.data.Media;
import lorriren.ui.data.media.TimeSectionHeader;
import lorriren.ui.widget.mosaic.MediaSection;
import lorriren.util.DateUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.functions.Func1;

final class ByDayAggregator implements Func1<List<? extends Media>, List<MediaSection>> {
    ByDayAggregator() {
    }
    @Override
    public List<MediaSection> call(List<? extends Media> items) {
        Iterator iterator = items.iterator();
        // Zero is the starting reference, so the first item opens a new bucket unless it counts as
        // the same day as time zero.
        long lastGeneratedAt = 0L;
        List<List<Media>> partitions = new ArrayList(items.size());
        List<Media> current = null;
        while(true) {
            while(iterator.hasNext()) {
                Media item = (Media)iterator.next();
                if(DateUtils.isTheSameDay(item.generatedAt, lastGeneratedAt)) {
                    // current can only be null here when the very first item matched the zero
                    // start, so its bucket is created on the spot.
                    if(current == null) {
                        current = new ArrayList();
                        partitions.add(current);
                    }

                    current.add(item);
                } else {
                    current = new ArrayList();
                    current.add(item);
                    partitions.add(current);
                }

                lastGeneratedAt = item.generatedAt;
            }

            List<MediaSection> yearSections = new ArrayList(partitions.size());
            Iterator partitionIterator = partitions.iterator();

            while(partitionIterator.hasNext()) {
                List<Media> parts = (List)partitionIterator.next();
                // Every bucket is added with at least one item, so get(0) always finds an element.
                MediaSection monthSection = new MediaSection(parts, new TimeSectionHeader(parts.get(0).generatedAt), null);
                yearSections.add(monthSection);
            }

            return yearSections;
        }
    }
}
