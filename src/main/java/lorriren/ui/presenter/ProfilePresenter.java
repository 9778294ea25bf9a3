/*
 * Serves a profile screen bound to one uid, which defaults to the logged-in uid read from the app
 * model. Most calls return user-model observables moved to the main thread. shareTo returns the
 * share observable unchanged. The contact add, remove and rename calls and the stream loader take
 * their own uid argument, separate from the bound uid.
 */
package lorriren.ui.presenter;

import android.app.Activity;
import androidx.core.util.Pair;
import android.text.TextUtils;

import lorriren.App;
import lorriren.model.AppModel;
import lorriren.model.UserModel;
import lorriren.model.api.response.NPagination;
import lorriren.model.api.response.NUserProfile;
import lorriren.model.data.MediaKey;
import lorriren.model.data.StreamEntry;
import lorriren.model.data.User;
import lorriren.ui.bean.AsyncKit;
import lorriren.ui.data.ShareMediaTarget;
import lorriren.util.NavUtils;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

import solid.util.Lists;

public final class ProfilePresenter {
    /**
     * The uid is fixed at construction. loadUser and shareTo always act on it.
     */
    public final long uid;

    private final Activity activity;
    private UserModel userModel;
    private final AsyncKit asyncKit;

    public ProfilePresenter(Activity activity) {
        // The current user's uid is read once here and passed to the two-argument constructor.
        this(activity, ((AppModel) App.getInstance().getBean("app_model")).getUid());
    }

    public ProfilePresenter(Activity activity, long uid) {
        this.uid = uid;
        this.asyncKit = (AsyncKit) App.getInstance().getBean("session_async_kit");
        this.activity = activity;
        this.userModel = (UserModel) App.getInstance().getBean("user_model");
    }

    public Observable<NUserProfile> loadUser() {
        return userModel.loadUserProfile(uid).observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<Object> shareTo(Activity activity, List<MediaKey> mediaList) {
        User user = new User(uid);
        // Wraps the bound uid in a single-element User list as the feed target. This observable is
        // not moved to the main thread, unlike the others here.
        return asyncKit.shareKeysToTarget(activity, ShareMediaTarget.toFeed(Lists.newArrayList(new User[]{user}), null), mediaList);
    }

    public Observable<Void> addUser(long uid) {
        return userModel.addUserToContact(uid).observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<Void> removeUser(long uid) {
        return userModel.removeUserFromContact(uid).observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<Void> renameUser(long uid, String newNick) {
        return userModel.remarkContact(uid, newNick).observeOn(AndroidSchedulers.mainThread());
    }

    public void gotoSearchResult(long uid) {
        NavUtils.gotoSearchPeopleResult(activity, uid);
    }

    public Observable<Pair<List<StreamEntry>, NPagination>> getUserStreams(long uid, String aid) {
        // TextUtils.isEmpty treats both null and "" as empty, so either one loads the initial
        // stream. Any other aid is passed to loadMoreUserStream.
        if (TextUtils.isEmpty(aid)) {
            return userModel.loadUserStream(uid).observeOn(AndroidSchedulers.mainThread());
        }
        return userModel.loadMoreUserStream(uid, aid).observeOn(AndroidSchedulers.mainThread());
    }

    public void gotoStream(long streamId) {
        NavUtils.gotoStream(activity, streamId);
    }
}
