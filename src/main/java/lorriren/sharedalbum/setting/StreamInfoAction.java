/*
 * Passes each album that the load emits straight to the settings activity, which shows it; the
 * instance keeps its activity for every call.
 */
package lorriren.sharedalbum.setting;

import lorriren.model.data.Stream;
import rx.functions.Action1;

/** Shows the loaded album on the settings page. */
final class StreamInfoAction implements Action1<Stream> {
    private final SharedAlbumSettingActivity activity;

    StreamInfoAction(SharedAlbumSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Stream stream) {
        activity.showStreamInfo(stream);
    }
}
