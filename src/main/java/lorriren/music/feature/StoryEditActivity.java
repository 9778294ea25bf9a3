/*
 * Edits a story made of up to 20 media resources together with a theme, background music and a
 * title, and shows a live WebView preview built from that state. onCreate chooses one of three
 * starts: load resources from media keys in the intent for a new story, open the media picker for
 * a new story with no keys, or fetch an existing story by id. Results from child screens come back
 * through onActivityResult, keyed by request code. Each change to the edited fields ends in
 * refreshPreview. Saving creates or updates the story depending on whether storyId is -1, and
 * needs at least two resources.
 */
package lorriren.music.feature;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.util.Pair;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.afollestad.materialdialogs.MaterialDialog;

import rx.functions.Action1;
import lorriren.Analytics2;
import lorriren.ActivityTransition;
import lorriren.ActivityResultParser;
import lorriren.common.util.DialogUtils;
import lorriren.HttpCallFactory;
import rx.schedulers.Schedulers;
import lorriren.util.rx.observable.ProgressDialogSubscriber;
import lorriren.ActivitySubscriber;
import lorriren.ServiceLocator2;
import rx.android.schedulers.AndroidSchedulers;
import lorriren.SimpleSubscriber2;
import lorriren.common.util.CollectionUtils;
import lorriren.common.util.ToastUtils;
import lorriren.model.data.MediaKey;
import lorriren.model.data.Resource;
import lorriren.model.data.Story;
import lorriren.model.data.StoryBgm;
import lorriren.model.data.StoryTheme;
import lorriren.model.StoryModel;
import lorriren.music.R;
import lorriren.presentation.ServiceLocator;
import lorriren.presentation.module.proxy.MusicalStoryProxy;
import lorriren.presentation.ui.BaseActivity2;
import lorriren.ui.presenter.StoryEditPresenter;
import lorriren.Navigator;

import java.util.ArrayList;
import java.util.List;

public class StoryEditActivity extends BaseActivity2<StoryEditPresenter, StoryEditScreen> {

    private String title = "";
    private List<Resource> resources = new ArrayList<>();
    /**
     * Holds the chosen background music id. A result of -1 is accepted without a lookup in the bgm
     * list, while any other id must be present in that list.
     */
    private int bgmId = -1;
    private String themeId = "";
    /**
     * -1 marks a story that has not been saved yet. It decides both the start mode in onCreate and
     * whether saving calls newStory or updateStory.
     */
    private long storyId = -1;
    /**
     * When a new story is saved and this is true, the player is opened for the new story.
     */
    private boolean autoPlay = true;
    private StoryModel storyModel;
    /**
     * This Handler is created together with the activity, so the work setImmersive posts to it
     * runs on the main thread.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_story_edit);
        setImmersive();
        screen = new StoryEditScreen(this.getWindow().getDecorView());
        presenter = new StoryEditPresenter();
        // Every theme list, bgm list, URL build and save goes through this one shared model.
        storyModel = ServiceLocator.getInstance().get("session_story_model");

        bind(screen.bgmClick, createBgmAction());
        bind(screen.mediasClick, createMediaAction());
        bind(screen.titleClick, createTitleAction());
        bind(screen.cancelClick, createQuitAction());
        bind(screen.saveClick, createSaveAction());
        // Changing the theme applies at once, by updating themeId and reloading the preview.
        bind(screen.templateSelected, id -> {
            Analytics2.storyEditChangeTheme();

            themeId = id;
            refreshPreview();
        });
        // BgmPickerFragment.bgmPreview is bound here so that music previews reach previewBgm
        // without changing the saved bgmId.
        bind(BgmPickerFragment.bgmPreview, createBgmListener());
        storyId = getIntent().getLongExtra("id", -1);
        autoPlay = getIntent().getBooleanExtra("auto_play", true);
        // The theme id may be absent from the intent. The check below then treats null like an
        // empty string.
        themeId = getIntent().getStringExtra("theme_id");
        bgmId = getIntent().getIntExtra("bgm_id", -1);
        String[] keys = getIntent().getStringArrayExtra("keys");
        List<StoryTheme> themes = storyModel.getThemeList();

        // With no themes there is nothing to preview. The activity finishes, and none of the setup
        // below runs, not even the storyEditOpen event.
        if (CollectionUtils.isEmpty(themes)) {
            ToastUtils.show(StoryEditActivity.this, R.string.stories_toast_didNotLoadTheme_title);
            finish();
        } else {
            screen.adapter.setThemes(themes);
            if (TextUtils.isEmpty(themeId)) {
                themeId = themes.get(0).id;
            }
            int len = themes.size();
            // Media keys are used only for a new story. An intent that has both keys and an id
            // takes the existing story path.
            if (keys != null && storyId == -1) {

                List<MediaKey> mediaRefs = new ArrayList<>(keys.length);
                for (String key : keys) {
                    MediaKey mediaRef = MediaKey.parse(key);
                    // Keys that MediaKey.parse cannot read come back as null and are skipped
                    // without any notice.
                    if (mediaRef != null) {
                        mediaRefs.add(mediaRef);
                    }
                }

                // Selects and scrolls to the theme whose id matches themeId. If none matches,
                // nothing is selected and nothing scrolls.
                for (int i = 0; i < len; i++) {
                    if (themes.get(i).id.equals(themeId)) {
                        screen.adapter.setSelectedPosition(i);
                        screen.list.smoothScrollToPosition(i);
                        break;
                    }
                }

                // Loading runs on the io scheduler and the result is handled on the main thread.
                // In the pair, first is an optional message for a toast and second is the list of
                // loaded resources.
                Navigator.loadResources(this, mediaRefs)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(message -> {
                            if (!TextUtils.isEmpty(message.first)) {
                                ToastUtils.show(StoryEditActivity.this, message.first);
                            }

                            if (message.second.size() == 0) {
                                finish();
                            } else if (message.second.size() > 20) {
                                resources = message.second.subList(0, 20);
                                Analytics2.storyEditOverLimit();
                            } else {
                                resources = message.second;
                            }

                            // This toast depends on how many keys were parsed, not on how many
                            // resources were loaded. For example, 22 keys that load 18 resources
                            // show the toast but keep all 18.
                            if (mediaRefs.size() > 20) {
                                ToastUtils.show(StoryEditActivity.this, R.string.stories_toast_choseFirstTwenty_title);
                            }
                            refreshPreview();
                        }, error -> {
                            ToastUtils.show(StoryEditActivity.this, error.getMessage());
                            finish();
                        });
            } else if (storyId == -1) {
                // No keys and no id means there is nothing to edit yet, so the media picker opens
                // with a header built from the same limit of 20.
                ServiceLocator2.get(MusicalStoryProxy.class)
                        .startPickActivityForResult(this, getString(R.string.stories_collection_addStoryView_header, 20),
                                true, false, true);
                Analytics2.storyEditPickMedia();
            } else {
                // For an existing story, every edited field is filled from the stored story. Then
                // the saved theme is selected and the preview is built.
                storyModel.getStory(storyId).observeOn(AndroidSchedulers.mainThread()).subscribe(new SimpleSubscriber2<Story>() {
                    @Override
                    public void onNext(Story story) {
                        bindStory(story);
                    }

                    public void bindStory(Story story) {
                        StoryEditActivity.this.bgmId = story.bgmId;
                        StoryEditActivity.this.themeId = story.themeId;
                        StoryEditActivity.this.title = story.title;
                        StoryEditActivity.this.resources = story.resources;
                        // len and themes are local to onCreate and are read here when the story
                        // arrives later.
                        for (int i = 0; i < len; i++) {
                            if (themes.get(i).id.equals(themeId)) {
                                screen.adapter.setSelectedPosition(i);
                                screen.list.smoothScrollToPosition(i);
                                break;
                            }
                        }
                        refreshPreview();
                    }
                });
            }
            Analytics2.storyEditOpen();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Music is paused and started again with the activity, so the preview does not keep
        // playing in the background.
        screen.pauseMusic();
    }

    @Override
    protected void onResume() {
        super.onResume();
        setImmersive();
        screen.startMusic();
    }

    @Override
    protected void onDestroy() {
        if (screen.webView != null) {
            // Loading about:blank replaces the preview page before the activity is destroyed, so
            // its playback and scripts stop with it.
            screen.webView.loadUrl("about:blank");
        }
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        // Every exit, whether from the dialog, a result handler or a failed load, goes through
        // this method and gets the same exit transition.
        ActivityTransition.applyExitTransition(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result code other than OK or CANCELED is ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 100:
                    // Runs the same io-to-main load as the key path in onCreate, using the media
                    // keys returned in the result intent.
                    Navigator.loadResources(this, ActivityResultParser.parseMediaKeys(requestCode, resultCode, data)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ActivitySubscriber<Pair<String, List<Resource>>>(StoryEditActivity.this) {
                        @Override
                        public void onNext(Pair<String, List<Resource>> message) {
                            bindPair(message);
                        }

                        public void bindPair(Pair<String, List<Resource>> message) {
                            if (!TextUtils.isEmpty(message.first)) {
                                ToastUtils.show(StoryEditActivity.this, message.first);
                            }
                            // The checks run in this order: 0 resources finish quietly, 21 or more
                            // are cut to the first 20 with a toast, exactly 1 shows the
                            // below-limit toast and finishes, and 2 to 20 are kept as they are.
                            if (message.second.size() == 0) {
                                StoryEditActivity.this.finish();
                                return;
                            } else if (message.second.size() > 20) {
                                resources = message.second.subList(0, 20);
                                ToastUtils.show(StoryEditActivity.this, R.string.stories_toast_choseFirstTwenty_title);
                                Analytics2.storyEditOverLimit();
                            } else if (message.second.size() < 2) {
                                ToastUtils.show(StoryEditActivity.this, R.string.stories_toast_belowLimit_title);
                                StoryEditActivity.this.finish();
                                return;
                            } else {
                                resources = message.second;
                            }

                            refreshPreview();
                        }
                    });
                    // This event is logged when the load starts, before any resources have
                    // arrived.
                    Analytics2.storyEditPickedMedia();
                    break;
                // 4097 is the request code createTitleAction passes to the title screen, and the
                // result carries the edited title.
                case 4097:
                    title = data.getStringExtra("title");
                    refreshPreview();
                    break;
                // 4098 is the request code createMediaAction passes to the media screen, and the
                // result carries the full remaining list of resources.
                case 4098:
                    Parcelable[] parcelables = data.getParcelableArrayExtra("resources");
                    // deleted all items
                    if (parcelables.length == 0) {
                        finish();
                    } else {
                        // The current list is refilled in place from the returned parcelables,
                        // keeping their order, and then capped at 20 like the other paths.
                        resources.clear();
                        for (Parcelable parcelable : parcelables) {
                            resources.add(((Resource) parcelable));
                        }
                        resources = resources.size() > 20 ? resources.subList(0, 20) : resources;
                        refreshPreview();
                    }
                    break;
                case 4096:
                    // A missing "id" extra gives 0, which is then treated like any other id and
                    // kept only if the bgm list contains it.
                    int pickBgmId = data.getIntExtra("id", 0);

                    if (pickBgmId == -1) {
                        bgmId = pickBgmId;
                        refreshPreview();
                    } else {
                        List<StoryBgm> storyBgms = storyModel.getBgmList();
                        // An id that is not in storyModel.getBgmList() is ignored and leaves bgmId
                        // and the preview unchanged.
                        for (StoryBgm s : storyBgms) {
                            if (s.id == pickBgmId) {
                                bgmId = pickBgmId;
                                refreshPreview();
                                break;
                            }
                        }
                    }
                    break;
            }
        } else if (resultCode == RESULT_CANCELED) {
            // A cancelled child screen leaves the state as it was. If there are still no
            // resources, for example after leaving the first picker without choosing anything, the
            // activity closes.
            refreshPreview();
            if (resources.size() == 0) {
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The back button opens the same quit confirmation as the cancel button instead of closing
        // the activity at once.
        createQuitAction().call(null);
    }

    private Action1<Integer> createBgmListener() {
        // The lambda parameter hides the bgmId field, so only this preview sees the id and the
        // saved choice stays the same.
        return bgmId -> previewBgm(bgmId);
    }

    private void setImmersive() {
        // Before Jelly Bean, only the window fullscreen flag is set. From Jelly Bean on, system UI
        // visibility flags are set after a 1000 ms delay.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            final View decorView = this.getWindow().getDecorView();
            handler.postDelayed(() -> decorView.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_FULLSCREEN), 1000);
        }
    }

    private void refreshPreview() {
        // The preview URL is rebuilt from the current storyId, resource ids, bgmId, themeId and
        // title, and loaded with the HTTP headers from HttpCallFactory.
        screen.webView.loadUrl(storyModel.buildWebUrl(storyId, collectResourceIds(), bgmId, themeId, title),
                HttpCallFactory.getInstance().getHeaders(this));
    }

    private void previewBgm(int bgmId) {
        // Builds the same URL as refreshPreview but with the given music id. A later
        // refreshPreview goes back to the stored bgmId.
        screen.webView.loadUrl(storyModel.buildWebUrl(storyId, collectResourceIds(), bgmId, themeId, title),
                HttpCallFactory.getInstance().getHeaders(this));
    }

    private List<String> collectResourceIds() {
        // Keeps the order of the resources, so the preview and the saved story use the same
        // sequence.
        List<String> locals = new ArrayList<>(resources.size());
        for (Resource resource : resources) {
            locals.add(resource.id);
        }
        return locals;
    }

    /**
     * Set while a save request is in flight, so that repeated taps on save do not send it twice.
     * Every path that ends a save sets it back to false.
     */
    private boolean saving = false;

    private Action1<Void> createSaveAction() {
        return aVoid -> {
            if (saving) {
                return;
            }
            saving = true;
            Analytics2.storyEditSave();
            // A story needs at least 2 resources, and the flag is reset here so the user can try
            // again after adding more.
            if (resources.size() < 2) {
                saving = false;
                ToastUtils.show(StoryEditActivity.this, R.string.stories_toast_belowLimit_title);
            } else if (storyId == -1) {
                storyModel.newStory(this.title, collectResourceIds(), bgmId, themeId)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ProgressDialogSubscriber<Story>(StoryEditActivity.this, new ProgressDialog(StoryEditActivity.this))
                                .fail(R.string.stories_alert_didNotSave_title)
                                .error(() -> saving = false)
                                .next(story -> {
                                    saving = false;
                                    setResult(RESULT_OK);
                                    finish();
                                    // finish has already run at this point, and the player is then
                                    // opened for the id of the newly created story.
                                    if (autoPlay) {
                                        ServiceLocator2.get(MusicalStoryProxy.class).gotoStoryPlay(StoryEditActivity.this, story.storyId, true);
                                    }
                                }));
            } else {
                storyModel.updateStory(storyId, title, collectResourceIds(), bgmId, themeId)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ProgressDialogSubscriber<Story>(StoryEditActivity.this, new ProgressDialog(StoryEditActivity.this))
                                .fail(R.string.stories_alert_didNotSave_title)
                                .error(() -> saving = false)
                                .next(story -> {
                                    saving = false;
                                    setResult(RESULT_OK);
                                    finish();
                                }));
            }
        };
    }

    private Action1<Void> createTitleAction() {
        return aVoid -> {
            Analytics2.storyEditTitle();
            // Only resources for which isMedia returns true give a mediaId. For example, 3 media
            // among 5 resources give a long[] of 3.
            List<Long> items = new ArrayList<>();
            for (int i = 0, size = resources.size(); i < size; i++) {
                Resource item = resources.get(i);
                if (item.isMedia()) {
                    items.add(item.mediaId);
                }
            }
            // The boxed Long values are copied into a primitive array to pass to gotoStoryTitle.
            long[] mediaIds = new long[items.size()];
            for (int i = 0, size = items.size(); i < size; i++) {
                mediaIds[i] = items.get(i);
            }
            // 4097 is the request code that onActivityResult handles as the returned title.
            ServiceLocator2.get(MusicalStoryProxy.class)
                    .gotoStoryTitle(StoryEditActivity.this, title, 4097, mediaIds);
        };
    }

    private Action1<Void> createMediaAction() {
        return aVoid -> {
            Analytics2.storyEditMedias();
            // The array is sized to the list so that toArray fills and returns this same array.
            Resource[] list = new Resource[resources.size()];
            ServiceLocator2.get(MusicalStoryProxy.class)
                    .gotoStoryMedias(StoryEditActivity.this, resources.toArray(list), 4098);

        };
    }

    private Action1<Void> createQuitAction() {
        return aVoid -> new MaterialDialog.Builder(StoryEditActivity.this)
                .content(R.string.stories_alert_willQuit_subtitle)
                .positiveText(R.string.general_confirm)
                .negativeText(R.string.general_cancel)
                .onNegative((dialog, which) -> DialogUtils.dismiss(dialog))
                .onPositive((dialog, which) -> {
                    // Confirming the dialog leaves without saving and reports RESULT_CANCELED to
                    // the caller. Cancelling the dialog only closes it.
                    setResult(RESULT_CANCELED);
                    finish();
                })
                .build()
                .show();
    }

    private Action1<Void> createBgmAction() {
        return aVoid -> {
            Analytics2.storyEditBgm();
            BgmPickerFragment bgmPickerFragment = new BgmPickerFragment();
            Bundle args = new Bundle();
            // The picker receives the current bgmId so it can show the current choice.
            args.putInt("bgmId", bgmId);
            bgmPickerFragment.setArguments(args);
            bgmPickerFragment.setSelectListener(new BgmPickerFragment.BgmSelectListener() {
                @Override
                public void onSelected(int id) {
                    bgmId = id;
                    refreshPreview();
                }

                @Override
                public void onCleared() {
                    // After previews that left the saved bgmId untouched, clearing rebuilds the
                    // preview with the stored value.
                    refreshPreview();
                }
            });
            // The picker is added on top of android.R.id.content. commitAllowingStateLoss lets the
            // transaction go through even after the activity's state has been saved.
            getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_in_right,
                    R.anim.slide_out_right, R.anim.slide_in_right, R.anim.slide_out_right)
                    .add(android.R.id.content, bgmPickerFragment).commitAllowingStateLoss();
        };
    }
}
