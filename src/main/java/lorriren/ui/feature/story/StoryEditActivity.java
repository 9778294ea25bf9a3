/*
 * Runs the story editor. It reads a story id, media keys, theme and music from the launching
 * intent, then does one of three things: it loads resources from the keys, opens the media picker,
 * or fetches an existing story. It shows a web preview built by storyModel.getPreviewUrl. The
 * fields title, resources, bgmId and themeId hold the shared draft, and every edit path (theme
 * list, music fragment, title and media editors, picker results) changes one of them and then
 * calls refreshPreview. StoryEditScreen supplies the views and emits clicks through subjects that
 * onCreate subscribes to. Saving creates or updates the story depending on whether storyId is -1,
 * and needs at least two resources.
 */
package lorriren.ui.feature.story;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import androidx.core.util.Pair;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.afollestad.materialdialogs.MaterialDialog;

import lorriren.R;
import lorriren.model.StoryModel;
import lorriren.model.data.MediaKey;
import lorriren.model.data.Resource;
import lorriren.model.data.Story;
import lorriren.model.data.StoryBgm;
import lorriren.model.data.StoryTheme;
import lorriren.presentation.ServiceLocator;
import lorriren.presentation.helper.ActivityResultParser;
import lorriren.HttpCallFactory;
import lorriren.ui.base.BaseActivity;
import lorriren.ui.feature.pick.PickActivity;
import lorriren.Navigator;
import lorriren.util.analytics.Analytics;
import lorriren.util.rx.subscriber.ProgressSubscriber;
import lorriren.util.rx.subscriber.ResultSubscriber;
import solid.rx.ValueSubscriber;
import solid.util.Dialogs;
import solid.util.Lists;
import solid.util.Toaster;

import java.util.ArrayList;
import java.util.List;

public class StoryEditActivity extends BaseActivity<StoryEditPresenter, StoryEditScreen> {
    /**
     * Fetched from ServiceLocator under "session_story_model" in onCreate; every load, preview URL
     * and save goes through it.
     */
    private StoryModel storyModel;

    private String title = "";
    /**
     * Loaders and the media editor result trim this list to its first 20 entries, and a save is
     * refused while it holds fewer than 2.
     */
    private List<Resource> resources = new ArrayList<>();
    /**
     * The 4096 result stores -1 directly, but any other id must appear in storyModel.getBgms()
     * before it replaces this value.
     */
    private int bgmId = -1;
    private String themeId = "";
    /**
     * -1 marks a new story: it picks the load branch in onCreate and makes onSaveClick call
     * createStory instead of updateStory.
     */
    private long storyId = -1;
    /**
     * Read from the "auto_play" extra; when true, a newly created story is opened with
     * Navigator.openStory after saving.
     */
    private boolean autoPlay = true;

    /**
     * Created on the thread that builds the activity and used only to delay the system UI flags in
     * setupWindow.
     */
    private Handler handler = new Handler();
    /**
     * Blocks a second save request while one is running. Success, the closing of the save
     * progress dialog and the below-limit rejection reset it.
     */
    private boolean saving = false;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_story_edit);

        setupWindow();
        // The screen must exist before the subscribe calls below, since each one reads a subject
        // from it; BgmFragment.bgmPreviewSubject is static and is subscribed here as well.
        screen = new StoryEditScreen(getWindow().getDecorView());
        presenter = new StoryEditPresenter();

        storyModel = (StoryModel) ServiceLocator.getInstance().get("session_story_model");

        subscribe(screen.bgmSubject, createBgmAction());
        subscribe(screen.mediasSubject, createMediasAction());
        subscribe(screen.titleSubject, createTitleAction());
        subscribe(screen.cancelSubject, createCancelAction());
        subscribe(screen.saveSubject, createSaveAction());
        subscribe(screen.themeSubject, this::selectTheme);
        subscribe(BgmFragment.bgmPreviewSubject, createBgmPreviewAction());

        Intent intent = getIntent();
        storyId = intent.getLongExtra("id", -1);
        autoPlay = intent.getBooleanExtra("auto_play", true);
        // The extra may be absent and give null; the TextUtils.isEmpty check below then falls back
        // to the first theme.
        themeId = intent.getStringExtra("theme_id");
        bgmId = intent.getIntExtra("bgm_id", -1);
        String[] keys = intent.getStringArrayExtra("keys");

        final List<StoryTheme> themes = storyModel.getThemes();
        // With no themes the editor cannot build a preview, so it shows a toast and closes before
        // using the other extras.
        if (Lists.isEmpty(themes)) {
            Toaster.show(this, R.string.stories_toast_didNotLoadTheme_title);
            finish();
        } else {
            screen.templateAdapter.setThemes(themes);
            if (TextUtils.isEmpty(themeId)) {
                themeId = themes.get(0).id;
            }

            // Keys are used only for a new story; when an id is present the stored story is loaded
            // and the keys are ignored.
            if (keys != null && storyId == -1) {
                final List<MediaKey> mediaKeys = new ArrayList<>(keys.length);
                for (String key : keys) {
                    // Keys that MediaKey.parse turns into null are dropped, so mediaKeys can be
                    // shorter than keys.
                    MediaKey mediaKey = MediaKey.parse(key);
                    if (mediaKey != null) {
                        mediaKeys.add(mediaKey);
                    }
                }

                // Highlights the theme whose id equals themeId; if none matches, the adapter keeps
                // its earlier selection.
                int count = themes.size();
                for (int i = 0; i < count; i++) {
                    StoryTheme theme = themes.get(i);
                    if (theme.id.equals(themeId)) {
                        screen.templateAdapter.setSelected(i);
                        screen.list.b(i);
                        break;
                    }
                }

                // Success goes to onResourcesLoaded, which trims the list and loads the preview;
                // any error goes to showErrorAndFinish.
                ResourceLoader.load(this, mediaKeys)
                    .b(rx.schedulers.Schedulers.b())
                    .a(rx.android.schedulers.AndroidSchedulers.a())
                    .a(result -> onResourcesLoaded(mediaKeys, result), this::showErrorAndFinish);
            } else if (storyId == -1) {
                // With neither keys nor an id the media picker opens at once, 20 filling the
                // header's placeholder; its result is handled in onActivityResult.
                PickActivity.start(this, getString(R.string.stories_collection_addStoryView_header, 20), true, new ArrayList<>(), null,
                    false);
                Analytics.onStoryPickShown();
            } else {
                // An existing story replaces the whole draft, including the themeId taken from the
                // intent, before its theme is highlighted and the preview loads.
                storyModel.getStory(storyId).a(rx.android.schedulers.AndroidSchedulers.a()).b(new ValueSubscriber<Story>() {
                    @Override public void a_(Story story) {
                        bgmId = story.bgmId;
                        themeId = story.themeId;
                        title = story.title;
                        resources = story.resources;

                        int count = themes.size();
                        for (int i = 0; i < count; i++) {
                            StoryTheme theme = themes.get(i);
                            if (theme.id.equals(themeId)) {
                                screen.templateAdapter.setSelected(i);
                                screen.list.b(i);
                                break;
                            }
                        }
                        refreshPreview();
                    }
                });
            }
            Analytics.onStoryEditShown();
        }
    }

    private rx.functions.Action1<Integer> createBgmPreviewAction() {
        // A previewed track reloads the page with that id but is not stored in bgmId.
        return id -> previewBgm(id);
    }

    /**
     * Receives ids from the theme list's themeSubject; stores the id and reloads the preview.
     */
    void selectTheme(String id) {
        Analytics.onStoryThemeChanged();
        themeId = id;
        refreshPreview();
    }

    /**
     * Runs in onCreate and again in every onResume, so fullscreen comes back after the activity
     * returns. Below API 16 it sets the window flag; newer versions set system UI flags on the
     * decor view after a 1000 ms delay.
     */
    private void setupWindow() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            final View decorView = getWindow().getDecorView();
            // fullscreen with a stable, fullscreen layout
            handler.postDelayed(() -> decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_FULLSCREEN), 1000);
        }
    }

    /**
     * Builds the preview from the whole current draft and loads it with the headers from
     * HttpCallFactory; each edit calls this after changing its field.
     */
    private void refreshPreview() {
        screen.webView.loadUrl(
            storyModel.getPreviewUrl(storyId, getResourceIds(), bgmId, themeId, title), HttpCallFactory.getInstance().getHeaders(this));
    }

    /**
     * Same as refreshPreview, but the parameter shadows the field, so a previewed track leaves the
     * draft unchanged.
     */
    private void previewBgm(int bgmId) {
        screen.webView.loadUrl(
            storyModel.getPreviewUrl(storyId, getResourceIds(), bgmId, themeId, title), HttpCallFactory.getInstance().getHeaders(this));
    }

    /**
     * Maps resources to their ids in the same order; three resources give three ids.
     */
    private List<String> getResourceIds() {
        List<String> resourceIds = new ArrayList<>(resources.size());
        for (Resource r : resources) {
            resourceIds.add(r.id);
        }
        return resourceIds;
    }

    private rx.functions.Action1<Void> createSaveAction() {
        return this::onSaveClick;
    }

    /**
     * With one resource, the flag is set and cleared again at once and a toast is shown. With two
     * or more, a new story (storyId -1) is created or an existing one updated, each under a
     * progress dialog from createSaveDialog.
     */
    void onSaveClick(Void v) {
        if (!saving) {
            saving = true;

            Analytics.onStorySaveClicked();
            if (resources.size() < 2) {
                saving = false;
                Toaster.show(this, R.string.stories_toast_belowLimit_title);
            } else if (storyId == -1) {
                // After creation onSaveFinished may open the new story; after an update
                // onStoryLoaded only closes the editor.
                storyModel.createStory(title, getResourceIds(), bgmId, themeId)
                    .a(rx.android.schedulers.AndroidSchedulers.a())
                    .b(new ProgressSubscriber<Story>(this, createSaveDialog())
                        .setErrorMessage(R.string.stories_alert_didNotSave_title)
                        .setOnSuccess(this::onSaveFinished));
            } else {
                storyModel.updateStory(storyId, title, getResourceIds(), bgmId, themeId)
                    .a(rx.android.schedulers.AndroidSchedulers.a())
                    .b(new ProgressSubscriber<Story>(this, createSaveDialog())
                        .setErrorMessage(R.string.stories_alert_didNotSave_title)
                        .setOnSuccess(this::onStoryLoaded));
            }
        }
    }

    private ProgressDialog createSaveDialog() {
        ProgressDialog dialog = new ProgressDialog(this);
        // Clears saving whenever the progress dialog closes, so a failed save can be retried.
        dialog.setOnDismissListener(d -> saving = false);
        return dialog;
    }

    /**
     * Success callback for createStory: reports RESULT_OK, closes, and when autoPlay is set opens
     * the story by story.storyId.
     */
    void onSaveFinished(Story story) {
        saving = false;

        setResult(RESULT_OK);
        finish();

        if (autoPlay) {
            Navigator.openStory(this, story.storyId, true);
        }
    }

    /**
     * Success callback for updateStory; it ends like onSaveFinished but never opens the story.
     */
    void onStoryLoaded(Story story) {
        saving = false;

        setResult(RESULT_OK);
        finish();
    }

    private rx.functions.Action1<Void> createTitleAction() {
        return this::onTitleClick;
    }

    void onTitleClick(Void v) {
        Analytics.onStoryTitleClicked();
        // Only media resources contribute ids; they are unboxed into a long array for
        // Navigator.startTitleEdit, whose 4097 result sets title.
        List<Long> mediaIds = new ArrayList<>();
        for (Resource r : resources) {
            if (r.isMedia()) {
                mediaIds.add(r.mediaId);
            }
        }
        long[] mediaIdArray = new long[mediaIds.size()];
        for (int i = 0, count = mediaIds.size(); i < count; i++) {
            mediaIdArray[i] = mediaIds.get(i);
        }
        Navigator.startTitleEdit(this, title, 4097, mediaIdArray);
    }

    private rx.functions.Action1<Void> createMediasAction() {
        return this::onMediasClick;
    }

    /**
     * Passes the draft as an array to the media editor; its 4098 result replaces resources.
     */
    void onMediasClick(Void v) {
        Analytics.onStoryMediasClicked();
        Resource[] resourceArray = new Resource[resources.size()];
        Navigator.startMediaEdit(this, resources.toArray(resourceArray), 4098);
    }

    private rx.functions.Action1<Void> createCancelAction() {
        return this::onCancelClick;
    }

    /**
     * Asks before quitting: one handler only dismisses the dialog, and onQuitConfirmed ends the
     * activity.
     */
    void onCancelClick(Void v) {
        new MaterialDialog.a_2(this)
            .b(R.string.stories_alert_willQuit_subtitle)
            .d(R.string.general_confirm)
            .g(R.string.general_cancel)
            .b((dialog, which) -> Dialogs.dismiss(dialog))
            .a(this::onQuitConfirmed)
            .b().show();
    }

    /**
     * Reports RESULT_CANCELED, so the caller learns that nothing was saved.
     */
    void onQuitConfirmed(MaterialDialog dialog, com.afollestad.materialdialogs.b_2 action) {
        setResult(RESULT_CANCELED);
        finish();
    }

    private rx.functions.Action1<Void> createBgmAction() {
        return this::onBgmClick;
    }

    /**
     * Shows BgmFragment over the content view with the current bgmId in its arguments. A pick
     * stores the id, and a dismissal reloads the preview, which drops any track shown through
     * previewBgm.
     */
    void onBgmClick(Void v) {
        Analytics.onStoryBgmClicked();
        BgmFragment bgmFragment = new BgmFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("bgmId", bgmId);
        bgmFragment.setArguments(bundle);
        bgmFragment.setListener(new BgmFragment.BgmPickerListener() {
            @Override public void onBgmPicked(int id) {
                bgmId = id;
                refreshPreview();
            }

            @Override public void onDismissed() {
                refreshPreview();
            }
        });
        // commitAllowingStateLoss lets the fragment be added even after the activity state was
        // saved, at the cost of losing it on restore.
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, bgmFragment).commitAllowingStateLoss();
    }

    /**
     * Each request code updates one part of the draft and reloads the preview; result codes other
     * than OK and CANCELED are ignored.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 100:
                    // Turns the picker result into resources. 25 items keep the first 20 with a
                    // toast, 1 item shows the below-limit toast and closes, and 0 items closes
                    // after showing any message in result.first.
                    ResourceLoader.load(this, ActivityResultParser.parse(requestCode, resultCode, data))
                        .b(rx.schedulers.Schedulers.b())
                        .a(rx.android.schedulers.AndroidSchedulers.a())
                        .b(new ResultSubscriber<Pair<String, List<Resource>>>(this) {
                            @Override
                            public void a_(Pair<String, List<Resource>> result) {
                                if (!TextUtils.isEmpty(result.first)) {
                                    Toaster.show(StoryEditActivity.this, result.first);
                                }
                                if (result.second.size() == 0) {
                                    StoryEditActivity.this.finish();
                                } else {
                                    if (result.second.size() > 20) {
                                        resources = result.second.subList(0, 20);
                                        Toaster.show(StoryEditActivity.this, R.string.stories_toast_choseFirstTwenty_title);
                                        Analytics.onStoryMediaTrimmed();
                                    } else if (result.second.size() < 2) {
                                        Toaster.show(StoryEditActivity.this, R.string.stories_toast_belowLimit_title);
                                        StoryEditActivity.this.finish();
                                        return;
                                    } else {
                                        resources = result.second;
                                    }
                                    refreshPreview();
                                }
                            }
                        });
                    // Counted when the load starts, not when it finishes.
                    Analytics.onStoryPicked();
                    break;
                case 4097:
                    // The title comes from the editor started in onTitleClick.
                    title = data.getStringExtra("title");
                    refreshPreview();
                    break;
                case 4098:
                    Parcelable[] parcelables = data.getParcelableArrayExtra("resources");
                    // Closes when the returned list is empty, since no photos remain.
                    if (parcelables.length == 0) {
                        finish();
                        break;
                    }
                    // Refills resources in place from the returned array, then keeps at most the
                    // first 20 entries.
                    resources.clear();
                    for (Parcelable p : parcelables) {
                        resources.add((Resource) p);
                    }
                    resources = resources.size() > 20 ? resources.subList(0, 20) : resources;
                    refreshPreview();
                    break;
                case 4096:
                    // A missing id reads as 0 and must then match an entry of
                    // storyModel.getBgms(); -1 is stored without that check, and an unknown id
                    // leaves bgmId unchanged.
                    int id = data.getIntExtra("id", 0);
                    if (id == -1) {
                        bgmId = id;
                        refreshPreview();
                    } else {
                        List<StoryBgm> bgmList = storyModel.getBgms();
                        for (StoryBgm bgm : bgmList) {
                            if (bgm.id == id) {
                                bgmId = id;
                                refreshPreview();
                                break;
                            }
                        }
                    }
                    break;
            }
        } else if (resultCode == RESULT_CANCELED) {
            // A cancelled child still reloads the preview; if the draft is empty, as when the
            // picker opened at start is cancelled, the editor closes.
            refreshPreview();
            if (resources.size() == 0) {
                finish();
            }
        }
    }

    /**
     * Thirty keys that load 30 resources keep the first 20 and show the first-twenty toast. The
     * toast depends on the key count, so 30 keys that load 18 resources still show it. An empty
     * result calls finish, and refreshPreview still runs afterwards.
     */
    void onResourcesLoaded(List<MediaKey> mediaKeys, Pair<String, List<Resource>> result) {
        if (!TextUtils.isEmpty(result.first)) {
            Toaster.show(this, result.first);
        }
        if (result.second.size() == 0) {
            finish();
        } else if (result.second.size() > 20) {
            resources = result.second.subList(0, 20);
            Analytics.onStoryMediaTrimmed();
        } else {
            resources = result.second;
        }
        if (mediaKeys.size() > 20) {
            Toaster.show(this, R.string.stories_toast_choseFirstTwenty_title);
        }
        refreshPreview();
    }

    /**
     * Shows the error's message and closes the editor.
     */
    void showErrorAndFinish(Throwable throwable) {
        Toaster.show(this, throwable.getMessage());
        finish();
    }

    @Override protected void onPause() {
        super.onPause();
        // screen.onPause pauses the preview's music through JavaScript; onResume restarts it after
        // the window setup runs again.
        screen.onPause();
    }

    @Override protected void onResume() {
        super.onResume();
        setupWindow();

        screen.onResume();
    }

    @Override protected void onDestroy() {
        if (screen.webView != null) {
            // Loads a blank page before destruction so the preview page stops running.
            screen.webView.loadUrl("about:blank");
        }
        super.onDestroy();
    }

    @Override public void onBackPressed() {
        // Back goes through the same confirmation dialog as the cancel button instead of closing
        // at once.
        createCancelAction().a(null);
    }
}
