/*
 * A stream contract that ARouter can supply through IProvider, returning a layout preset, a sort
 * comparator and Fragments, plus void calls keyed by stream or folder ids, by a Stream, or by an
 * enter-from String.
 */
package lorriren.presentation.module.service;

import android.content.Context;
import android.os.Parcelable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.template.IProvider;

import rx.Observable;
import lorriren.model.SessionStreamModel;
import lorriren.model.data.Media;
import lorriren.model.data.Stream;
import lorriren.presentation.widget.mosaic.MosaicLayout;

import java.util.Comparator;

public interface StreamService extends IProvider{

    MosaicLayout getLayoutPreset(Fragment fragment);

    /**
     * The bounded wildcard allows a Comparator written for Media or any supertype of it, and that
     * Comparator can still sort a List<Media>.
     */
    Comparator<? super Media> getSortComparator(int sortType);

    Fragment getSharedAlbumPhotoLibFragment(long albumLibId);

    Fragment getStreamListFragment();

    void streamCommentMedia(Stream stream);

    void gotoStreamRecommendExpandShareToPeopleActivity(Context context, long streamId, String detailType, Parcelable cellDataParcelable);

    void gotoStreamAssistantList(Context context);

    void gotoStreamSettings(Context context, long folderId);

    void gotoNewStream(Context context);

    /**
     * Here isMedia is an int rather than a boolean, and id is an int while streamId is a long.
     */
    void gotoStreamRecommendExpandActivity(Context context, int id, int isMedia, long streamId, long cardStartTime, String title, Parcelable cellDataParcelable);

    void startEditing(Fragment fragment);

    void linkMediaAnalyticKit(Stream stream);

    void onMenuSwitchMode(Fragment fragment);

    void showQrCode(FragmentActivity activity, long streamId, SessionStreamModel data);

    /**
     * The chosen relationship arrives later as a String through Observable rather than as a
     * return value.
     */
    Observable<String> showSelectRelationShipDialog(FragmentActivity activity, Stream stream);

    void gotoStreamOne2OneSettings(Context context, long streamId);

    /**
     * These three calls take only a Stream or an enter-from String and return nothing, so callers
     * get no result back.
     */
    void analyticEnterStream(Stream stream);

    void renameGroupEnterAnalyticKit(String enterFrom);

    void closeSuggestionCardAnalyticKit(String enterFrom);
}
