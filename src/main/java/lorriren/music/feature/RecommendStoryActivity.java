/*
 * Shows a recommended story as a web preview built from the launching intent: card id, title,
 * theme, background music and a list of media ids. Buttons on the screen close the preview, save
 * it as a story, open the story editor with the same media, ignore the card, or share. The story
 * field stays null until the first successful save. After that, further saves only repeat the
 * saved toast, and shares reuse the saved story instead of creating another. Saving, editing and
 * sharing report card actions to the recommendation model. Lifecycle callbacks pause and restart
 * the page's music, and the page is blanked when the activity is destroyed.
 */
package lorriren.music.feature;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;
import lorriren.AccountManager;
import lorriren.Analytics2;
import lorriren.AnalyticsPage;
import lorriren.BeanKeys;
import lorriren.ServiceLocator;
import lorriren.ErrorActions;
import lorriren.ErrorHandler;
import rx.android.schedulers.AndroidSchedulers;
import lorriren.SchemaExtra;
import lorriren.ServiceLocator2;
import lorriren.WebRequestHelper;
import lorriren.common.util.ActivityUtil;
import lorriren.common.util.IntentUtils;
import lorriren.common.util.LongParser;
import lorriren.common.util.ToastUtils;
import lorriren.model.AppModel;
import lorriren.model.RecommendModel;
import lorriren.model.StoryModel;
import lorriren.model.data.MediaKey;
import lorriren.model.data.Resource;
import lorriren.model.data.Story;
import lorriren.music.R;
import lorriren.presentation.module.proxy.MusicalStoryProxy;
import lorriren.presentation.ui.BaseActivity2;

import java.util.ArrayList;
import java.util.List;

public class RecommendStoryActivity extends BaseActivity2<RecommendStoryPresenter, RecommendStoryScreen> {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * 0 when the intent has no card_id extra.
     */
    private long cardId;
    private int bgmId;
    /**
     * Replaced in onCreate by the presenter's filtered list. The web page, save and edit all use
     * that filtered list.
     */
    private List<Long> mediaIds = new ArrayList(8);
    private RecommendModel recommendModel;
    private SchemaExtra schemaParams;
    /**
     * Null until onStorySaved stores the created story. It decides whether save and share create a
     * new story or reuse this one.
     */
    private Story story;
    private StoryModel storyRepository;
    private String themeId;
    private String title;

    @Override
    public void finish() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 5188, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 5188, new Class[0], Void.TYPE);
            return;
        }
        // The notification-permission check runs after the activity has been told to finish.
        super.finish();
        ServiceLocator2.get(MusicalStoryProxy.class).openNotificationPermissionDialogActivityIfNeeded(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, patchRedirect, false, 5189, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, patchRedirect, false, 5189, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_story);
        // Both models are session beans fetched by key and cast to their types.
        this.storyRepository = (StoryModel) ServiceLocator.get().get(BeanKeys.BEAN_SESSION_STORY_MODEL);
        this.recommendModel = (RecommendModel) ServiceLocator.get().get(BeanKeys.BEAN_SESSION_RECOMMEND_MODEL);
        this.cardId = getIntent().getLongExtra("card_id", 0);
        this.title = getIntent().getStringExtra("title");
        this.themeId = getIntent().getStringExtra("theme_id");
        this.bgmId = getIntent().getIntExtra("bgm_id", 0);
        // The intent must carry a media_id string list, because the loop dereferences it directly.
        // LongParser turns each entry into a long.
        for (String id : getIntent().getStringArrayListExtra("media_id")) {
            this.mediaIds.add(Long.valueOf(LongParser.parse(id)));
        }
        this.presenter = new RecommendStoryPresenter();
        // The screen and the listeners are set up after filtering, so every handler sees only the
        // filtered ids.
        this.mediaIds = this.presenter.filterMediaIds(this.mediaIds);
        this.screen = new RecommendStoryScreen(this);
        connect(this.screen.navigationSubject, this::onFinishClick);
        connect(this.screen.saveSubject, this::onSaveClick);
        connect(this.screen.editSubject, this::onCreateStoryClick);
        connect(this.screen.deleteSubject, this::onDeleteClick);
        this.schemaParams = (SchemaExtra) getIntent().getParcelableExtra("extra.schema");
        connect(this.screen.shareSubject, this::onEnterTracked);
        // Runs after the screen exists and mediaIds is filtered, because the URL is built from
        // both.
        loadWebPage();
        ActivityUtil.setKeepScreenOn(this, true);
    }

    final void onFinishClick(Void v) {
        finish();
    }

    final void onSaveClick(Void v) {
        saveToStream();
    }

    final void onCreateStoryClick(Void v) {
        // Builds cloud media keys in list order, one for each filtered id, and hands them to the
        // story editor with the same theme and music.
        String[] mediaIds = new String[this.mediaIds.size()];
        int i = 0;
        for (Long mediaId : this.mediaIds) {
            int nextIndex = i + 1;
            mediaIds[i] = MediaKey.ofCloudMedia(mediaId.longValue()).toString();
            i = nextIndex;
        }
        ServiceLocator2.get(MusicalStoryProxy.class).gotoNewStory(this, mediaIds, this.themeId, this.bgmId, false, 1);
    }

    final void onDeleteClick(Void v) {
        // Reports the card with action 5 and the delete-story URI. The result is handled on the
        // main thread, and errors go to the default handler.
        this.recommendModel.markAsync(this.cardId, 5, "lorriren://delete-story").observeOn(AndroidSchedulers.mainThread()).subscribe(this::onIgnoreResult, ErrorActions.defaultErrorHandler());
    }

    /**
     * Toasts and closes only on success. A failed result leaves the screen open without a message.
     */
    final void onIgnoreResult(RecommendModel.DeleteResult res) {
        if (res.success) {
            ToastUtils.showError((Context) this, getString(R.string.recommendations_toast_didIgnoreRecommendation_title));
            finish();
        }
    }

    final void onEnterTracked(Void v) {
        // Sharing starts first. The analytics below are recorded only when the launching intent
        // carried schema extras.
        shareOrSave();
        if (this.schemaParams != null) {
            Analytics2.trackStoryEnter(this.schemaParams.source, this.schemaParams.sourceId, this.schemaParams.category, this.schemaParams.label, this.cardId, this.schemaParams.extra);
            // Push-sourced opens also record a share event against the same source id.
            if (TextUtils.equals(this.schemaParams.source, "push")) {
                Analytics2.trackShare("share", "toutiao", this.schemaParams.sourceId);
            }
        }
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 5190, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 5190, new Class[0], Void.TYPE);
            return;
        }
        super.onPause();
        // Pauses the page's music through a JavaScript call while the activity is not in the
        // foreground; onResume restarts it.
        this.screen.webView.loadUrl("javascript:pausePlayMusic()");
        Analytics2.trackPageLeave(AnalyticsPage.RECOMMEND_STORY, new Object[0]);
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 5191, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 5191, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        this.screen.webView.loadUrl("javascript:startPlayMusic()");
        Analytics2.trackPageEnter(AnalyticsPage.RECOMMEND_STORY);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, patchRedirect, false, 5192, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, patchRedirect, false, 5192, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // The same two actions are recorded as when a story is saved
        // from this screen.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            this.recommendModel.reportCardAction(this.cardId, 3, null);
            this.recommendModel.reportCardAction(this.cardId, 5, "lorriren://create-story");
            finish();
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 5193, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 5193, new Class[0], Void.TYPE);
            return;
        }
        // The page is replaced with a blank one before the activity is torn down.
        this.screen.webView.loadUrl("about:blank");
        super.onDestroy();
    }

    private void loadWebPage() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 5194, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 5194, new Class[0], Void.TYPE);
            return;
        }
        // Media ids are converted to resource ids the same way saveStory does. Both must stay in
        // step so that the preview and the saved story use the same media.
        List<String> resourceIds = new ArrayList(this.mediaIds.size());
        for (Long mediaId : this.mediaIds) {
            resourceIds.add(Resource.mediaID2ResourceId(mediaId.longValue()));
        }
        String webUrl = this.storyRepository.buildWebUrl(-1, resourceIds, this.bgmId, this.themeId, this.title);
        // The request client is built for the same URL that is loaded.
        this.screen.webView.loadUrl(webUrl, WebRequestHelper.get().createClient(this, webUrl));
    }

    /**
     * The first save creates the story with no follow-up action. Later saves only show the saved
     * toast and create nothing.
     */
    private void saveToStream() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 5195, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 5195, new Class[0], Void.TYPE);
        } else if (this.story == null) {
            saveStory(null);
        } else {
            ToastUtils.showError((Context) this, R.string.stories_toast_didSaveToStream);
        }
    }

    /**
     * Example of the first share with no saved story: shareOrSave, then saveStory(callback), then
     * onStorySaved, which either passes the callback to the first-share dialog or calls
     * shareStory. Later shares call the callback directly with the cached story.
     */
    private void shareOrSave() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 5196, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 5196, new Class[0], Void.TYPE);
            return;
        }
        String username = AccountManager.getInstance().getCurrentUser().name;
        // A user name starting with the configured match prefix is shown as the "me" string; any
        // other name is used as it is.
        String name = username.startsWith(getString(R.string.sharing_match_user_name)) ? getString(R.string.general_me) : username;
        Action1<Story> callback = savedStory -> shareStory(name, savedStory);
        if (this.story == null) {
            saveStory(callback);
        } else {
            callback.call(this.story);
        }
    }

    /**
     * Opens the share dialog with a new share intent and no caption. It then reports action 5 with
     * the share-story URI, followed by action 6.
     */
    final void shareStory(String username, Story story) {
        ServiceLocator2.get(MusicalStoryProxy.class).showBottomShareDialog(this, IntentUtils.createShareIntent(), "", this.schemaParams, this.cardId, story, username);
        this.recommendModel.reportCardAction(this.cardId, 5, "lorriren://share-story");
        this.recommendModel.reportCardAction(this.cardId, 6, null);
    }

    /**
     * mAction is null when called from saveToStream. The progress dialog is shown before the
     * request and handed to the ErrorHandler.
     */
    private void saveStory(Action1<Story> mAction) {
        if (PatchProxy.isSupport(new Object[]{mAction}, this, patchRedirect, false, 5197, new Class[]{Action1.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{mAction}, this, patchRedirect, false, 5197, new Class[]{Action1.class}, Void.TYPE);
            return;
        }
        List<String> resourceIds = new ArrayList(this.mediaIds.size());
        for (Long mediaId : this.mediaIds) {
            resourceIds.add(Resource.mediaID2ResourceId(mediaId.longValue()));
        }
        ProgressDialog dialog = new ProgressDialog(this);
        dialog.show();
        // On failure the ErrorHandler gets the "did not save" message, and the error action adds
        // nothing further.
        this.storyRepository.createStory(this.cardId, this.title, resourceIds, this.bgmId, this.themeId).observeOn(AndroidSchedulers.mainThread()).subscribe(new ErrorHandler<Story>(this, dialog).setMessage(R.string.stories_toast_didNotSave).setNextAction(savedStory -> onStorySaved(mAction, savedStory)).setErrorAction(e -> noOp()));
    }

    /**
     * Records the same two card actions as a result from the story editor. It then shows the saved
     * story in the screen and caches it.
     */
    final void onStorySaved(Action1<Story> mAction, Story s) {
        this.recommendModel.reportCardAction(this.cardId, 3, null);
        this.recommendModel.reportCardAction(this.cardId, 5, "lorriren://create-story");
        this.screen.loadStoryUrl(this, s.storyId);
        this.story = s;
        ToastUtils.showError((Context) this, R.string.stories_toast_didSave);
        // The first-share flag is cleared before the dialog opens, so that dialog appears only
        // once. While it is shown, the dialog receives mAction instead of it being called here.
        if (AccountManager.getInstance().getBoolean(AppModel.ConfigKeys.FirstTimeToShareStory)) {
            AccountManager.getInstance().setBoolean(AppModel.ConfigKeys.FirstTimeToShareStory, false);
            ServiceLocator2.get(MusicalStoryProxy.class).showFirstShareStoryDialog(this, mAction, s);
        } else if (mAction != null) {
            mAction.call(s);
        }
    }

    /**
     * Empty error action for saveStory.
     */
    static final void noOp() {
    }
}
