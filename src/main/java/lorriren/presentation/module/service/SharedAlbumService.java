/*
 * A shared-album contract that ARouter can supply through IProvider, mixing RxJava 1 types
 * (Action1, Observable, Subscription) with one RxJava 2 Consumer.
 */
package lorriren.presentation.module.service;

import android.app.Activity;
import android.content.Context;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.template.IProvider;

import rx.functions.Action1;
import io.reactivex.functions.Consumer;
import rx.Observable;
import rx.Subscription;

public interface SharedAlbumService extends IProvider {
    void gotoFeedListActivity(Context context, long libraryId);

    void gotoInvite(Context context,long libraryId);

    void createSharedAlbum(FragmentActivity activity,String path,Action1<Long> aciton1);

    /**
     * The caller keeps the returned Subscription and can unsubscribe it; showJoinSharedAlbumDialog
     * returns one the same way.
     */
    Subscription showCreateNewAlbumDialog(FragmentActivity activity, Action1<Long> action1);

    boolean isFeedListActivity(Activity activity);

    Observable<Boolean> showInputInviteCodeDialog(Context context);

    /**
     * The Consumer is a raw type, so the value passed to accept is unchecked at compile time.
     */
    Subscription showJoinSharedAlbumDialog(Context context,String inviteCode,Consumer action1);
}
