/*
 * Groups time-ordered media into runs of the same calendar month and nests the month sections
 * under year sections. Grouping compares each item's year and month with the previous item's, so
 * the input should already be sorted by time. Any month with more than 28 items is thinned by
 * first bucketing its items by day of month. The sampler then keeps either the first item of each
 * day or a quota of extra items spread across days in proportion to their size.
 */
package lorriren.util.functor;

import android.text.format.Time;
import android.util.SparseArray;

import lorriren.model.data.Media;
import lorriren.ui.data.media.MonthSectionHeader;
import lorriren.ui.data.media.YearSectionHeader;
import lorriren.ui.widget.mosaic.MediaSection;
import lorriren.ui.widget.mosaic.month.YearMediaSection;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Func1;

final class ByMonthAggregator implements Func1<List<? extends Media>, List<YearMediaSection>> {
    final int maxItemPerMonth;

    ByMonthAggregator() {
        this.maxItemPerMonth = 28;
    }

    @Override
    public List<YearMediaSection> call(List<? extends Media> items) {
        List<List<Media>> parts = new ArrayList<>(items.size());
        Time time = new Time();
        // lastTime starts as a freshly constructed Time, so the first item opens a new month
        // unless its year and month match that initial value.
        Time lastTime = new Time();
        List<Media> monthParts = null;

        for (Media item : items) {
            time.set(item.generatedAt);
            if (time.year == lastTime.year && time.month == lastTime.month) {
                if (monthParts == null) {
                    monthParts = new ArrayList<>();
                    parts.add(monthParts);
                }

                monthParts.add(item);
            } else {
                monthParts = new ArrayList<>();
                monthParts.add(item);
                parts.add(monthParts);
            }

            lastTime.set(item.generatedAt);
        }

        List<YearMediaSection> yearMediaSections = new ArrayList<>();
        List<MediaSection> yearParts = null;

        for (List<Media> monthItems : parts) {
            List<Media> emptyDay = new ArrayList<>();
            // Months with too many items are thinned out, keeping at least one item per day
            if (monthItems.size() > maxItemPerMonth) {
                List<Media> sampled = new ArrayList<>();
                SparseArray<List<Media>> days = new SparseArray<>();
                Time t = new Time();

                for (Media item : monthItems) {
                    t.set(item.generatedAt);
                    // monthDay is 1-based, so day becomes an index from 0 to 30 into the day
                    // buckets.
                    int day = t.monthDay - 1;
                    if (days.get(day) == null) {
                        days.put(day, new ArrayList<Media>());
                    }

                    days.get(day, emptyDay).add(item);
                }

                int usedDays = 0;
                for (int day = 0; day < 31; ++day) {
                    if (days.get(day, emptyDay).size() > 0) {
                        ++usedDays;
                    }
                }

                // With more nonempty days than the cap, only the first item of each day is kept,
                // so the month can still hold up to 31 items.
                if (usedDays > maxItemPerMonth) {
                    for (int day = 0; day < 31; ++day) {
                        List<Media> dayItems = days.get(day, emptyDay);
                        if (dayItems.size() > 0) {
                            sampled.add(dayItems.get(0));
                        }
                    }

                    monthItems = sampled;
                } else {
                    // remaining counts the items beyond each day's first, and quota is how many of
                    // those still fit under the cap.
                    int remaining = monthItems.size() - usedDays;
                    int quota = maxItemPerMonth - usedDays;
                    int[] dayCount = new int[31];

                    for (int day = 0; day < 31; ++day) {
                        if (days.get(day, emptyDay).size() == 0) {
                            dayCount[day] = 0;
                        } else {
                            // Each day gets a share of the quota in proportion to its extra items
                            // among those not yet handled. Updating remaining and quota as it goes
                            // makes the shares add up to the quota. Example: 40 items over 10 days
                            // gives remaining 30 and quota 18, so a 7-item day gets
                            // round(6/30*18)=4 extras and keeps 5. Once remaining reaches 0, a
                            // later one-item day computes 0/0, and Math.round of NaN gives 0, so
                            // it keeps 1.
                            int extra = Math.round((float) (days.get(day, emptyDay).size() - 1) / remaining * quota);
                            dayCount[day] = extra + 1;
                            remaining -= days.get(day, emptyDay).size() - 1;
                            quota -= extra;
                        }
                    }

                    for (int day = 0; day < 31; ++day) {
                        if (dayCount[day] > 0) {
                            // Inserting each day's slice at index 0 reverses the day order, so
                            // later days come first in the sampled month while items within a day
                            // keep their order.
                            sampled.addAll(0, days.get(day, emptyDay).subList(0, dayCount[day]));
                        }
                    }

                    monthItems = sampled;
                }
            }

            time.set(monthItems.get(0).generatedAt);
            // month is 0-based, hence the +1 for the header.
            MediaSection monthSection = new MediaSection(monthItems, new MonthSectionHeader(time.month + 1), null);
            // Compares against the previous month's year, so a new year section starts whenever
            // the year changes between consecutive months.
            if (time.year == lastTime.year) {
                if (yearParts == null) {
                    yearParts = new ArrayList<>();
                    yearMediaSections.add(new YearMediaSection(yearParts, new YearSectionHeader(time.year), null));
                }

                yearParts.add(monthSection);
            } else {
                yearParts = new ArrayList<>();
                yearMediaSections.add(new YearMediaSection(yearParts, new YearSectionHeader(time.year), null));
                yearParts.add(monthSection);
            }

            time.set(time.monthDay, time.month, time.year);
            time.normalize(false);
            lastTime.set(monthItems.get(0).generatedAt);
        }

        return yearMediaSections;
    }
}
