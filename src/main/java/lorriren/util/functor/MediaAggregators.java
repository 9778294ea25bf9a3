/*
 * Exposes one shared instance of each media aggregator: day grouping with and without a location
 * header, month and year grouping, and grouping by post day and creator. None of these instances
 * keeps state between calls.
 */
package lorriren.util.functor;

import lorriren.model.data.Media;
import lorriren.ui.widget.mosaic.MediaSection;
import lorriren.ui.widget.mosaic.month.YearMediaSection;

import java.util.List;

import rx.functions.Func1;

public final class MediaAggregators {
    public static Func1<List<? extends Media>, List<MediaSection>> byGenerateDayWithLocation = new ByDayWithLocationAggregator();
    public static Func1<List<? extends Media>, List<MediaSection>> byGenerateDay = new ByDayAggregator();
    public static Func1<List<? extends Media>, List<YearMediaSection>> byMonth = new ByMonthAggregator();
    public static Func1<List<? extends Media>, List<MediaSection>> byPostDayAndCreator = new ByPostDayAndCreatorAggregator();
}
