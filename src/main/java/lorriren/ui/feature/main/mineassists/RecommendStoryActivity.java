/*
 * Shows a recommended story card as a web page and lets the user save, share, edit or ignore it.
 * The media ids from the launching intent drive both the preview URL in loadPage and the
 * story-creation request in saveRemoteStory. The screen's click subjects call the event handlers
 * here. The `story` field is null until a save succeeds, and from then on save and share reuse the
 * stored story instead of creating another. Each exit path (ignore, saved edit, back) ends in
 * finish, which also asks about notification permission.
 */
package lorriren.ui.feature.main.mineassists;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import lorriren.AppComponent;
import lorriren.R;
import lorriren.model.AppModel;
import lorriren.model.RecommendModel;
import lorriren.model.StoryModel;
import lorriren.model.data.Card;
import lorriren.model.data.MediaKey;
import lorriren.model.data.Resource;
import lorriren.model.data.Story;
import lorriren.presentation.ServiceLocator;
import lorriren.presentation.share.ShareOutcome;
import lorriren.HttpCallFactory;
import lorriren.ui.base.BaseActivity;
import lorriren.SchemaExtra;
import lorriren.ui.feature.share.ShareDialog;
import lorriren.ui.feature.share.options.ShareOptions;
import lorriren.Navigator;
import lorriren.util.ShareHelper;
import lorriren.util.WindowUtils;
import lorriren.util.analytics.Analytics;
import lorriren.util.analytics.AnalyticsTracker;
import lorriren.util.analytics.event.AnalyticsEvent;
import lorriren.util.ui.dialog.AlbumActions;
import lorriren.util.ui.dialog.ProgressSubscriber;
import solid.util.NumberUtils;
import solid.util.Toaster;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class RecommendStoryActivity extends BaseActivity<RecommendStoryPresenter, RecommendStoryScreen> {

    /**
     * Filled from the intent strings in onCreate, then replaced with the list returned by
     * presenter.prepareMediaIds, so later code sees only the prepared list.
     */
    private List<Long> mediaIds = new ArrayList<>(8);
    private String themeId;
    private int bgmId;
    private String title;
    private long cardId;
    private StoryModel storyModel;
    private RecommendModel recommendModel;
    /**
     * Stays null until onStorySaved runs; saveStory and shareStory choose their branch on it.
     */
    private Story story;
    private SchemaExtra schema;


    @Override
    public void finish() {
        // The permission prompt runs after super.finish, so it follows every route that closes
        // this screen.
        super.finish();
        NotificationPermissionActivity.promptIfDisabled(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_story);

        ServiceLocator instance = ServiceLocator.getInstance();
        // Both models come from the session service locator rather than being created here.
        storyModel = (StoryModel) instance.get("session_story_model");
        recommendModel = (RecommendModel) instance.get("session_recommend_model");

        cardId = getIntent().getLongExtra("card_id", 0);
        title = getIntent().getStringExtra("title");
        themeId = getIntent().getStringExtra("theme_id");
        bgmId = getIntent().getIntExtra("bgm_id", 0);

        // The launching intent must include the media_id string list, because the loop iterates it
        // directly; each entry becomes a long through NumberUtils.toLong.
        for (String s : getIntent().getStringArrayListExtra("media_id")) {
            mediaIds.add(NumberUtils.toLong(s));
        }

        presenter = new RecommendStoryPresenter();
        mediaIds = presenter.prepareMediaIds(mediaIds);

        // Built after setContentView, because the screen binds its views from this window's decor
        // view.
        screen = new RecommendStoryScreen(this);
        subscribe(screen.backClicks, this::onCancelClicked);
        subscribe(screen.saveClicks, this::onSaveClicked);
        subscribe(screen.editClicks, this::onEditClicked);
        subscribe(screen.deleteClicks, this::onIgnoreClicked);

        schema = getIntent().getParcelableExtra("extra.schema");

        subscribe(screen.shareClicks, this::onShareClicked);

        loadPage();

        WindowUtils.setTranslucent(this, true);
    }

    // events

    void onCancelClicked(Void v) {
        finish();
    }

    void onSaveClicked(Void v) {
        saveStory();
    }

    void onEditClicked(Void v) {
        // Converts each long id to its MediaKey string form for the editor, for example ids [5, 9]
        // become two key strings in the same order.
        String[] mediaIds_s = new String[mediaIds.size()];
        for (int i = 0, size = mediaIds.size(); i < size; i++) {
            mediaIds_s[i] = MediaKey.fromMediaId(mediaIds.get(i)).toString();
        }

        // Request code 1 here is the one onActivityResult checks to treat a successful edit as
        // handling the card.
        Navigator.openStoryEditor(this, mediaIds_s, themeId, bgmId, false, 1);
    }

    void onIgnoreClicked(Void v) {
        // The ignore request delivers its callbacks through the Android scheduler, so the toast
        // and finish can touch the UI.
        recommendModel.ignoreCard(cardId).a(rx.android.schedulers.AndroidSchedulers.a()).b(new Subscriber<Void>() {
            @Override
            public void a_(Void result) {
                // the result is handled on completion
            }

            @Override
            public void n_() {
                Toaster.showText(RecommendStoryActivity.this, getString(R.string.suggestion_ignored));
                finish();
                // Publishes change code 2 for this card after finishing, so listeners holding the
                // card list can update it.
                recommendModel.cardChanges.onNext(Card.IntLongPair.of(2, cardId));
            }

            @Override
            public void a(Throwable e) {
                // A failed ignore is only printed; the screen stays open and no change is
                // published.
                e.printStackTrace();
            }
        });
    }

    void onShareClicked(Void v) {
        // Sharing starts first; schema analytics are recorded only when the screen was opened with
        // an extra.schema parcel, and a push event is added when its source is "push".
        shareStory();
        if (schema != null) {
            AnalyticsTracker.trackSchema("enter", schema.source, schema.target);
            if (TextUtils.equals(schema.source, "push")) {
                AnalyticsTracker.trackPush("share", schema.target, schema.extra);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the page's music through its JavaScript function; onResume restarts it with the
        // matching call.
        screen.webView.loadUrl("javascript:pausePlayMusic()");
        AnalyticsTracker.trackPageEnd(AnalyticsEvent.RECOMMEND_STORY, new Object[0]);
    }

    @Override
    protected void onResume() {
        super.onResume();
        screen.webView.loadUrl("javascript:startPlayMusic()");
        AnalyticsTracker.trackPageStart(AnalyticsEvent.RECOMMEND_STORY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1 && resultCode == RESULT_OK) {
            // Mirrors onStorySaved: an edit that returns RESULT_OK publishes change code 1,
            // reports action 3 for the card and closes the screen.
            recommendModel.cardChanges.onNext(Card.IntLongPair.of(1, cardId));
            recommendModel.reportCardAction(cardId, 3, null);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Loads a blank page before super.onDestroy so the story page and its music stop with the
        // activity.
        screen.webView.loadUrl("about:blank");
        super.onDestroy();
    }

    private void loadPage() {
        ArrayList<String> resources = new ArrayList<>(mediaIds.size());
        for (Long mediaId: mediaIds) {
            String s = Resource.mediaID2ResourceId(mediaId);
            resources.add(s);
        }
        // Builds the preview URL from resource ids with -1L as the story id, then loads it with
        // the shared HTTP headers.
        String url = storyModel.getStoryUrl(-1L, resources, bgmId, themeId, title);
        screen.webView.loadUrl(url, HttpCallFactory.getInstance().getHeaders(this));
    }

    private void saveStory() {
        // With no saved story, the save call passes no share callback; once a story exists, only
        // the toast is shown.
        if (story == null) {
            Analytics.logEvent("instory_save");
            saveRemoteStory(null);
        } else {
            Toaster.showResource(this, R.string.stories_toast_didSaveToStream);
        }
    }

    private void shareStory() {
        String category = AppComponent.get().getShareConfig().category;
        // The category is read once, when share is clicked, and captured for whichever story the
        // callback later receives.
        rx.functions.Action1<Story> r = remoteStory -> shareToChannel(category, remoteStory);
        if (story == null) {
            Analytics.logEvent("instory_save_share");
            // An unsaved card is saved first, and the share dialog opens only after the save
            // succeeds.
            saveRemoteStory(r);
        } else {
            Analytics.logEvent("instory_share");
            r.a(story);
        }
    }

    void shareToChannel(String categoryTarget, Story story) {
        ShareDialog.show(this, ShareHelper.getShareItems(), "", ShareDialog.ShareTarget.APP, ShareOptions.from(schema)
                .setPage(AnalyticsEvent.RECOMMEND_STORY.label).setMode(1).setFlag(false),
                outcome -> shareStoryWith(story, categoryTarget, outcome), null);
    }

    void shareStoryWith(Story remoteStory, String category, ShareOutcome outcome) {
        ShareHelper.share(this, remoteStory, category, outcome.channel, outcome.target);
    }

    private void saveRemoteStory(final rx.functions.Action1<Story> shareCallback) {
        ArrayList<String> resources = new ArrayList<>(mediaIds.size());
        for (Long mediaId : mediaIds) {
            resources.add(Resource.mediaID2ResourceId(mediaId));
        }
        ProgressDialog progress = new ProgressDialog(this);
        progress.show();
        // The progress dialog is handed to ProgressSubscriber; on failure it shows the didNotSave
        // message, and on success it calls onStorySaved.
        storyModel.createStory(cardId, title, resources, bgmId, themeId)
                .a(rx.android.schedulers.AndroidSchedulers.a())
                .b(
                        new ProgressSubscriber<Story>(this, progress)
                                .setErrorMessage(R.string.stories_toast_didNotSave)
                                .setOnNext(savedStory -> onStorySaved(shareCallback, savedStory))
                                .setOnCompleted(() -> { })
                );
    }

    void onStorySaved(rx.functions.Action1<Story> shareCallback, Story remoteStory) {
        recommendModel.cardChanges.onNext(Card.IntLongPair.of(1, cardId));
        recommendModel.reportCardAction(cardId, 3, null);

        // Switches the web view to the saved story's page and stores the story, so a later save
        // shows only a toast and a later share skips the save.
        screen.loadStory(this, remoteStory.storyId);
        story = remoteStory;
        Toaster.showResource(this, R.string.stories_toast_didSave);

        // The first-share flag is cleared before the tip is shown, so the tip appears once;
        // sharing then waits until the tip emits, and a null callback from a plain save shares
        // nothing.
        if (AppComponent.get().getFlag(AppModel.AppSettingKey.FirstTimeToShareStory)) {
            AppComponent.get().setFlag(AppModel.AppSettingKey.FirstTimeToShareStory, false);
            AlbumActions.showFirstShareTip((Context) this).c(ignored -> {
                if (shareCallback != null) shareCallback.a(remoteStory);
            });
        } else {
            if (shareCallback != null) shareCallback.a(remoteStory);
        }
    }
}
