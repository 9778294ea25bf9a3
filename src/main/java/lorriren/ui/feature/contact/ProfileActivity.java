/*
 * Runs a user's profile page: it loads the profile and a paged media list for the user id from the
 * intent, and turns events from the screen into presenter calls. onCreate builds the presenter and
 * the screen, pairs each screen event stream with an action object that is given this activity,
 * and then starts both loads. Adding or removing a contact ends by reloading the profile, and
 * load-more requests reuse the pagination cursor kept from the previous media page. Many methods
 * first let PatchProxy run a patched version in their place.
 */
package lorriren.ui.feature.contact;

import android.app.ProgressDialog;
import android.os.Bundle;
import androidx.core.util.Pair;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;
import lorriren.AccountManager;
import lorriren.SimpleSubscriber2;
import lorriren.Analytics2;
import lorriren.ActivityResultParser;
import lorriren.ErrorHandler;
import lorriren.ActivitySubscriber;
import lorriren.Navigator;
import lorriren.util.rx.observable.ExDialogObservable;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import lorriren.common.util.ToastUtils;
import rx.schedulers.Schedulers;
import lorriren.model.api.response.NPagination;
import lorriren.model.api.response.NResponse;
import lorriren.model.api.response.NUserProfile;
import lorriren.model.data.Stream;
import lorriren.model.data.StreamItem;
import lorriren.model.data.User;
import lorriren.presentation.ui.BaseActivity2;

import java.util.List;
import java.util.Locale;

public class ProfileActivity extends BaseActivity2<MyProfilePresenter, ProfileScreen> {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Paging state of the latest media page, written only in loadPhotos; it stays null until the
     * first page arrives, and onLoadMore reads it to decide whether to fetch more.
     */
    private NPagination pagination;
    /**
     * Read from the "user_id" extra, 0 when the intent has none; it is passed to the presenter,
     * the screen and the contact-only request in loadProfile.
     */
    private long userId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // If PatchProxy reports a patch for this method, the patched code runs and the body is
        // skipped; the same guard opens each patched method in this class.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, patchRedirect, false, 11443, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, patchRedirect, false, 11443, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        // The layout is set before ProfileScreen is built, so the decor view handed to it already
        // holds this layout.
        setContentView(R.layout.activity_profile);
        this.userId = getIntent().getLongExtra("user_id", 0);
        this.presenter = new MyProfilePresenter(this, this.userId);
        this.screen = new ProfileScreen(this, getWindow().getDecorView(), this.userId);
        // Each connect pairs one screen event stream with the action made by the matching create
        // method.
        connect(this.screen.selectedItems, createRemoveContactAction());
        connect(this.screen.getSelectionEvents(), createAddContactAction());
        connect(this.screen.getItemClicks(), createEditNameAction());
        connect(this.screen.getSelectedIds(), createOpenChatAction());
        connect(this.screen.backClicks, createRefreshAction());
        connect(this.screen.getLoadMoreEvents(), createLoadMoreAction());
        connect(this.screen.getAdapterEvents(), createRemoveAction());
        // The null cursor makes loadPhotos replace the list rather than append to it.
        loadProfile();
        loadPhotos(null);
    }

    private void loadProfile() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 11444, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 11444, new Class[0], Void.TYPE);
        } else {
            // Also called after contact changes and on every resume, so each result overwrites the
            // profile shown on the screen.
            this.presenter.getProfile().subscribe(new SimpleSubscriber2() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onNext(Object obj) {
                    showProfile((NUserProfile) obj);
                }

                public void showProfile(NUserProfile resp) {
                    if (PatchProxy.isSupport(new Object[]{resp}, this, patchRedirect, false, 11464, new Class[]{NUserProfile.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{resp}, this, patchRedirect, false, 11464, new Class[]{NUserProfile.class}, Void.TYPE);
                        return;
                    }
                    ProfileActivity.this.screen.setProfile(resp);
                    // Only for a profile that is already a contact, a further request for this
                    // user runs on the io scheduler with results delivered on the main thread; its
                    // response is dropped.
                    if (resp.isContact) {
                        ActivityResultParser.load(AccountManager.api(), ProfileActivity.this.userId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ActivitySubscriber(ProfileActivity.this) {
                            @Override
                            public void onNext(Object obj) {
                                handleResponse((NResponse) obj);
                            }

                            // The response content is not used.
                            public void handleResponse(NResponse resp1) {
                            }
                        });
                    }
                }
            });
        }
    }

    private Action1<User> createAddContactAction() {
        // Returns the patched action when one is installed, otherwise a new AddContactAction given
        // this activity; the other create methods follow the same pattern.
        return PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 11445, new Class[0], Action1.class) ? (Action1) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 11445, new Class[0], Action1.class) : new AddContactAction(this);
    }

    final void onAddContact(User user) {
        // Each value from addContact triggers a profile reload, so the screen shows the new
        // contact state.
        this.presenter.addContact(user.id).subscribe(new ActivitySubscriber(this) {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onNext(Object obj) {
                reloadProfile((Void) obj);
            }

            public void reloadProfile(Void aVoid) {
                if (PatchProxy.isSupport(new Object[]{aVoid}, this, patchRedirect, false, 11465, new Class[]{Void.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{aVoid}, this, patchRedirect, false, 11465, new Class[]{Void.class}, Void.TYPE);
                } else {
                    ProfileActivity.this.loadProfile();
                }
            }
        });
    }

    private Action1<User> createRemoveContactAction() {
        return PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 11446, new Class[0], Action1.class) ? (Action1) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 11446, new Class[0], Action1.class) : new RemoveContactAction(this);
    }

    final void onRemoveContact(User user) {
        // Mirrors onAddContact: each value from removeContact reloads the profile.
        this.presenter.removeContact(user.id).subscribe(new ActivitySubscriber(this) {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onNext(Object obj) {
                reloadProfile((Void) obj);
            }

            public void reloadProfile(Void aVoid) {
                if (PatchProxy.isSupport(new Object[]{aVoid}, this, patchRedirect, false, 11466, new Class[]{Void.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{aVoid}, this, patchRedirect, false, 11466, new Class[]{Void.class}, Void.TYPE);
                } else {
                    ProfileActivity.this.loadProfile();
                }
            }
        });
    }

    private Action1<User> createEditNameAction() {
        return PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 11447, new Class[0], Action1.class) ? (Action1) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 11447, new Class[0], Action1.class) : new EditNameAction(this);
    }

    final void onEditName(User user) {
        ProgressDialog progressDialog = new ProgressDialog(this);
        // The prompt starts from the user's current screen name; SaveRemarkFunc, given the
        // progress dialog and the user, turns the entered text into the save request, and the
        // ErrorHandler shares that dialog, shows the modified or not-modified message and then
        // runs ReloadAction.
        ExDialogObservable.modifyScreenNameDialog(this, user.screenName).flatMap(new SaveRemarkFunc(this, progressDialog, user)).observeOn(AndroidSchedulers.mainThread()).subscribe(new ErrorHandler<Void>(this, progressDialog).successMessage(R.string.streams_toast_didModify).errorMessage(R.string.streams_toast_didNotModify_title).onDone(new ReloadAction(this)));
    }

    final Observable saveRemark(ProgressDialog dialog, User user, String name) {
        // The dialog is shown before the request is built, so it is already visible while the
        // remark update runs.
        dialog.show();
        return this.presenter.updateRemark(user.id, name);
    }

    private Action1<Long> createOpenChatAction() {
        return PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 11448, new Class[0], Action1.class) ? (Action1) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 11448, new Class[0], Action1.class) : new OpenChatAction(this);
    }

    /**
     * The stream id from the screen goes to the presenter unchanged.
     */
    final void onOpenChat(Long streamId) {
        this.presenter.openChat(streamId);
    }

    private Action1<? super Void> createRefreshAction() {
        return PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 11449, new Class[0], Action1.class) ? (Action1) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 11449, new Class[0], Action1.class) : new RefreshAction(this);
    }

    // Adds the user to the contacts first when needed, then runs the follow-up task.
    final void onRefreshProfile(Void aVoid) {
        // With no profile on the screen yet, the method does nothing.
        NUserProfile profile = this.screen.getProfile();
        if (profile != null) {
            boolean isContact = profile.isContact;
            // The follow-up is built once from the profile and the contact flag, so both branches
            // run the same task.
            Runnable afterAdd = new StartChatTask(this, profile, isContact);
            // A contact needs no add request, so the follow-up runs at once.
            if (isContact) {
                afterAdd.run();
                return;
            }
            // The toast text is formatted with the user's name before the request starts; it is
            // final so onCompleted can use it.
            final String message = String.format(Locale.getDefault(), getResources().getString(R.string.contacts_toast_didAddToContacts_title), new Object[]{profile.user.name});
            this.presenter.addContact(profile.user.id).subscribe(new ActivitySubscriber(this) {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onNext(Object obj) {
                    // Each value from addContact reloads the profile, before onCompleted runs.
                    reloadProfile((Void) obj);
                }

                public void reloadProfile(Void aVoid) {
                    if (PatchProxy.isSupport(new Object[]{aVoid}, this, patchRedirect, false, 11468, new Class[]{Void.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{aVoid}, this, patchRedirect, false, 11468, new Class[]{Void.class}, Void.TYPE);
                    } else {
                        ProfileActivity.this.loadProfile();
                    }
                }

                @Override
                public void onCompleted() {
                    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 11469, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 11469, new Class[0], Void.TYPE);
                        return;
                    }
                    // The toast and the follow-up run only when the add request completes; an
                    // error ends the stream without them.
                    super.onCompleted();
                    ToastUtils.show(ProfileActivity.this, message);
                    afterAdd.run();
                }
            });
        }
    }

    final void startChat(final NUserProfile profile, final boolean isContact) {
        // The stream is looked up by the profile's user id and handled on the main thread.
        this.presenter.loadStream(profile.user.id).observeOn(AndroidSchedulers.mainThread()).subscribe(new SimpleSubscriber2() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onNext(Object obj) {
                handleStream((Stream) obj);
            }

            public void handleStream(Stream stream) {
                if (PatchProxy.isSupport(new Object[]{stream}, this, patchRedirect, false, 11467, new Class[]{Stream.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{stream}, this, patchRedirect, false, 11467, new Class[]{Stream.class}, Void.TYPE);
                    return;
                }
                long streamId = stream.id;
                // The presenter is told the stream was opened before navigation starts; the
                // analytics event records whether the user was already a contact.
                ProfileActivity.this.presenter.onStreamOpened();
                Navigator.openStream(ProfileActivity.this, streamId);
                Analytics2.logEvent("clickSendMedia", isContact);
            }
        });
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 11450, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 11450, new Class[0], Void.TYPE);
            return;
        }
        // Both loads run on every resume; on a fresh start this comes right after the same calls
        // in onCreate.
        super.onResume();
        loadProfile();
        loadPhotos(null);
    }

    private void loadPhotos(String cursor) {
        if (PatchProxy.isSupport(new Object[]{cursor}, this, patchRedirect, false, 11451, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{cursor}, this, patchRedirect, false, 11451, new Class[]{String.class}, Void.TYPE);
        } else {
            // The query comes from the presenter's mediaQuery; the cursor picks the page, with
            // null or empty meaning the first one.
            this.presenter.loadMedia(this.presenter.mediaQuery, cursor).subscribe(new SimpleSubscriber2() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onNext(Object obj) {
                    showPhotos((Pair) obj);
                }

                public void showPhotos(Pair<List<StreamItem>, NPagination> pair) {
                    if (PatchProxy.isSupport(new Object[]{pair}, this, patchRedirect, false, 11470, new Class[]{Pair.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{pair}, this, patchRedirect, false, 11470, new Class[]{Pair.class}, Void.TYPE);
                        return;
                    }
                    // The new pagination is stored before the items reach the screen, so a later
                    // load-more uses this page's cursor.
                    ProfileActivity.this.pagination = pair.second;
                    // An empty or null cursor means a first page, so setItems replaces the list; a
                    // cursor such as pagination.next from onLoadMore means a later page, and
                    // addItems appends it.
                    if (TextUtils.isEmpty(cursor)) {
                        ProfileActivity.this.screen.setItems(pair.first);
                    } else {
                        ProfileActivity.this.screen.addItems(pair.first);
                    }
                    // A null is emitted on the screen's refresh-request stream after every page.
                    ProfileActivity.this.screen.getRefreshRequests().onNext(null);
                }
            });
        }
    }

    private Action1<Void> createLoadMoreAction() {
        return PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 11452, new Class[0], Action1.class) ? (Action1) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 11452, new Class[0], Action1.class) : new LoadMoreAction(this);
    }

    final void onLoadMore(Void aVoid) {
        // With no page loaded yet or hasMore false, no request is made and only the
        // refresh-request signal is sent; with hasMore true the stored next cursor fetches the
        // following page, which is appended.
        if (this.pagination == null || !this.pagination.hasMore) {
            this.screen.getRefreshRequests().onNext(null);
        } else {
            loadPhotos(this.pagination.next);
        }
    }

    private Action1<Long> createRemoveAction() {
        return PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 11453, new Class[0], Action1.class) ? (Action1) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 11453, new Class[0], Action1.class) : new RemoveAction(this);
    }

    final void onRemove(Long id) {
        // The id from the screen's adapter events goes to the presenter unchanged.
        this.presenter.removeItem(id);
    }

    final void reload() {
        // Only the profile is reloaded; the media list keeps its current items.
        loadProfile();
    }
}
