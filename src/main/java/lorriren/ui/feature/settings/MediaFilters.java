package lorriren.ui.feature.settings;

import lorriren.model.data.Media;
import rx.functions.Func1;

/** Filters of the library's media. */
public final class MediaFilters {
    /** The media that are only in the cloud: what "download all" fetches. */
    public static final Func1<Media, Boolean> PENDING_DOWNLOAD = OtherSettingActivity::isCloudOnlyMedia;

    private MediaFilters() {
    }
}
