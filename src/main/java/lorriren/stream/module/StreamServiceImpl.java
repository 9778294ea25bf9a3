/*
 * Implements the stream module's service contract and holds no state, so its methods can be called
 * in any order; init does nothing. Most methods do one of three things: open a screen through an
 * Intent or StreamNavigator, pass a call to a StreamMediaFragment, or send a usage event through
 * Analytics2 with the stream's id or an entry source. The methods that take a Fragment cast it, so
 * they need one made by getSharedAlbumPhotoLibFragment and throw ClassCastException for any other.
 */
package lorriren.stream.module;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.Comparator;

import lorriren.Analytics2;
import lorriren.Navigator;
import lorriren.ServiceLocator2;
import lorriren.StreamNavigator;
import lorriren.model.SessionStreamModel;
import lorriren.model.data.Media;
import lorriren.model.data.Stream;
import lorriren.presentation.module.proxy.StreamProxy;
import lorriren.presentation.module.service.StreamService;
import lorriren.presentation.widget.mosaic.MosaicLayout;
import lorriren.stream.NewStreamActivity;
import lorriren.stream.StreamFragment;
import lorriren.stream.StreamInviteQRCodeActivity;
import lorriren.stream.StreamMediaFragment;
import lorriren.stream.StreamRecommendExpandActivity;
import lorriren.stream.StreamRecommendShareExpandActivity;
import lorriren.stream.assistant.AssistantCardListActivity;
import rx.Observable;

/**
 * The stream module's service, found through the router by {@link StreamService}: its list of streams, its screens
 * and its usage events. The stream's photo grid that the photo library screen hosts is
 * the stream page's gallery, {@link StreamMediaFragment}.
 */
@Route(path = "/stream/service")
public class StreamServiceImpl implements StreamService {

    @Override
    public void init(Context context) {
    }

    @Override
    public MosaicLayout getLayoutPreset(Fragment fragment) {
        // This cast is the same one startEditing and onMenuSwitchMode make. It fails for any
        // fragment that is not a StreamMediaFragment.
        return ((StreamMediaFragment) fragment).getLayout();
    }

    /** Newest first: by the time the media were taken (SORT_BY_GENERATED) or added (SORT_BY_CREATED). */
    @Override
    public Comparator<? super Media> getSortComparator(int sortType) {
        // Any other sort type, including an unknown one, falls back to the time the media were
        // taken.
        if (sortType == Stream.SORT_BY_CREATED) {
            // The arguments are swapped to give descending order. With createdAt values of 100 and
            // 200, the result is positive, so the one at 200 sorts first. Long.compare avoids the
            // overflow that subtracting two longs could give.
            return (a, b) -> Long.compare(b.createdAt, a.createdAt);
        }
        return (a, b) -> Long.compare(b.generatedAt, a.generatedAt);
    }

    @Override
    public Fragment getSharedAlbumPhotoLibFragment(long albumLibId) {
        // The album library id is passed straight to newInstance. The fragment returned is the
        // kind the fragment methods here cast to.
        return StreamMediaFragment.newInstance(albumLibId);
    }

    @Override
    public Fragment getStreamListFragment() {
        // Each call returns a new list fragment; nothing is cached.
        return new StreamFragment();
    }

    @Override
    public void streamCommentMedia(Stream stream) {
        Analytics2.track("streamCommentMedia", stream.id);
    }

    @Override
    public void gotoStreamRecommendExpandShareToPeopleActivity(Context context, long streamId, String detailType, Parcelable cellDataParcelable) {
        // This uses the same "stream_id" and "extra.schema" keys as the expand screen below, but
        // here "title" carries the detail type.
        Navigator.startActivity(context, new Intent(context, StreamRecommendShareExpandActivity.class)
                .putExtra("stream_id", streamId).putExtra("title", detailType).putExtra("extra.schema", cellDataParcelable));
    }

    @Override
    public void gotoStreamAssistantList(Context context) {
        Navigator.startActivity(context, new Intent(context, AssistantCardListActivity.class));
    }

    @Override
    public void gotoStreamSettings(Context context, long folderId) {
        // Settings open through StreamNavigator. openSettings takes the folder id here, while
        // openPrivateSettings below takes a stream id.
        StreamNavigator.openSettings(context, folderId);
    }

    @Override
    public void gotoNewStream(Context context) {
        Navigator.startActivity(context, new Intent(context, NewStreamActivity.class));
    }

    @Override
    public void gotoStreamRecommendExpandActivity(Context context, int id, int isMedia, long streamId, long cardStartTime, String title, Parcelable cellDataParcelable) {
        // The int card id is widened to long, so reading "card_id" with getIntExtra would return
        // the default value.
        Navigator.startActivity(context, new Intent(context, StreamRecommendExpandActivity.class)
                .putExtra("card_id", (long) id).putExtra("type", isMedia).putExtra("stream_id", streamId)
                .putExtra("title", title).putExtra("extra.schema", cellDataParcelable));
    }

    @Override
    public void startEditing(Fragment fragment) {
        ((StreamMediaFragment) fragment).startMultiSelect();
    }

    @Override
    public void linkMediaAnalyticKit(Stream stream) {
        Analytics2.track("linkMedia", stream.id);
    }

    @Override
    public void onMenuSwitchMode(Fragment fragment) {
        ((StreamMediaFragment) fragment).switchLayout();
    }

    @Override
    public void showQrCode(FragmentActivity activity, long streamId, SessionStreamModel data) {
        // Starts directly on the given activity, with the stream id as the only extra.
        activity.startActivity(new Intent(activity, StreamInviteQRCodeActivity.class).putExtra("stream_id", streamId));
    }

    @Override
    public Observable<String> showSelectRelationShipDialog(FragmentActivity activity, Stream stream) {
        // Returns the Observable of the StreamProxy found through ServiceLocator2 as it is, with
        // null as its second argument.
        return ServiceLocator2.get(StreamProxy.class).babyStreamRelationShipialog(activity, null);
    }

    @Override
    public void gotoStreamOne2OneSettings(Context context, long streamId) {
        StreamNavigator.openPrivateSettings(context, streamId);
    }

    @Override
    public void analyticEnterStream(Stream stream) {
        Analytics2.track("enterStream", stream.id);
    }

    @Override
    public void renameGroupEnterAnalyticKit(String enterFrom) {
        // The stream events carry the stream's id, while this event and the suggestion-card event
        // carry the entry source string.
        Analytics2.track("renameGroup", enterFrom);
    }

    @Override
    public void closeSuggestionCardAnalyticKit(String enterFrom) {
        Analytics2.track("closeSuggestionCard", enterFrom);
    }
}
