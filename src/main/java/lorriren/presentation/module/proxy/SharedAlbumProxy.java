/*
 * ARouter service for shared albums, covering preview, naming and profile dialogs, stream
 * creation, invite-code sharing, and lookups of a tab index and an id string. Two different Pair
 * classes appear here: android.util.Pair is imported and used by createStream, while previewMedia
 * names androidx.core.util.Pair in full. They are unrelated types and cannot be swapped for each
 * other.
 */
package lorriren.presentation.module.proxy;

import android.content.Context;
import androidx.fragment.app.FragmentActivity;
import android.util.Pair;

import com.alibaba.android.arouter.facade.template.IProvider;

import lorriren.ShareAction;
import rx.Observable;
import rx.functions.Action1;
import lorriren.model.api.response.NInviteCode;
import lorriren.model.data.Media;
import lorriren.ui.data.StreamAddMediaResult;
import lorriren.ui.feature.main.photos.PhotosTab;

import java.util.List;

public interface SharedAlbumProxy extends IProvider {
    void showToolBar(FragmentActivity activity);

    Action1<? super androidx.core.util.Pair<List<Media>, Media>> previewMedia(FragmentActivity fragmentActivity, long min, CharSequence string, PhotosTab previewStackCallback);

    Observable<Boolean> showDeleteMemberDialog(FragmentActivity fragmentActivity, String normal, String classic);

    Observable<String> updateNickNameDialog(FragmentActivity fragmentActivity, String currnentNick);

    Observable<String> modifyBabyName(FragmentActivity fragmentActivity, String Name);

    Observable<String> modifyBabyRelationShipDialog(FragmentActivity fragmentActivity, String adviser);

    /**
     * Takes a FragmentActivity, whereas StreamProxy.modifyGenderDialog takes an Activity, so a
     * class implementing both needs two overloads.
     */
    Observable<Integer> modifyGenderDialog(FragmentActivity fragmentActivity);

    Observable<Integer> showChooseTypeDialog(FragmentActivity fragmentActivity, String image, CharSequence[] items, int selectedIndex);

    Observable<String> updateStreamNameDialog(FragmentActivity fragmentActivity, String currentTitle, String hint, String hint1);

    Observable<Boolean> showRevertBabyToNormalDialog(FragmentActivity fragmentActivity, String identidy, String cat_face);

    /**
     * Parameter and return types equal those of StreamProxy.createStream, so one class
     * implementing both needs a single method. The parameter names differ between the two, so
     * arguments match by position only.
     */
    Observable<Pair<Long, StreamAddMediaResult>> createStream(Context context, String name, int one_button_style, int mode, long selectedRes, String source, int bottom_nav_resource_id, List<Media> selectedMedia);

    Action1<ShareAction> getShareInviteCodeCallback(FragmentActivity activity, NInviteCode code);

    int sharedAlbumTabIndex();

    String getUidMergeDid();
}
