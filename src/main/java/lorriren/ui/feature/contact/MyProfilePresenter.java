package lorriren.ui.feature.contact;

import android.app.Activity;

import androidx.core.util.Pair;

import lorriren.App;
import lorriren.BeanKeys;
import lorriren.model.StreamModel;
import lorriren.model.UserModel;
import lorriren.model.api.response.NPagination;
import lorriren.model.api.response.NUserProfile;
import lorriren.model.data.Stream;
import lorriren.model.data.StreamEntry;
import lorriren.model.data.StreamItem;
import lorriren.ui.presenter.ProfilePresenter;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * The profile page's presenter: the user's profile, the contact actions and the streams the user shares, each
 * answered on the main thread, through the built {@link ProfilePresenter}; the chat's stream over the user model.
 */
public final class MyProfilePresenter {
    /** The user whose shared streams the page lists. */
    public final long mediaQuery;
    private final UserModel userModel;
    /** The built profile presenter, which does the work under its own names. */
    private final ProfilePresenter profile;
    private Stream chatStream;

    public MyProfilePresenter(Activity activity, long userId) {
        this.mediaQuery = userId;
        this.userModel = (UserModel) App.getInstance().getBean(BeanKeys.BEAN_SESSION_USER_MODEL);
        this.profile = new ProfilePresenter(activity, userId);
    }

    public Observable<NUserProfile> getProfile() {
        return profile.loadUser();
    }

    public Observable<Void> addContact(long userId) {
        return profile.addUser(userId);
    }

    public Observable<Void> removeContact(long userId) {
        return profile.removeUser(userId);
    }

    public Observable<Void> updateRemark(long userId, String remark) {
        return profile.renameUser(userId, remark);
    }

    /** Opens the photos of the people entry that the profile's face stands for. */
    public void openChat(Long peopleId) {
        profile.gotoSearchResult(peopleId);
    }

    /** Opens the clicked stream. */
    public void removeItem(Long streamId) {
        profile.gotoStream(streamId);
    }

    /** A page of the streams the user shares; a null or empty cursor asks for the first page. */
    public Observable<Pair<List<StreamItem>, NPagination>> loadMedia(long userId, String cursor) {
        return profile.getUserStreams(userId, cursor).map(MyProfilePresenter::toItems);
    }

    /** The newest stream shared with the user, where the chat goes; nothing is emitted when there is none. */
    public Observable<Stream> loadStream(long userId) {
        return userModel.loadUserStream(userId)
                .filter(page -> !page.first.isEmpty())
                .map(page -> chatStream = page.first.get(0).stream);
    }

    /** The chat's stream is read once it is opened. */
    public void onStreamOpened() {
        StreamModel streamModel = (StreamModel) App.getInstance().getBean(BeanKeys.BEAN_SESSION_STREAM_MODEL);
        streamModel.updateStreamRead(chatStream.id).subscribe(ignored -> { }, error -> { });
    }

    private static Pair<List<StreamItem>, NPagination> toItems(Pair<List<StreamEntry>, NPagination> page) {
        List<StreamItem> items = new ArrayList<>();
        for (StreamEntry entry : page.first) {
            StreamItem item = new StreamItem(entry.stream);
            item.medias = entry.covers;
            item.latestUpdate = entry.feed;
            items.add(item);
        }
        return Pair.create(items, page.second);
    }
}
