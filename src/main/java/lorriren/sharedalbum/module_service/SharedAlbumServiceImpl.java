package lorriren.sharedalbum.module_service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import androidx.fragment.app.FragmentActivity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.android.arouter.facade.annotation.Route;

import io.reactivex.functions.Consumer;
import lorriren.AccountManager;
import lorriren.BeanKeys;
import lorriren.Navigator;
import lorriren.ServiceLocator;
import lorriren.common.util.ToastUtils;
import lorriren.model.StreamModel;
import lorriren.presentation.module.service.SharedAlbumService;
import lorriren.sharedalbum.R;
import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

/** The shared-album module's service: opens its screens and creates or joins an album (a stream). */
@Route(path = "/sharedalbum/service")
public class SharedAlbumServiceImpl implements SharedAlbumService {
    static final String FEED_LIST_ACTIVITY = "lorriren.sharedalbum.feed.FeedListActivity";
    static final String INVITE_ACTIVITY = "lorriren.sharedalbum.InviteToSharedAlbumActivity";

    @Override
    public void init(Context context) {
    }

    @Override
    public void gotoFeedListActivity(Context context, long libraryId) {
        Navigator.startActivity(context, new Intent().setClassName(context, FEED_LIST_ACTIVITY).putExtra("stream_id", libraryId));
    }

    @Override
    public void gotoInvite(Context context, long libraryId) {
        Navigator.startActivity(context, new Intent().setClassName(context, INVITE_ACTIVITY).putExtra("album_id", libraryId));
    }

    /** Creates an album of this name; its id reaches the callback on the main thread, a failure is told. */
    @Override
    public void createSharedAlbum(FragmentActivity activity, String path, Action1<Long> aciton1) {
        ((StreamModel) ServiceLocator.getInstance().get(BeanKeys.BEAN_SESSION_STREAM_MODEL)).newStream(path)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(entry -> aciton1.call(entry.stream.id), e -> ToastUtils.show(activity, R.string.general_fail));
    }

    /** Asks for the new album's name, then creates it. */
    @Override
    public Subscription showCreateNewAlbumDialog(FragmentActivity activity, Action1<Long> action1) {
        return askText(activity, R.string.streams_info_streamsName_title)
                .subscribe(name -> createSharedAlbum(activity, name, action1));
    }

    @Override
    public boolean isFeedListActivity(Activity activity) {
        return FEED_LIST_ACTIVITY.equals(activity.getClass().getName());
    }

    /** Asks for an invite code and joins its album: true once joined, false when the server refused. */
    @Override
    public Observable<Boolean> showInputInviteCodeDialog(Context context) {
        return askText(context, R.string.invite_before_login_hint).observeOn(Schedulers.io())
                .map(code -> join(code) != 0).onErrorReturn(e -> false).observeOn(AndroidSchedulers.mainThread());
    }

    /** Asks whether to join the album of this invite code; the joined album's id goes to the consumer. */
    @Override
    public Subscription showJoinSharedAlbumDialog(Context context, String inviteCode, Consumer action1) {
        PublishSubject<Void> confirmed = PublishSubject.create();
        new MaterialDialog.Builder(context).content(inviteCode).positiveText(R.string.ok).negativeText(R.string.cancel)
                .onPositive((dialog, which) -> confirmed.onNext(null)).show();
        return confirmed.observeOn(Schedulers.io()).map(v -> join(inviteCode)).observeOn(AndroidSchedulers.mainThread())
                .subscribe(id -> {
                    try {
                        action1.accept(id);
                    } catch (Exception e) {
                        throw new IllegalStateException(e);
                    }
                }, e -> ToastUtils.show(context, R.string.general_fail));
    }

    private static long join(String code) {
        return AccountManager.api().joinStreamByCode(code).data.id;
    }

    /** The text typed into a one-line dialog once it is confirmed; nothing when it is cancelled. */
    private static Observable<String> askText(Context context, int title) {
        PublishSubject<String> text = PublishSubject.create();
        new MaterialDialog.Builder(context).title(title)
                .input(null, null, false, (dialog, input) -> text.onNext(input.toString().trim()))
                .positiveText(R.string.ok).negativeText(R.string.cancel).show();
        return text.first();
    }
}
