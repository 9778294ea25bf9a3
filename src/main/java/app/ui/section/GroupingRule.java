/*
 * Pairs a comparator that tells whether two assets fall in the same period with a factory that
 * builds the header for an asset, and provides ready-made rules keyed on display time, deletion
 * time, shifted deletion time or upload time. Each time-based comparator returns 0 when both items
 * share a day, month or year, and otherwise orders them by raw millis. Each factory reads the same
 * time field from the item and builds the matching header class. The upload rules also fetch
 * labels through the app context and treat items without a cloud copy as a separate, undated case.
 */
package app.ui.section;

import android.content.Context;

import cn.lorriren.domain.core.entity.AssetEntry;

import java.util.Comparator;

import account.entity.UserProfileManager;
import app.res2.StringResources;
import app.cache2.DateUtils2;
import app.monitor.AppContextHolder;
import app.util2.CommonUtils;

public class GroupingRule {

    public static final GroupingRule GENERATE_DAY_RULE = new GroupingRule(
        (o1, o2) -> {
      // A null on either side yields 1 rather than an exception; every time-based rule here opens
      // with the same guard.
      if (o1 == null || o2 == null) {
        return 1;
      }
      long millis1 = o1.asset.getDisplayTime();
      long millis2 = o2.asset.getDisplayTime();
      // When isSameDay holds the pair compares equal; otherwise Long.compare on the raw millis
      // orders them, with earlier times first.
      if (DateUtils2.isSameDay(millis1, millis2)) {
        return 0;
      } else {
        return Long.compare(millis1, millis2);
      }
    }, item -> new BaseSectionHeader(item.asset.getDisplayTime(), ""));

    public static final GroupingRule GENERATE_MONTH_RULE = new GroupingRule(
        (o1, o2) -> {
      if (o1 == null || o2 == null) {
        return 1;
      }
      long millis1 = o1.asset.getDisplayTime();
      long millis2 = o2.asset.getDisplayTime();
      if (DateUtils2.isSameYearMonth(millis1, millis2)) {
        return 0;
      } else {
        return Long.compare(millis1, millis2);
      }
    }, item -> new MonthSectionHeader(item.asset.getDisplayTime(), ""));

    /**
     * Year grouping builds a DaySectionHeader, whose name comes from the shared year format.
     */
    public static final GroupingRule GENERATE_YEAR_RULE = new GroupingRule(
        (o1, o2) -> {
      if (o1 == null || o2 == null) {
        return 1;
      }
      long millis1 = o1.asset.getDisplayTime();
      long millis2 = o2.asset.getDisplayTime();
      if (DateUtils2.isSameYear(millis1, millis2)) {
        return 0;
      } else {
        return Long.compare(millis1, millis2);
      }
    }, item -> new DaySectionHeader(item.asset.getDisplayTime(), ""));

    public static final GroupingRule DELETED_DAY_RULE = new GroupingRule(
        (o1, o2) -> {
      if (o1 == null || o2 == null) {
        return 1;
      }
      // Uses the raw deletion time, unlike RECYCLE_DAY_RULE, which shifts it first.
      long millis1 = o1.asset.getDeletedAtInMS();
      long millis2 = o2.asset.getDeletedAtInMS();
      if (DateUtils2.isSameDay(millis1, millis2)) {
        return 0;
      } else {
        return Long.compare(millis1, millis2);
      }
    }, item -> new BaseSectionHeader(item.asset.getDeletedAtInMS(), ""));

    public static final GroupingRule RECYCLE_DAY_RULE = new GroupingRule(
        (o1, o2) -> {
      if (o1 == null || o2 == null) {
        return 1;
      }
      // Both sides are shifted by the same retention, so each pair is compared on the shifted
      // times, and the header counts days from now to that shifted time.
      long millis1 = getDeletedBaseTime(o1.asset.getDeletedAtInMS());
      long millis2 = getDeletedBaseTime(o2.asset.getDeletedAtInMS());
      if (DateUtils2.isSameDay(millis1, millis2)) {
        return 0;
      } else {
        return Long.compare(millis1, millis2);
      }
    }, item -> {
      // The current time comes from CommonUtils rather than the item, so the day count in the
      // header depends on when the header is built.
      long deletedBaseTime = getDeletedBaseTime(item.asset.getDeletedAtInMS());
      return new DeletedSectionHeader(CommonUtils.getCurrentTime(), deletedBaseTime);
    });

    public static final GroupingRule UPLOAD_DAY_RULE = new GroupingRule(
        (o1, o2) -> {
      if (o1 == null || o2 == null) {
        return 1;
      }

      // Any two items without a cloud copy compare equal regardless of their times.
      if (!o1.hasCloud() && !o2.hasCloud()) {
        return 0;
      }

      // Mixed pairs return 1 whichever side is uploaded; only pairs where both are uploaded reach
      // the time check.
      if (o1.hasCloud() != o2.hasCloud()) {
        return 1;
      }

      long millis1 = o1.asset.getUploadedTimeInMS();
      long millis2 = o2.asset.getUploadedTimeInMS();
      if (DateUtils2.isSameDay(millis1, millis2)) {
        return 0;
      } else {
        return Long.compare(millis1, millis2);
      }
    }, item -> {
      long uploadTime = item.asset.getUploadedTimeInMS();
      // A positive upload time with a cloud copy gets a dated header with the general_upload
      // label. Otherwise -1 gives an empty name with the general_not_upload label.
      if (uploadTime > 0 && item.hasCloud()) {
        // Without an app context, the label falls back to an empty string.
        Context context = AppContextHolder.context;
        return new BaseSectionHeader(uploadTime,
            context != null ? context.getString(StringResources.general_upload) : "");
      } else {
        Context context = AppContextHolder.context;
        return new BaseSectionHeader(-1,
            context != null ? context.getString(StringResources.general_not_upload) : "");
      }
    });

    /**
     * Same flow as UPLOAD_DAY_RULE, but items match by year and month, and headers are
     * MonthSectionHeader.
     */
    public static final GroupingRule UPLOAD_MONTH_RULE = new GroupingRule(
        (o1, o2) -> {
      if (o1 == null || o2 == null) {
        return 1;
      }

      if (!o1.hasCloud() && !o2.hasCloud()) {
        return 0;
      }

      if (o1.hasCloud() != o2.hasCloud()) {
        return 1;
      }

      long millis1 = o1.asset.getUploadedTimeInMS();
      long millis2 = o2.asset.getUploadedTimeInMS();
      if (DateUtils2.isSameYearMonth(millis1, millis2)) {
        return 0;
      } else {
        return Long.compare(millis1, millis2);
      }
    }, item -> {
      long uploadTime = item.asset.getUploadedTimeInMS();
      if (uploadTime > 0 && item.hasCloud()) {
        Context context = AppContextHolder.context;
        return new MonthSectionHeader(uploadTime,
            context != null ? context.getString(StringResources.general_upload) : "");
      } else {
        Context context = AppContextHolder.context;
        return new MonthSectionHeader(-1,
            context != null ? context.getString(StringResources.general_not_upload) : "");
      }
    });

    /**
     * Same flow at year granularity, with DaySectionHeader headers named from the year format.
     */
    public static final GroupingRule UPLOAD_YEAR_RULE = new GroupingRule(
        (o1, o2) -> {
      if (o1 == null || o2 == null) {
        return 1;
      }

      if (!o1.hasCloud() && !o2.hasCloud()) {
        return 0;
      }

      if (o1.hasCloud() != o2.hasCloud()) {
        return 1;
      }


      long millis1 = o1.asset.getUploadedTimeInMS();
      long millis2 = o2.asset.getUploadedTimeInMS();
      if (DateUtils2.isSameYear(millis1, millis2)) {
        return 0;
      } else {
        return Long.compare(millis1, millis2);
      }
    }, item -> {
      long uploadTime = item.asset.getUploadedTimeInMS();
      if (uploadTime > 0 && item.hasCloud()) {
        Context context = AppContextHolder.context;
        return new DaySectionHeader(uploadTime,
            context != null ? context.getString(StringResources.general_upload) : "");
      } else {
        Context context = AppContextHolder.context;
        return new DaySectionHeader(-1,
            context != null ? context.getString(StringResources.general_not_upload) : "");
      }
    });

    /**
     * Every pair compares equal through NoOpAssetComparator, and each item gets a new
     * SimpleSectionHeader named moment.
     */
    public static final GroupingRule MOMENT_NONE_RULE = new GroupingRule(
        NoOpAssetComparator.INSTANCE,
        item -> new SimpleSectionHeader("moment"));

    // deletion time shifted by the number of days items are kept in the trash
    public static long getDeletedBaseTime(long MS) {
        // Multiplying by 1L widens the retention days to long, so the millisecond product cannot
        // overflow int; for example, 30 days adds 2,592,000,000 ms, which is above
        // Integer.MAX_VALUE.
        return MS + UserProfileManager.getProfile().trashShowDays * 1L * 24 * 60 * 60 * 1000;
    }

    /**
     * Returns 0 for any pair, including nulls; NoOpAssetComparator calls it and discards the
     * result.
     */
    public static int compareNone(AssetEntry o1, AssetEntry o2) {
        return 0;
    }

    public final Comparator<AssetEntry> comparator;
    public final HeaderFactory headerFactory;

    public GroupingRule(Comparator<AssetEntry> comparator, HeaderFactory headerFactory) {
        this.comparator = comparator;

        this.headerFactory = headerFactory;
    }
}
