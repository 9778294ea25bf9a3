/*
 * Hosts one stream, chosen by the "stream_id" extra, as a two-page pager: messages at 0 and
 * gallery at 1. Tab views and the bottom select control follow the current page. Media returned
 * from other activities is added through the presenter behind a progress dialog, and both pages
 * are then reloaded. The toolbar title is derived from the stream and its member list. Foreground
 * time and per-page time are accumulated across lifecycle callbacks and logged in seconds when the
 * activity finishes. The last viewed page is stored per stream in SessionModel.
 */
package lorriren.ui.feature.stream;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import lorriren.AppComponent;
import lorriren.R;
import lorriren.model.AppModel;
import lorriren.model.SessionModel;
import lorriren.model.data.MediaKey;
import lorriren.model.data.Stream;
import lorriren.model.data.StreamExtra;
import lorriren.model.data.User;
import lorriren.presentation.ServiceLocator;
import lorriren.ui.base.BaseActivity;
import lorriren.ui.feature.preview.ActivityResultHandler;
import lorriren.ui.feature.preview.PreviewHost;
import lorriren.ui.feature.stream.baby.BabyStreamInviteTipDialog;
import lorriren.ui.feature.stream.baby.BabyStreamJoinTipDialog;
import lorriren.ui.feature.stream.messages.StreamMessagesFragment;
import lorriren.ui.widget.ExToolbar;
import lorriren.ui.widget.ShareBar;
import lorriren.ui.widget.TaggedFragmentPagerAdapter;
import lorriren.ui.widget.ToolbarSwitcher;
import lorriren.ui.widget.ViewPager;
import lorriren.util.HostActivity;
import lorriren.Navigator;
import lorriren.util.analytics.Analytics;
import lorriren.util.analytics.Analytics2;
import lorriren.util.rx.DialogSubscriber;
import lorriren.util.view.dialog.AlbumActions;
import lorriren.util.view.dialog.ProgressSubscriber;
import solid.rx.ValueSubscriber;
import solid.util.CollectionUtils;
import solid.util.DialogUtils;
import solid.util.Toaster;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class StreamActivity extends BaseActivity<StreamPresenter, StreamScreen>
    implements PreviewHost {

    /**
     * Holds -1 when the intent lacks "stream_id". onCreate then finishes without building anything
     * else.
     */
    private long streamId;
    /**
     * Stays null until setStream runs, so every handler that reads it checks for null first.
     */
    private Stream currentStream;
    private List<User> members;
    /**
     * refreshTitle uses this to pick the other participant of a conversation.
     */
    private long currentUserId;

    /**
     * Switches among toolbar, editToolbar and shareBar when setEditMode calls toggle.
     */
    private ToolbarSwitcher toolbarController;

    @BindView(R.id.send) ImageView send;
    @BindView(R.id.select) View selectView;

    @BindView(R.id.toolbar) View toolbar;
    @BindView(R.id.share_bar) ShareBar shareBar;
    @BindView(R.id.edit_toolbar) ExToolbar editToolbar;

    @BindView(R.id.view_pager) ViewPager viewPager;
    /**
     * These class-name tags let onCreate find the fragments the FragmentManager restored after
     * recreation.
     */
    private static final String messagesFragmentTag =
        StreamMessagesFragment.class.getName();
    private static final String galleryFragmentTag =
        StreamGalleryFragment.class.getName();
    private StreamMessagesFragment messageFragment;
    private StreamGalleryFragment galleryFragment;

    @BindView(R.id.stream_message) CheckedTextView messageView;
    @BindView(R.id.stream_gallery) CheckedTextView galleryView;

    /**
     * When set, every activity result goes to this handler, and the media-adding path in
     * onActivityResult is skipped.
     */
    private ActivityResultHandler previewListener = null;

    /**
     * Always two pages. getFragment returns the fields directly, so onCreate must assign both
     * fragments before setAdapter.
     */
    private TaggedFragmentPagerAdapter pagerAdapter =
        new TaggedFragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getFragment(int position) {
                if (position == 0) {
                    return messageFragment;
                } else if (position == 1) {
                    return galleryFragment;
                }
                return null;
            }

            @Override
            protected String getFragmentTag(int position, long id) {
                // Ids 0 and 1 map to the fixed tags that onCreate looks up. Any other id gets the
                // superclass's tag.
                if (id == 0) {
                    return messagesFragmentTag;
                } else if (id == 1) {
                    return galleryFragmentTag;
                }
                return super.getFragmentTag(position, id);
            }

            @Override
            public int getCount() {
                return 2;
            }
        };

    /**
     * A value of -1 means no page has been picked yet. Only in that state does setStream choose a
     * page from the stream type.
     */
    private int initialPage = -1;

    /**
     * Times are epoch milliseconds, and 0 means "no open interval". The duration fields collect
     * milliseconds that finish converts to seconds.
     */
    private long sessionStartTime = 0;
    private long messageStartTime = 0;
    private long galleryStartTime = 0;
    private long foregroundDuration = 0;
    private long messageDuration = 0;
    private long galleryDuration = 0;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (previewListener != null) {
            previewListener.handleResult(requestCode, resultCode, data);
        } else {
            // A null or empty result adds nothing.
            List<MediaKey> media = presenter.parseActivityResult(requestCode, resultCode, data);
            if (!CollectionUtils.isEmpty(media)) {
                if (presenter.needsConfirm(media)) {
                    // The confirm dialog's Boolean result becomes the isScreenshot flag through
                    // the boxed addMedia overload.
                    AlbumActions.showAddConfirm(getHostContext())
                        .c(result -> addMedia(media, result));
                } else {
                    addMedia(media, false);
                }
            }
        }
    }

    /**
     * This overload exists for the dialog callback. booleanValue() unboxes the value, so it must
     * not be null.
     */
    void addMedia(List<MediaKey> media, Boolean isScreenshot) {
        addMedia(media, isScreenshot.booleanValue());
    }

    private void addMedia(final List<MediaKey> media, boolean isScreenshot) {
        // The conversation or group event is logged only when the stream has loaded and is one of
        // those two types.
        Analytics.trackAddMedia(media.size());
        if (null != currentStream) {
            if (currentStream.isConversation()) {
                Analytics2.logEvent("uploadMedia", "conversation", media.size());
            } else if (currentStream.isGroup()) {
                Analytics2.logEvent("uploadMedia", "group", media.size());
            }
        }

        ProgressDialog progressDialog = new ProgressDialog(getHostContext());
        progressDialog.setMessage(getString(R.string.adding_to_stream));
        // The dialog is shown before the request starts and handed to DialogSubscriber. On
        // success, refreshPages reloads both fragments.
        DialogUtils.show(this, progressDialog);
        presenter.addMedia(streamId, media, isScreenshot)
            .b(
                new DialogSubscriber(getHostContext()).withDialog(progressDialog)
                    .onSuccess(this::refreshPages));
    }

    void refreshPages() {
        // Both pages reload, whichever one is showing.
        galleryFragment.reloadMedia();
        messageFragment.reloadMessages();
    }

    @Override
    public void setPreviewListener(ActivityResultHandler listener) {
        previewListener = listener;
    }

    @Override
    public HostActivity getHostContext() {
        return this;
    }

    public long getStreamId() {
        return streamId;
    }

    @Override
    public void onBackPressed() {
        // The gallery fragment gets the back press first. Only when it does not consume it does
        // the activity handle back and then save the page.
        if (!galleryFragment.handleBackPressed()) {
            super.onBackPressed();
            saveCurrentPage();
        }
    }

    /**
     * Stores the pager index for this stream. If no "session_model" is registered, nothing is
     * saved.
     */
    private void saveCurrentPage() {
        int currentPage = viewPager.getCurrentItem();
        SessionModel sessionModel =
            (SessionModel) ServiceLocator.getInstance().get("session_model");
        if (null != sessionModel) {
            sessionModel.setStreamPage(streamId, currentPage);
        }
    }

    /**
     * Returns -1 when no session model exists, and onCreate treats -1 as "no saved page".
     */
    private int loadSavedPage() {
        SessionModel sessionModel =
            (SessionModel) ServiceLocator.getInstance().get("session_model");
        if (null != sessionModel) {
            return sessionModel.getStreamPage(streamId);
        }
        return -1;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An intent for another stream, or one without "stream_id" (which reads as -1), replaces
        // this activity. For example, while showing stream 42, an intent for 7 finishes this one
        // and starts a new one. An intent for the same id is ignored.
        if (intent != null && intent.getLongExtra("stream_id", -1)
            != streamId) {
            finish();
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stream);

        streamId = getIntent().getLongExtra("stream_id", -1);

        // Finishing here skips every binding and listener below.
        if (streamId == -1) {
            Toaster.show(this, R.string.error_invalid_intent);
            finish();
        } else {

            presenter = new StreamPresenter(this, streamId);

            screen = new StreamScreen(this);

            sessionStartTime = System.currentTimeMillis();

            // Binds the activity's own views, so it has to follow setContentView.
            ButterKnife.bind(this, this);

            toolbarController = new ToolbarSwitcher(toolbar, editToolbar, shareBar);

            findViewById(R.id.settings_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != currentStream) {
                        if (currentStream.isConversation()) {
                            Navigator.openConversationSettings(StreamActivity.this, streamId);
                        } else if (currentStream.isGroup()) {
                            Navigator.openStreamSettings(StreamActivity.this, streamId);
                        }
                    }
                }
            });

            findViewById(R.id.back_btn).setOnClickListener(this::onBackButtonClick);

            editToolbar.setNavigationIcon(R.drawable.close_titlebar);
            editToolbar.setNavigationOnClickListener(this::onToolbarBackClick);

            send.setOnClickListener(this::onRetryClick);
            selectView.setOnClickListener(this::onEditClick);

            // The cast result is used without a null check, so "app_model" has to be registered.
            currentUserId = ((AppModel) ServiceLocator.getInstance().get("app_model"))
                .getUserId();

            // After recreation, the FragmentManager already holds the fragments. Looking them up
            // by tag keeps the fields pointing at the same instances the pager shows, instead of
            // creating duplicates.
            if (null != savedInstanceState) {
                FragmentManager fm = getSupportFragmentManager();
                galleryFragment =
                    (StreamGalleryFragment)
                        fm.findFragmentByTag(galleryFragmentTag);
                messageFragment =
                    (StreamMessagesFragment) fm.findFragmentByTag(
                        messagesFragmentTag);
            } else {
                galleryFragment =
                    StreamGalleryFragment.newInstance(streamId);
                messageFragment = StreamMessagesFragment.newInstance(streamId);
            }

            viewPager.setAdapter(pagerAdapter);
            // Page changes from swiping update the tabs and the timing through showPage. The
            // select control is hidden whenever the gallery is not showing.
            viewPager.addOnPageChangeListener(
                new androidx.viewpager.widget.ViewPager.SimpleOnPageChangeListener() {
                    @Override
                    public void onPageSelected(int position) {
                        super.onPageSelected(position);
                        showPage(position);

                        // hide select area
                        if (position != 1) {
                            selectView.setVisibility(View.GONE);
                        }
                    }
                });

            messageView.setOnClickListener(this::onMessageTabClick);
            galleryView.setOnClickListener(this::onGalleryTabClick);

            // A saved page wins. Otherwise the gallery is shown for now and initialPage stays -1,
            // so setStream can later switch a conversation to the messages page.
            initialPage = loadSavedPage();
            if (initialPage != -1) {
                showPage(initialPage);
            } else {
                showPage(1);
            }

            // Clearing the flag on the intent means a later onCreate that reads this same intent
            // will not open settings again.
            if (getIntent().getBooleanExtra("open_settings", false)) {
                getIntent().putExtra("open_settings", false);
                addSubscription(
                    Observable.create(new Observable.OnSubscribe<Void>() {
                        @Override
                        public void call(Subscriber<? super Void> subscriber) {
                            subscriber.f();
                            subscriber.onNext(null);
                            subscriber.n_();
                        }
                    }).c(1, TimeUnit.SECONDS).b(
                        rx.schedulers.Schedulers.b()).a(AndroidSchedulers.mainThread()),
                    this::openStreamShare);
            }
        }
    }

    void onBackButtonClick(View v) {
        onBackPressed();
    }

    void onToolbarBackClick(View v) {
        onBackPressed();
    }

    void onRetryClick(View v) {
        loadStream();
    }

    void onEditClick(View v) {
        galleryFragment.startSelection();
    }

    void onMessageTabClick(View view) {
        showPage(0);
    }

    void onGalleryTabClick(View view) {
        showPage(1);
    }

    /**
     * Opens stream settings whatever the stream type, unlike the settings button, which sends
     * conversations to conversation settings.
     */
    void openStreamShare(Void v) {
        Navigator.openStreamSettings(this, streamId);
    }

    /**
     * Has an effect only while the gallery page is current. On other pages the control stays as it
     * is.
     */
    public void setSelectVisible(boolean visible) {
        if (viewPager.getCurrentItem() == 1) {
            selectView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void loadStream() {
        presenter.startSend();
    }

    /**
     * Jumps without smooth scrolling. Any position other than 0 is styled and timed as the gallery
     * page.
     */
    private void showPage(int position) {
        viewPager.setCurrentItem(position, false);
        if (position == 0) {
            recordPageSwitch(position);
            // message page
            messageView.setChecked(true);
            messageView.getPaint().setFakeBoldText(true);
            galleryView.setChecked(false);
            galleryView.getPaint().setFakeBoldText(false);
        } else {
            recordPageSwitch(position);
            // gallery page
            messageView.setChecked(false);
            messageView.getPaint().setFakeBoldText(false);
            galleryView.setChecked(true);
            galleryView.getPaint().setFakeBoldText(true);
        }
    }

    public void setStream(Stream stream) {
        // enterStream is logged only on the first non-null stream: type 1 counts as a
        // conversation, anything else as a group.
        if (null == currentStream && null != stream) {
            if (stream.type == 1) {
                Analytics2.logEvent("enterStream", "conversation");
            } else {
                Analytics2.logEvent("enterStream", "group");
            }
        }
        currentStream = stream;
        presenter.updateStream(currentStream);
        if (currentStream != null) {
            refreshTitle();
            if (initialPage == -1) {
                if (currentStream.isGroup()) {
                    initialPage = 1;
                    showPage(initialPage);
                } else if (currentStream.isConversation()) {
                    initialPage = 0;
                    showPage(initialPage);
                }
            }

            // The baby stream tip is shown at most once per pending flag. The flag is cleared
            // whether or not a dialog appeared.
            if (currentStream.isBabyStream()) {
                SessionModel sessionModel = AppComponent.getSessionModel();
                if (sessionModel.isBabyStreamTipPending(streamId)) {
                    long userId = AppComponent.getAppModel().getUserId();
                    // The creator sees the invite tip only when the intent asks for it. Other
                    // users see the join tip unless they have already joined.
                    if (currentStream.creatorId == userId) {
                        if (getIntent().getBooleanExtra(
                            "baby_stream_open_invite_tip_dialog", false)) {
                            DialogUtils.show(this,
                                new BabyStreamInviteTipDialog(this, streamId, currentStream.getTitle()));
                        }
                    } else {
                        boolean hasJoined = false;
                        // Only the first extra matching the current user counts, and non-empty
                        // info on it means that user has joined.
                        StreamExtra[] stramextra = currentStream.extras;
                        if (stramextra != null) {
                            for (StreamExtra extra : stramextra) {
                                if (extra.userId == userId) {
                                    hasJoined = !TextUtils.isEmpty(extra.info);
                                    break;
                                }
                            }
                        }
                        if (!hasJoined) {
                            DialogUtils.show(this, new BabyStreamJoinTipDialog(this, currentStream));
                        }
                    }
                    sessionModel.setBabyStreamTipPending(streamId, false);
                }
            }
        }
    }

    /**
     * Null is ignored, so the previous member list and title stay.
     */
    public void setMembers(List<User> members) {
        if (members != null) {
            this.members = members;
            refreshTitle();
        }
    }

    /**
     * Without members, nothing is set. A conversation shows the first member who is not the
     * current user, preferring screenName over name. A baby group shows the baby's name. A titled
     * group shows "Title(3)". An untitled group with at most one member shows the rename prompt.
     * Otherwise names are joined, for example Ann and Bo give "Ann,Bo(2)". Only non-baby group
     * titles open the rename dialog.
     */
    protected void refreshTitle() {
        if (currentStream != null) {
            TextView titleView = (TextView) toolbar.findViewById(R.id.toolbar_title);
            if (currentStream.isConversation() && members != null) {
                User friend = null;
                for (User item : members) {
                    if (item.id != currentUserId) {
                        friend = item;
                        break;
                    }
                }
                if (friend != null) {
                    titleView.setText(
                        !TextUtils.isEmpty(friend.screenName) ? friend.screenName : friend.name);
                } else {
                    titleView.setText(R.string.general_unnamed);
                }
            } else if (currentStream.isGroup() && members != null) {
                if (currentStream.isBabyStream()) {
                    titleView.setText(currentStream.babyInfo.name);
                } else {
                    String title = currentStream.getTitle();
                    if (!TextUtils.isEmpty(title)) {
                        title = String.format("%s(%d)", title, members.size());
                    } else {
                        if (members.size() <= 1) {
                            title = getResources().getString(
                                R.string.streams_action_renameStreamViaClick);
                        } else {
                            StringBuilder builder = new StringBuilder();
                            for (int i = 0; i < members.size(); ++i) {
                                User member = members.get(i);
                                builder.append(
                                    !TextUtils.isEmpty(member.screenName) ? member.screenName
                                        : member.name);
                                if (i != members.size() - 1) {
                                    builder.append(",");
                                }
                            }
                            title = String.format("%s(%d)", builder.toString(),
                                members.size());
                        }
                    }
                    titleView.setText(title);
                    titleView.setOnClickListener(this::onRenameClick);
                }
            }
        }
    }

    void onRenameClick(View view) {
        showRenameDialog();
    }

    /**
     * The input is prefilled with the current name, or empty before the stream loads. The entered
     * text goes to the rename request, and applyName updates the local name and both fragments.
     */
    private void showRenameDialog() {
        String name = currentStream != null ? currentStream.name : "";
        // Captured because inside the anonymous subscriber, this refers to the subscriber rather
        // than the activity.
        Context self = this;
        String title = getResources().getString(R.string.streams_action_renameStream);
        AlbumActions.showInput(this, title, name, "streamsSettings")
            .b(
                new ValueSubscriber<String>() {
                    @Override
                    public void onNext(String text) {
                        ProgressDialog progressDialog = new ProgressDialog(self);
                        DialogUtils.show(StreamActivity.this, progressDialog);
                        presenter.renameStream(streamId, text)
                            .a(AndroidSchedulers.mainThread())
                            .a(() -> applyName(text))
                            .b(
                                new ProgressSubscriber(self, progressDialog)
                                    .successText(R.string.modify_success)
                                    .failureText(R.string.modify_fail));
                    }

                    void applyName(String text) {
                        currentStream.name = text;
                        messageFragment.onStreamRenamed();
                        galleryFragment.refreshStream();
                    }
                });
    }

    public Toolbar getToolbar() {
        return editToolbar;
    }

    public void updateShareCount(int count) {
        shareBar.setActionsEnabled(count);
    }

    public void updateShareCounts(SparseIntArray actions) {
        shareBar.showActions(actions);
    }

    public ShareBar getShareBar() {
        return shareBar;
    }

    /**
     * Pager scrolling is locked while editing and unlocked afterwards.
     */
    public void setEditMode(boolean editMode) {
        toolbarController.toggle(editMode);
        if (editMode) {
            viewPager.lockScroll();
        } else {
            viewPager.unlockScroll();
        }
    }

    /**
     * Positions other than 0 and 1 are ignored.
     */
    public void refreshPageContent(int position) {
        if (position == 0) {
            messageFragment.refreshMessages();
        } else if (position == 1) {
            galleryFragment.refreshStream();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onCreate already started the clock, so the first resume adds the short gap since
        // creation. Each later resume follows onPause, which has already zeroed the start, so it
        // just restarts the clock.
        if (sessionStartTime != 0) {
            foregroundDuration += (System.currentTimeMillis() - sessionStartTime);
        }
        sessionStartTime = System.currentTimeMillis();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the open interval and marks the activity as not in the foreground.
        if (sessionStartTime != 0) {
            foregroundDuration += (System.currentTimeMillis() - sessionStartTime);
            sessionStartTime = 0;
        }
    }

    /**
     * Closes the interval of the page being left and opens one for the page entered. For example,
     * messages opened at 10,000 and the gallery entered at 13,500 add 3,500 ms to messageDuration.
     */
    private void recordPageSwitch(int position) {
        if (position == 0) {
            if (galleryStartTime != 0) {
                galleryDuration += (System.currentTimeMillis() - galleryStartTime);
            }
            messageStartTime = System.currentTimeMillis();
            galleryStartTime = 0;
        } else {
            if (messageStartTime != 0) {
                messageDuration += (System.currentTimeMillis() - messageStartTime);
            }
            messageStartTime = 0;
            galleryStartTime = System.currentTimeMillis();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Includes the still-open foreground interval. The conversion to seconds truncates, so
        // 1,999 ms becomes 1.
        long stayTime = foregroundDuration + (sessionStartTime != 0 ? System.currentTimeMillis() - sessionStartTime : 0);
        stayTime = TimeUnit.MILLISECONDS.toSeconds(stayTime);
        long messageTime = messageDuration;
        long galleryTime = galleryDuration;
        // the pager is not bound yet when onCreate finishes on an invalid intent
        int position = viewPager != null ? viewPager.getCurrentItem() : -1;
        // The current page's open interval has not been added by recordPageSwitch yet, so it is
        // added here.
        if (position == 0) {
            messageTime += (System.currentTimeMillis() - messageStartTime);
        } else if (position == 1) {
            galleryTime += (System.currentTimeMillis() - galleryStartTime);
        }
        messageTime = TimeUnit.MILLISECONDS.toSeconds(messageTime);
        galleryTime = TimeUnit.MILLISECONDS.toSeconds(galleryTime);
        Analytics2.logEvent("stayTime", stayTime, messageTime, galleryTime);

        Navigator.notifyExit(this, 2);
    }
}
