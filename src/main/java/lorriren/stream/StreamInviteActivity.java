/*
 * Lets the user pick contacts to invite to a shared stream and share its invite through WeChat, QQ
 * or SMS. onCreate reads the stream id and the entry mode from the intent, builds the presenter,
 * the invite-code presenter and the screen, and connects each screen observable to a handler
 * method. Share clicks go through inviteWithStream, which first creates the stream when streamId
 * is 0. It then loads the invite code, stream and members together once and caches them in the
 * invite fields for later shares. Selected contacts are invited as registered users through the
 * presenter and as phone contacts through an SMS intent, and the activity then finishes according
 * to the mode in inviteFrom.
 */
package lorriren.stream;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import rx.functions.Action1;
import lorriren.ActivitySubscriber;
import lorriren.ActivityTransition;
import lorriren.Analytics2;
import lorriren.model.api.Api;
import lorriren.BeanKeys;
import lorriren.Contact;
import lorriren.ErrorHandler;
import rx.schedulers.Schedulers;
import rx.Observable;
import lorriren.ResponseUnwrapper;
import rx.android.schedulers.AndroidSchedulers;
import lorriren.ServiceLocator;
import lorriren.ServiceLocator2;
import lorriren.SimpleSubscriber2;
import lorriren.common.util.DialogUtils;
import lorriren.common.util.ToastUtils;
import lorriren.model.api.response.NInviteCodeResponse;
import lorriren.model.api.response.NStream;
import lorriren.model.data.MediaItem;
import lorriren.model.data.Stream;
import lorriren.model.data.User;
import lorriren.presentation.module.proxy.StreamProxy;
import lorriren.presentation.module.service.SharedAlbumService;
import lorriren.presentation.ui.BaseActivity2;
import lorriren.stream.setting.ShareAction;
import lorriren.ui.presenter.StreamInviteCodePresenter;
import lorriren.ui.presenter.StreamInvitePresenter;

import java.util.List;
import java.util.Locale;

/**
 * Displays lists of contacts to invite to a shared stream.
 */
public class StreamInviteActivity extends BaseActivity2<StreamInvitePresenter, StreamInviteScreen> {
    /**
     * Zero means the stream does not exist yet; inviteWithStream then creates it, and
     * onStreamCreated replaces this value with the new id.
     */
    private long streamId;
    /**
     * Entry mode from the intent: 0 is create, 1 is inline card and 2 is stream settings. The
     * default of -1 matches none of the mode checks.
     */
    private int inviteFrom;

    /**
     * Set by recordShareAndFinish in create mode, so that onResume opens the feed list and
     * finishes when the user comes back from the share target.
     */
    private boolean pendingFinish = false;

    /**
     * Invite data cached by applyInviteInfo. fetchInviteInfoAndRun reuses the cache only when the
     * code, token and link are all non-null.
     */
    private String inviteCode;
    private String inviteToken;
    private String inviteLink;
    /**
     * Stream and member list from the last fetch. buildInviteInfo reads them on the cached path,
     * so applyInviteInfo sets them together with the three strings.
     */
    private Stream inviteUser;
    private List inviteMembers;

    /**
     * Loads the invite code, stream and members for streamId and performs the WeChat and QQ
     * shares.
     */
    private StreamInviteCodePresenter inviteManager;

    @Override
    public void onBackPressed() {
        // While contacts are still selected, a confirmation dialog is shown. Its result decides in
        // onShareCancelConfirmed whether the selection is still sent.
        if (screen.getSelectedCount() > 0) {
            ServiceLocator2
                    .get(StreamProxy.class)
                    .streamShareCancelDialog(StreamInviteActivity.this)
                    .subscribe(this::onShareCancelConfirmed);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * A true result emits the current selection, which reaches sendInvitesToContacts through the
     * connected listener. In either case the back navigation then continues.
     */
    final void onShareCancelConfirmed(Boolean actionOk) {
        if (actionOk) {
            screen.emitSelectedContacts();
        }
        super.onBackPressed();
    }

    public boolean isCreateMode() {
        return inviteFrom == 0;
    }

    public boolean isInlineCardMode() {
        return inviteFrom == 1;
    }

    public boolean isStreamsSettingsMode() {
        return inviteFrom == 2;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_stream_invite);
        setToolbar(true, R.string.streams_nav_shareStreamToFriend2);

        Intent intent = getIntent();
        streamId = intent.getLongExtra("stream_id", 0L);
        // When the extra is missing, the -1 default leaves all three mode checks false.
        inviteFrom = intent.getIntExtra("stream_invite_from_page", -1);

        presenter = new StreamInvitePresenter(streamId);
        inviteManager = new StreamInviteCodePresenter(this, streamId);
        screen = new StreamInviteScreen(this, streamId);

        // Each screen observable goes to one handler: the selection to sending invites, the count
        // to the toolbar title, complete clicks to the WeChat share, share clicks to the QQ share
        // and cancel clicks to the ShareAction.
        connect(screen.getSelectedContacts(), createContactsListener());
        connect(screen.getSelectedCountObservable(), createInviteCountListener());
        connect(screen.getCompleteClicks(), createInviteErrorListener());
        connect(screen.getShareClicks(), createSharedFinishListener());
        connect(screen.getCancelClicks(), createStreamSettingListener());

        // Source label for analytics. It stays empty when the mode matches none of the three
        // values.
        String from = "";
        if (isInlineCardMode()) {
            from = "inlineCard";
        } else if (isStreamsSettingsMode()) {
            from = "streamsSettings";
        } else if (isCreateMode()) {
            from = "create";
        }
        Analytics2.logInviteSource(from);

        loadFriendList();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Only create mode defers finishing to this point, after a share that left no contacts
        // selected.
        if (pendingFinish && isCreateMode()) {
            ServiceLocator2.get(SharedAlbumService.class).gotoFeedListActivity(this, streamId);
            finish();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Runs on every finish, including those called from onResume, recordShareAndFinish and
        // finishByMode.
        ActivityTransition.exitTransition(this);
    }

    private Action1<Integer> createInviteCountListener() {
        return this::showInviteCount;
    }

    /**
     * While anything is selected, the count is formatted into the title; for example, 3 selected
     * puts 3 into the pattern. A count of zero restores the default title.
     */
    final void showInviteCount(Integer count) {
        if (count > 0) {
            screen.setToolbarTitle(String.format(Locale.getDefault(), "邀请%d人", count));
        } else {
            screen.setToolbarTitle(this.getString(R.string.streams_nav_shareStreamToFriend2));
        }
    }

    private Action1<Void> createInviteErrorListener() {
        return this::onInviteInfoSaved;
    }

    /**
     * Complete clicks share to WeChat once invite info is available, creating the stream first if
     * needed.
     */
    final void onInviteInfoSaved(Void info) {
        inviteWithStream(this::onWechatShareSuccess);
    }

    final void onWechatShareSuccess(StreamInviteCodePresenter.InviteInfo inviteInfo) {
        inviteManager.shareToWeixinContact(inviteInfo);
        // true selects the WeChat channel label for analytics.
        recordShareAndFinish(true);
    }

    private Action1<Void> createSharedFinishListener() {
        return this::onSharedFinish;
    }

    final void onSharedFinish(Void v) {
        // Share clicks share to QQ through the same create-then-fetch path.
        inviteWithStream(this::onQqShareSuccess);
    }

    final void onQqShareSuccess(StreamInviteCodePresenter.InviteInfo inviteInfo) {
        inviteManager.shareToQQFriend(inviteInfo);
        recordShareAndFinish(false);
    }

    private Action1<Void> createStreamSettingListener() {
        // The action is built once in onCreate, using the presenter's stream as it is at that
        // moment.
        return ShareAction.create(this, streamId, presenter.getStream());
    }

    /**
     * Creates the stream with an empty name and continues through onStreamCreated on success. The
     * progress dialog is passed to ErrorHandler together with the error toast and showError.
     */
    private void onStreamCreatedCallback(final Action1<StreamInviteCodePresenter.InviteInfo> callback) {
        ProgressDialog progress = new ProgressDialog(this);
        progress.show();

        //noinspection ConstantConditions
        presenter.createStream("")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandler<Stream>(this, progress)
                        .withErrorMessage(R.string.streams_toast_didNotCreate)
                        .withErrorAction(this::showError)
                        .withSuccessAction(created -> onStreamCreated(callback)));
    }

    final void onStreamCreated(Action1 callback) {
        // The new id is adopted by both the activity and the invite-code presenter before
        // fetching, so the invite code that is loaded belongs to the created stream.
        streamId = presenter.getStreamId();
        inviteManager.setStreamId(streamId);
        fetchInviteInfoAndRun(callback);
    }

    private void inviteWithStream(Action1<StreamInviteCodePresenter.InviteInfo> callback) {
        // A zero id means no stream exists yet, so it must be created before an invite code can be
        // requested.
        if (0L == streamId) {
            onStreamCreatedCallback(callback);
        } else {
            fetchInviteInfoAndRun(callback);
        }
    }

    private void fetchInviteInfoAndRun(final Action1<StreamInviteCodePresenter.InviteInfo> callback) {
        // Cached path: calls back synchronously, with no dialog and no network request.
        if (inviteCode != null && inviteToken != null && inviteLink != null) {
            callback.call(buildInviteInfo());
            return;
        }

        ProgressDialog progress = new ProgressDialog(this);
        progress.show();

        // The three loads run on the io scheduler, and the callback runs on the main thread.
        createInviteInfoObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandler<StreamInviteCodePresenter.InviteInfo>(this, progress)
                        .withErrorMessage(R.string.contacts_toast_getInviteInfoFailed)
                        .withSuccessAction(callback));
    }

    private StreamInviteCodePresenter.InviteInfo buildInviteInfo() {
        StreamInviteCodePresenter.InviteInfo ii = new StreamInviteCodePresenter.InviteInfo();
        ii.inviteCode = inviteCode;
        ii.token = inviteToken;
        ii.streamName = inviteUser.name;
        // Uses the size of the cached member list when there is one; otherwise it uses the length
        // of the stream's member array, or 0 when that array is null.
        ii.memberCount = inviteMembers != null ? inviteMembers.size() : (inviteUser.members == null ? 0 : inviteUser.members.length);
        ii.members = inviteMembers;
        return ii;
    }

    private Observable<StreamInviteCodePresenter.InviteInfo> createInviteInfoObservable() {
        // zip emits once all three loads have produced a value. An error in any of them goes to
        // the ErrorHandler instead, and nothing is cached.
        return Observable.zip(inviteManager.loadInviteCode(), inviteManager.loadStream(),
                inviteManager.loadMembers(), this::applyInviteInfo);
    }

    final StreamInviteCodePresenter.InviteInfo applyInviteInfo(NInviteCodeResponse codeResp, Stream stream, List contacts) {
        StreamInviteCodePresenter.InviteInfo ii = new StreamInviteCodePresenter.InviteInfo();
        ii.inviteCode = codeResp.data.code;
        ii.token = codeResp.data.token;
        ii.streamName = stream.name;
        ii.memberCount = contacts != null ? contacts.size() : (stream.members == null ? 0 : stream.members.length);
        ii.members = contacts;

        // Caching here lets later shares skip the network. inviteLink keeps the long URL, while
        // the SMS path uses the tiny URL.
        inviteCode = ii.inviteCode;
        inviteToken = ii.token;
        inviteLink = codeResp.data.longurl;
        inviteUser = stream;
        inviteMembers = contacts;

        return ii;
    }

    private Action1<Contact> createContactsListener() {
        return this::sendInvitesToContacts;
    }

    /**
     * Invites registered users and phone contacts separately, each asynchronously, then calls
     * finishByMode at once without waiting for either request.
     */
    final void sendInvitesToContacts(final Contact contacts) {
        ProgressDialog progress = new ProgressDialog(this);
        progress.show();

        // Nothing selected
        if (contacts == null || (contacts.users == null || contacts.users.size() == 0)
                && (contacts.phoneContacts == null || contacts.phoneContacts.size() == 0)) {
            // A null contact, or one whose two lists are both empty, only closes the dialog and
            // returns before finishByMode.
            DialogUtils.dismiss(progress);
            return;
        }

        // Invite existing users
        if (contacts.users != null && contacts.users.size() > 0) {
            // Final copies for use inside the anonymous subscriber.
            final ProgressDialog dialog = progress;
            final StreamInviteActivity activity = this;

            // The dialog is dismissed on the first emitted user or on error, with a matching toast
            // in each case.
            presenter
                    .addMember(contacts.users, null)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SimpleSubscriber2<User>() {
                        @Override
                        public void onNext(User user) {
                            onUserInvited(user);
                        }

                        @Override
                        public void onError(Throwable e) {
                            DialogUtils.dismiss(dialog);
                            ToastUtils.show(activity, R.string.invite_friend_fail);
                        }

                        public void onUserInvited(User user) {
                            DialogUtils.dismiss(dialog);
                            ToastUtils.show(activity, R.string.sharing_toast_didInviteFriends);
                        }
                    });
        } else {
            // With no registered users the dialog closes at once; the SMS path shows no dialog.
            DialogUtils.dismiss(progress);
        }

        // Invite contacts
        if (contacts.phoneContacts != null && contacts.phoneContacts.size() > 0) {
            // The invite code is loaded fresh here, not taken from the cached fields.
            inviteManager
                    .loadInviteCode()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(codeResp -> sendSmsInvite(contacts, codeResp), this::showError);
        }

        // Runs synchronously after the requests start, so in the three known modes the activity
        // finishes while those requests may still be pending.
        finishByMode();
    }

    /**
     * Loads the stream off the main thread for its name, then opens the SMS app addressed to every
     * selected phone contact.
     */
    final void sendSmsInvite(final Contact contacts, final NInviteCodeResponse codeResp) {
        final StreamInviteActivity activity = this;

        // Get stream name
        Observable
                .fromCallable(this::fetchStream)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ActivitySubscriber<NStream>(this) {
                    @Override
                    public void onNext(NStream response) {
                        onStreamFetched(response);
                    }

                    public void onStreamFetched(NStream response) {
                        // A null stream response sends no SMS.
                        if (response == null) {
                            return;
                        }

                        // Get contact phone numbers
                        StringBuilder phones = new StringBuilder();
                        // Numbers are joined with commas; for example, two contacts give "a,b,",
                        // and the trailing comma is removed below. The caller calls this only when
                        // the list is non-empty.
                        for (MediaItem phoneContact : contacts.phoneContacts) {
                            phones.append(phoneContact.mobile);
                            phones.append(',');
                        }
                        phones.deleteCharAt(phones.length() - 1);

                        // Get invite content
                        String inviteLink = codeResp.data.tinyurl;
                        // The title resource is a format string that takes the stream name and
                        // then the tiny link.
                        String content = String.format(activity.getString(R.string.sharing_nav_inviteFriendViaMessage_title),
                                response.name,
                                inviteLink);

                        // An smsto: URI with ACTION_SENDTO lets an SMS app prefill the recipients
                        // and the sms_body text.
                        Uri smsToUri = Uri.parse("smsto:" + phones.toString());
                        Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
                        intent.putExtra("sms_body", content);
                        activity.startActivity(intent);
                    }
                });
    }

    final NStream fetchStream() throws Exception {
        // Runs on the io scheduler through fromCallable, so a thrown exception is delivered to the
        // subscriber's onError.
        Api service = (Api) ServiceLocator.getInstance().get(BeanKeys.BEAN_API);
        NStream album = ResponseUnwrapper.unwrap(service.getStream(streamId)).data;
        return album;
    }

    final void showError(Throwable throwable) {
        ToastUtils.showText(this, throwable.getMessage());
    }

    private void loadFriendList() {
        // Fills the screen's contact list once the presenter's user list arrives on the main
        // thread.
        presenter
                .loadUsers()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber2<List<User>>() {
                    @Override
                    public void onNext(List<User> items) {
                        onContactsLoaded(items);
                    }

                    public void onContactsLoaded(List<User> users) {
                        screen.setContacts(users);
                    }
                });
    }

    private void recordShareAndFinish(boolean wechat) {
        // Channel label sent to analytics along with the cached stream.
        String via = wechat ? "webchat" : "QQ";
        Analytics2.logInviteChannel(inviteUser, via);

        if (screen.getSelectedCount() > 0) {
            // Contacts are still selected, stay so they can be invited
            return;
        }

        // Nothing left to invite: leave now, or on return in create mode
        if (isInlineCardMode()) {
            finish();
        } else if (isStreamsSettingsMode()) {
            finish();
        } else {
            // Create mode finishes later in onResume, when the user returns from the share target.
            pendingFinish = true;
        }
    }

    /**
     * Logs the phone-number channel asynchronously and then finishes by mode at once: create mode
     * first opens the feed list, settings mode first calls finishInvite, and an unknown mode stays
     * open.
     */
    private void finishByMode() {
        StreamInviteActivity activity = this;
        inviteManager
                .loadStream()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber2<Stream>() {
                    @Override
                    public void onNext(Stream p) {
                        onStreamLoaded(p);
                    }

                    public void onStreamLoaded(Stream stream) {
                        Analytics2.logInviteChannel(stream, "phoneNumber");
                    }
                });

        if (isCreateMode()) {
            ServiceLocator2.get(SharedAlbumService.class).gotoFeedListActivity(activity, streamId);
            this.finish();
        } else if (isInlineCardMode()) {
            this.finish();
        } else if (isStreamsSettingsMode()) {
            presenter.finishInvite();
            this.finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.share_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The complete menu item emits the selection, which leads into sendInvitesToContacts.
        if (item.getItemId() == R.id.action_complete) {
            screen.emitSelectedContacts();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
