/*
 * Registers the shared album module's proxy with ARouter at "/sharedalbum/proxy". Most of its
 * members are MaterialDialog prompts that report the answer through an Observable. Each prompt
 * creates a PublishSubject, shows its dialog straight away and returns the subject's first(). The
 * dialog is therefore already on screen before anyone subscribes, and because a PublishSubject
 * does not replay, a subscriber has to attach before the user answers. getShareInviteCodeCallback
 * and getUidMergeDid use the account, analytics and intent helpers instead of a dialog.
 */
package lorriren.presentation.module.proxy.impl;

import android.content.Context;
import android.content.Intent;
import android.util.Pair;
import androidx.fragment.app.FragmentActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.List;

import lorriren.AccountManager;
import lorriren.Analytics2;
import lorriren.App;
import lorriren.R;
import lorriren.ShareAction;
import lorriren.common.util.IntentUtils;
import lorriren.model.api.response.NInviteCode;
import lorriren.model.data.Media;
import lorriren.presentation.module.proxy.SharedAlbumProxy;
import lorriren.ui.data.StreamAddMediaResult;
import lorriren.ui.feature.main.photos.PhotosTab;
import rx.Observable;
import rx.functions.Action1;
import rx.subjects.PublishSubject;
import solid.util.OsUtils;

/**
 * The shared album module's proxy: the invite code's clip label and sharing. The members that no
 * screen of the build calls yet do nothing.
 */
@Route(path = "/sharedalbum/proxy")
public class SharedAlbumProxyImpl implements SharedAlbumProxy {
    @Override
    public void init(Context context) {
    }

    @Override
    public void showToolBar(FragmentActivity activity) {
    }

    @Override
    public Action1<? super androidx.core.util.Pair<List<Media>, Media>> previewMedia(FragmentActivity fragmentActivity, long min, CharSequence string, PhotosTab previewStackCallback) {
        return null;
    }

    @Override
    public Observable<Boolean> showDeleteMemberDialog(FragmentActivity fragmentActivity, String normal, String classic) {
        // onAny fires for any dialog button. POSITIVE emits true and any other button emits false.
        // Closing the dialog without pressing a button, for example with the back key, emits
        // nothing.
        PublishSubject<Boolean> confirmed = PublishSubject.create();
        new MaterialDialog.Builder(fragmentActivity).title(normal).content(classic)
                .positiveText(R.string.ok).negativeText(R.string.cancel)
                .onAny((dialog, which) -> confirmed.onNext(which == DialogAction.POSITIVE)).show();
        // first() passes on the first answer, then completes and unsubscribes, so any later
        // emission is ignored.
        return confirmed.first();
    }

    @Override
    public Observable<String> updateNickNameDialog(FragmentActivity fragmentActivity, String currnentNick) {
        // Reuses updateStreamNameDialog: the fixed text becomes the title and the current nickname
        // fills the input field. null goes in as hint1.
        return updateStreamNameDialog(fragmentActivity, "我在相册中的昵称", currnentNick, null);
    }

    @Override
    public Observable<String> modifyBabyName(FragmentActivity fragmentActivity, String Name) {
        PublishSubject<String> name = PublishSubject.create();
        // The arguments to input are no hint, Name as the prefilled text and false for
        // allowEmptyInput, so the OK button stays disabled while the field is empty. The text is
        // trimmed after that check, so "  abc " emits "abc" while input of only spaces emits "".
        new MaterialDialog.Builder(fragmentActivity).title("宝宝的名字")
                .input(null, Name, false, (dialog, input) -> name.onNext(input.toString().trim()))
                .positiveText(R.string.ok).negativeText(R.string.cancel).show();
        return name.first();
    }

    @Override
    public Observable<String> modifyBabyRelationShipDialog(FragmentActivity fragmentActivity, String adviser) {
        return null;
    }

    @Override
    public Observable<Integer> modifyGenderDialog(FragmentActivity fragmentActivity) {
        PublishSubject<Integer> gender = PublishSubject.create();
        // which is the zero-based row index, so the +1 makes the first row emit 1 and the second
        // row emit 2. The list has no buttons of its own.
        new MaterialDialog.Builder(fragmentActivity).items("男", "女")
                .itemsCallback((dialog, view, which, text) -> gender.onNext(which + 1)).show();
        return gender.first();
    }

    @Override
    public Observable<Integer> showChooseTypeDialog(FragmentActivity fragmentActivity, String image, CharSequence[] items, int selectedIndex) {
        PublishSubject<Integer> chosen = PublishSubject.create();
        // selectedIndex is preselected. The callback returns true so that the selection is kept,
        // and it emits the index chosen at that moment, for example 2 if the third row is still
        // selected.
        new MaterialDialog.Builder(fragmentActivity).title(image).items(items)
                .itemsCallbackSingleChoice(selectedIndex, (dialog, view, which, text) -> {
                    chosen.onNext(which);
                    return true;
                }).positiveText(R.string.ok).show();
        return chosen.first();
    }

    @Override
    public Observable<String> updateStreamNameDialog(FragmentActivity fragmentActivity, String currentTitle, String hint, String hint1) {
        PublishSubject<String> name = PublishSubject.create();
        // hint is the prefilled text, not a placeholder, and currentTitle becomes the dialog
        // title. The answer is trimmed, and cancelling or dismissing emits nothing.
        new MaterialDialog.Builder(fragmentActivity).title(currentTitle)
                .input(null, hint, false, (dialog, input) -> name.onNext(input.toString().trim()))
                .positiveText(R.string.ok).negativeText(R.string.cancel).show();
        return name.first();
    }

    @Override
    public Observable<Boolean> showRevertBabyToNormalDialog(FragmentActivity fragmentActivity, String identidy, String cat_face) {
        PublishSubject<Boolean> confirmed = PublishSubject.create();
        // Works like showDeleteMemberDialog: only the positive button gives true, and any other
        // button gives false.
        new MaterialDialog.Builder(fragmentActivity).title(identidy).content(cat_face)
                .positiveText(R.string.ok).negativeText(R.string.cancel)
                .onAny((dialog, which) -> confirmed.onNext(which == DialogAction.POSITIVE)).show();
        return confirmed.first();
    }

    @Override
    public Observable<Pair<Long, StreamAddMediaResult>> createStream(Context context, String name, int one_button_style, int mode, long selectedRes, String source, int bottom_nav_resource_id, List<Media> selectedMedia) {
        return null;
    }

    /** Sends the code's text to the app picked on the share bar (or to any app that takes text). */
    @Override
    public Action1<ShareAction> getShareInviteCodeCallback(FragmentActivity activity, NInviteCode code) {
        return action -> {
            // Uses the intent carried by the share-bar action when it has one. Otherwise
            // IntentUtils.createShareIntent supplies one.
            Intent intent = action.intent != null ? action.intent : IntentUtils.createShareIntent();
            // EXTRA_TEXT replaces any text already on the action's intent. The analytics event is
            // logged only after startActivity returns, so an exception while starting the activity
            // skips the log.
            activity.startActivity(intent.putExtra(Intent.EXTRA_TEXT, code.codeCopyStr));
            Analytics2.logSharedAlbumAction("shareInvitationCode", action.channel);
        };
    }

    @Override
    public int sharedAlbumTabIndex() {
        return 0;
    }

    /** The signed-in user's id and this device's id, joined. */
    @Override
    public String getUidMergeDid() {
        // Joins the two values with "_". For example, user id 42 and Android id "abc" give
        // "42_abc".
        return AccountManager.getInstance().getUserId() + "_" + OsUtils.getAndroidId(App.getInstance());
    }
}
