/*
 * Performs the same grouping of consecutive same-day media as the plain day aggregator. Each
 * section also gets a second header built from the run's items, with ", " and " " as separators.
 * The grouping pass and the section-building pass are each wrapped in TimeLogger begin and end
 * calls under their own label.
 */
package lorriren.util.functor;

import lorriren.model.data.Media;
import lorriren.ui.data.media.LocationSectionLibHeader;
import lorriren.ui.data.media.TimeSectionHeader;
import lorriren.ui.widget.mosaic.MediaSection;
import lorriren.util.DateUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.functions.Func1;

import solid.util.TimeLogger;

final class ByDayWithLocationAggregator implements Func1<List<? extends Media>, List<MediaSection>> {
    ByDayWithLocationAggregator() {
    }
    @Override
    public List<MediaSection> call(List<? extends Media> items) {
        TimeLogger.begin("partitions");
        Iterator iterator = items.iterator();
        long lastGeneratedAt = 0L;
        List<List<Media>> partitions = new ArrayList(items.size());
        List<Media> current = null;
        while(iterator.hasNext()) {
            Media item = (Media)iterator.next();
            // A run breaks whenever the day changes, so an item joins the current section only
            // when it falls on the same day as the item just before it.
            if(DateUtils.isTheSameDay(item.generatedAt, lastGeneratedAt)) {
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

        TimeLogger.end("partitions");
        TimeLogger.begin("sections");
        List<MediaSection> yearSections = new ArrayList(partitions.size());
        Iterator partitionIterator = partitions.iterator();

        while(true) {
            while(partitionIterator.hasNext()) {
                List<Media> parts = (List)partitionIterator.next();
                MediaSection monthSection = new MediaSection(parts, new TimeSectionHeader(parts.get(0).generatedAt), new LocationSectionLibHeader(parts, ", ", " "));
                yearSections.add(monthSection);
            }

            TimeLogger.end("sections");
            return yearSections;
        }
    }
}
