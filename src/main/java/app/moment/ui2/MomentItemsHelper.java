/*
 * Turns moment entries into the items the moment list and its recommendations show.
 * buildSectionItems groups valid entries by the year and month of their start date, newest month
 * first, and caps each group at the section's threshold, marking the header when more exist. For
 * the outer section it also puts the deduplicated flag-14 entries and title rows in front.
 * buildMomentItems returns the deduplicated flag-14 entries if there are any, or else up to five
 * entries from the last 90 days. Input order decides headers, which entry wins each title and
 * which entries fit under the cap.
 */
package app.moment.ui2;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.TreeMap;

import app.events.Monitor;
import multidex.support.context.MultiDexExtensions;
import app.core.data.moment.entity.MomentDate;
import app.moment.importer.MomentEntry;
import app.moment.util.DateFormatHelper;
import app.prefs2.SettingsStore;

import tc.lorriren.R;

public class MomentItemsHelper {
    public static final Long SECOND_MILLIS = 1000L;
    public static final Long MINUTE_MILLIS = SECOND_MILLIS * 60L;
    public static final Long HOUR_MILLIS = MINUTE_MILLIS * 60L;
    public static final Long DAY_MILLIS = HOUR_MILLIS * 24L;
    public static final Long MONTH_MILLIS = DAY_MILLIS * 30L;
    /**
     * Three 30-day months: 3 × 30 × 24 × 60 × 60 × 1000 = 7,776,000,000 ms, about 90 days.
     */
    public static final Long RECENT_WINDOW_MILLIS = MONTH_MILLIS * 3L;

    /** Orders date keys descending, empty keys last. */
    public static class DateKeyComparator {
        public static int compare(String first, String second) {
            if (TextUtils.isEmpty(first)) {
                return 1;
            }
            if (TextUtils.isEmpty(second)) {
                return -1;
            }
            // With zero-padded year-month keys, reversed string order is also newest month first.
            return second.compareTo(first);
        }
    }

    /**
     * Outside keeps at most three details per month under a header; Inside has no header and no
     * practical cap.
     */
    public enum MomentSection {
        Outside(3, true),
        Inside(Integer.MAX_VALUE, false);

        /**
         * Maximum number of detail items, not counting the header, kept in each month group.
         */
        public int threshold;
        /**
         * Whether each month group starts with a type-1 header item, which is also where hasMore
         * is set.
         */
        public boolean hasHeader;

        MomentSection(int threshold, boolean hasHeader) {
            this.threshold = threshold;
            this.hasHeader = hasHeader;
        }
    }

    public static String formatFullDate(String str) {
        return DateFormatHelper.format(str, "yyyy年MM月dd日");
    }

    public static String formatMonthDay(String str) {
        return DateFormatHelper.format(str, "MM月dd日");
    }

    public static String formatYearMonth(String str) {
        return DateFormatHelper.format(str, "yyyy年MM月");
    }

    public static String getMomentTitle(MomentEntry momentEntry) {
        String title = momentEntry.moment.title;
        // A null or empty title falls back to the brief title.
        return TextUtils.isEmpty(title) ? momentEntry.moment.briefTitle : title;
    }

    public static boolean isValidMoment(MomentEntry momentEntry) {
        // A null entry or one without assets is invalid. For a non-null entry, the moment is
        // dereferenced without a check.
        return (momentEntry == null || momentEntry.moment.assets.isEmpty()) ? false : true;
    }

    public static List<WonderfulMoment> buildMomentItems(List<MomentEntry> list) {
        // A missing application context yields an empty list, logged through Monitor.
        Context context = MultiDexExtensions.appContext;
        if (context == null) {
            Monitor.logMonitor("MomentItemsHelper", "context is null");
            return new ArrayList<>();
        }
        List<WonderfulMoment> result = new ArrayList<>();
        List<WonderfulMoment> memoryMoments = new ArrayList<>();
        List<WonderfulMoment> recentMoments = new ArrayList<>();
        long currentTimeMillis = System.currentTimeMillis();
        HashSet<String> titles = new HashSet<>();
        // Entries whose newest content time is not after this setting are left out of both lists.
        long closeMomentRecommend = SettingsStore.getInstance().getCloseMomentRecommend();
        for (MomentEntry momentEntry : list) {
            if (isValidMoment(momentEntry)) {
                long time = momentEntry.moment.lastedContentTime;
                // Recent means newest content less than 90 days old. Titles are not deduplicated
                // here, so a title can appear more than once.
                if (currentTimeMillis - time < RECENT_WINDOW_MILLIS.longValue() && time > closeMomentRecommend) {
                    recentMoments.add(new WonderfulMoment(getMomentTitle(momentEntry), momentEntry));
                }
                // Memory entries need flag 14 and a title not yet taken, so the first entry in
                // list order wins each title.
                if (momentEntry.getFlags().hasFlag(14) && !titles.contains(getMomentTitle(momentEntry)) && time > closeMomentRecommend) {
                    String title = getMomentTitle(momentEntry);
                    titles.add(title);
                    memoryMoments.add(new WonderfulMoment(title, momentEntry));
                }
            }
        }
        if (memoryMoments.isEmpty()) {
            // Memory entries win outright; only when there are none does the recent list fill in,
            // cut to its first five, so eight recent entries give five.
            result.addAll(recentMoments.size() > 5 ? recentMoments.subList(0, 5) : recentMoments);
        } else {
            result.addAll(memoryMoments);
        }
        return result;
    }

    public static List<MomentItem> buildSectionItems(MomentSection momentSection, List<MomentEntry> list) {
        List<MomentItem> result = new ArrayList<>();
        TreeMap<String, List<MomentItem>> groups = new TreeMap<>(DateKeyComparator::compare);
        for (MomentEntry momentEntry : list) {
            // Flag-14 entries and entries without a date never reach the month groups.
            if (isValidMoment(momentEntry) && !momentEntry.getFlags().hasFlag(14)) {
                MomentDate date = momentEntry.date;
                if (date != null) {
                    // The formatted start month is the group key, so all entries starting in the
                    // same month share one group.
                    String yearMonth = formatYearMonth(date.start);
                    List<MomentItem> group = groups.get(yearMonth);
                    if (group == null) {
                        group = new ArrayList<>();
                        if (momentSection.hasHeader) {
                            // The header is built from the first entry that opens a new month, and
                            // it spans both columns.
                            group.add(new MomentItem(1, momentEntry, 2));
                        }
                        groups.put(yearMonth, group);
                    }
                    // Only details are counted, not the header. For Outside, five entries in one
                    // month give a header and three details, and the fourth and fifth only set
                    // hasMore on the header.
                    if ((momentSection.hasHeader ? group.size() - 1 : group.size()) >= momentSection.threshold) {
                        MomentItem header = group.get(0);
                        if (header.type == 1) {
                            header.hasMore = true;
                        } else {
                            // Reached only if a capped group's first item is not a header.
                            Monitor.logMonitor("MomentItemsHelper", "first item must be header");
                        }
                    } else {
                        group.add(new MomentItem(3, momentEntry, 1));
                    }
                }
            }
        }
        List<MomentItem> sectionItems = new ArrayList<>();
        for (List<MomentItem> group : groups.values()) {
            if (group != null && !group.isEmpty()) {
                int size = group.size();
                // an odd count of details leaves the last one alone in its row, so it spans the full width
                if ((momentSection.hasHeader ? size - 1 : size) % 2 == 1) {
                    int last = size - 1;
                    MomentItem lastItem = group.get(last);
                    // The replacement keeps the entry but becomes type 2 with span 2. With the
                    // header excluded, three details make the third full width, while four stay as
                    // two rows of two.
                    group.set(last, new MomentItem(2, (MomentEntry) lastItem.data, 2));
                }
                sectionItems.addAll(group);
            }
        }
        // Only the outer section gets the memory and title rows; Inside returns just the grouped
        // items.
        if (momentSection == MomentSection.Outside) {
            Context context = MultiDexExtensions.appContext;
            if (context == null) {
                Monitor.logMonitor("MomentItemsHelper", "context is null");
                // Without a context, the outer section returns no items at all, not even the
                // grouped ones.
                return result;
            }
            List<MomentEntry> memoryEntries = new ArrayList<>();
            HashSet<String> titles = new HashSet<>();
            for (MomentEntry momentEntry : list) {
                // The same dedup rule as buildMomentItems but without the time filter: the first
                // entry per title wins.
                if (isValidMoment(momentEntry) && momentEntry.getFlags().hasFlag(14) && !titles.contains(getMomentTitle(momentEntry))) {
                    titles.add(getMomentTitle(momentEntry));
                    memoryEntries.add(momentEntry);
                }
            }
            if (!memoryEntries.isEmpty()) {
                // Type 4 is a title row with a string payload; type 5 carries the whole memory
                // list as a single row.
                result.add(new MomentItem(4, context.getString(R.string.moment_my_memory), 2));
                result.add(new MomentItem(5, memoryEntries, 2));
            }
            if (!sectionItems.isEmpty()) {
                // The latest-moment title is added only when grouped items follow it.
                result.add(new MomentItem(4, context.getString(R.string.moment_latest_moment), 2));
            }
        }
        result.addAll(sectionItems);
        return result;
    }
}
