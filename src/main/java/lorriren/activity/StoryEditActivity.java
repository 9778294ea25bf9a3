/*
 * Edits a story made of a title, up to twelve photo resources, a background music id and a
 * template id. After each change it loads a preview URL built from these fields into a web view.
 * onCreate wires the screen's click streams to actions, then does one of three things: it opens
 * the photo picker, loads the story named by the "id" extra, or resolves the media keys passed in
 * the "keys" extra. The music, title and photo sub-screens report back through onActivityResult,
 * which updates the shared fields and calls reloadPreview. Save creates a new story when storyId
 * is -1 and updates the existing one otherwise.
 */
package lorriren.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import androidx.annotation.NonNull;
import androidx.core.util.Pair;
import android.text.TextUtils;

import lorriren.App;
import lorriren.model.AppModel;
import lorriren.model.StoryModel;
import lorriren.model.data.MediaKey;
import lorriren.model.data.Resource;
import lorriren.model.data.Story;
import lorriren.model.data.StoryBgm;
import lorriren.model.data.StoryTheme;
import lorriren.presenters.Presenters;
import lorriren.presenters.StoryPresenters;
import lorriren.ui.MvpActivity;
import lorriren.ui.presenter.StoryEditPresenter;
import lorriren.ui.screen.StoryEditScreen;
import lorriren.util.NavUtils;
import lorriren.util.analytics.AnalyticKit;
import lorriren.util.rx.observable.ProgressDialogSubscriber;
import lorriren.util.rx.observable.ToastErrorSubscriber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

import solid.util.OsUtils;
import solid.util.ToastUtils;

import tc.lorriren.R;

public class StoryEditActivity extends MvpActivity<StoryEditPresenter, StoryEditScreen> {
    /**
     * Request codes passed to the music, title and photo sub-screens and matched again in
     * onActivityResult; the pick result is handled under code 100 instead.
     */
    public static final int RC_MUSIC = 4096;
    public static final int RC_TITLE = 4097;
    public static final int RC_MEDIAS = 4098;
    StoryModel storyModel;
    String title = "";
    List<Resource> resources = new ArrayList<>();
    /**
     * -1 means no background music; onActivityResult accepts -1 as an explicit choice without
     * looking it up in the bgm list.
     */
    int bgmId = -1;
    /**
     * Starts empty and is set to the first theme's id in onCreate, before any preview is loaded.
     */
    String templateId = "";
    /**
     * -1 marks a new story: onCreate then picks or resolves photos instead of loading, and save
     * calls newStory instead of updateStory.
     */
    long storyId = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_story_edit);
        screen = new StoryEditScreen(getWindow().getDecorView());
        presenter = new StoryEditPresenter();
        // The story model comes from the app-wide bean registry under the session key; every load,
        // save and preview URL below goes through it.
        storyModel = (StoryModel) App.getInstance().getBean("session_story_model");

        connect(screen.bgmClick, provideBgmClickAction());
        connect(screen.mediasClick, provideMediasClickAction());
        connect(screen.titleClick, provideTitleClickAction());
        connect(screen.cancelClick, provideCancelClickAction());
        connect(screen.saveClick, provideSaveClickAction());
        // Picking a template only records its id and refreshes the preview; nothing is saved until
        // the save click.
        connect(screen.tmplSelect, new Action1<String>() {
                    @Override
                    public void call(String templateId) {
                        AnalyticKit.storyEditTemplate();

                        StoryEditActivity.this.templateId = templateId;
                        reloadPreview();
                    }
                }
        );

        // Defaults to -1 when the intent has no id extra, which selects the new-story paths below.
        storyId = getIntent().getLongExtra("id", -1);
        String[] keys = getIntent().getStringArrayExtra("keys");

        final List<StoryTheme> themeList = storyModel.getThemeList();
        screen.adapter.setTemplates(themeList);
        // Without any theme there is no template to preview with, so the else branch toasts and
        // closes the activity.
        if (themeList.size() > 0) {
            templateId = themeList.get(0).id;

            // An id takes precedence and any keys extra is then ignored; with neither an id nor
            // keys, the photo picker opens so photos are chosen first.
            if (keys == null || storyId != -1) {
                if (storyId == -1) {
                    PickActivity.startActivity(this, "选择照片（最多12张）",
                            true, new ArrayList(), false);

                    AnalyticKit.storyChooseNext();
                } else {
                    // load the existing story for editing
                    storyModel.getStory(storyId)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1<Story>() {
                                @Override
                                public void call(Story story) {
                                    // Copying the saved settings into the fields makes later edits
                                    // and updateStory start from the stored story.
                                    bgmId = story.bgmId;
                                    templateId = story.themeId;
                                    title = story.title;
                                    resources = story.resources;
                                    // Highlights the story's theme in the template list; if its id
                                    // is not in the list, nothing is selected here but templateId
                                    // still holds the story's value.
                                    int length = themeList.size();
                                    for (int i = 0; i < length; i++) {
                                        if (themeList.get(i).id.equals(templateId)) {
                                            screen.adapter.select(i);
                                            break;
                                        }
                                    }
                                    reloadPreview();
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    // A story that cannot be loaded leaves nothing to edit, so the
                                    // error is shown and the activity closes.
                                    ToastUtils.show(StoryEditActivity.this, throwable.getMessage());
                                    finish();
                                }
                            });
                }
            } else {
                // create new story
                List<MediaKey> keyList = new ArrayList<>(keys.length);

                // Keys for which MediaKey.fromString returns null are skipped, so keyList can be
                // shorter than keys.
                for (String key: keys) {
                    MediaKey mediaKey = MediaKey.fromString(key);
                    if (mediaKey != null) {
                        keyList.add(mediaKey);
                    }
                }
                StoryPresenters.getResources(this, keyList)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Pair<String, List<Resource>>>() {
                                       @Override
                                       public void call(Pair<String, List<Resource>> result) {
                                           // Keeps only the first 12 in order; for example 15
                                           // resolved resources become items 0 to 11. subList
                                           // returns a view backed by the result list.
                                           if (result.second.size() > 12) {
                                               resources = result.second.subList(0, 12);
                                               ToastUtils.show(StoryEditActivity.this, "单个音乐相册最多支持12张照片，已选择前12张制作");
                                           } else {
                                               resources = result.second;
                                           }

                                           // result.first carries an optional message and is shown
                                           // only when non-empty.
                                           if (!TextUtils.isEmpty(result.first)) {
                                               ToastUtils.show(StoryEditActivity.this, result.first);
                                           }
                                           reloadPreview();
                                       }
                                   }
                                , new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        ToastUtils.show(StoryEditActivity.this, throwable.getMessage());
                                        finish();
                                    }
                                });
            }
            AnalyticKit.storyEditEnter();
        } else {
            ToastUtils.show(this, "加载音乐相册模版失败");
            finish();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Preview music plays only while the activity is in the foreground and pauses in onPause.
        screen.playMusic();
    }

    @Override
    protected void onPause() {
        super.onPause();
        screen.pauseMusic();
    }

    @Override
    protected void onDestroy() {
        if (screen.webView != null) {
            // Loading a blank page before destruction replaces the preview page still held by the
            // web view.
            screen.webView.loadUrl("about:blank");
        }
        super.onDestroy();
    }

    /**
     * Called after every change to title, resources, bgm or template. The bearer Authorization
     * header is added only when an access token exists, and the device headers only when OsUtils
     * returns non-empty values.
     */
    final void reloadPreview() {
        Map<String, String> h = new HashMap<>();
        String accessToken = ((AppModel) App.getInstance().getBean("app_model"))
                .getStringProperty(AppModel.Property.CurrentAccessToken);
        if (!TextUtils.isEmpty(accessToken)) {
            h.put("Authorization", "Bearer " + accessToken);
        }
        h.put("X-Api-Version", "20160315");

        String mac = OsUtils.getMacAddress(this);
        if (!TextUtils.isEmpty(mac)) {
            h.put("X-Device-Mac", mac);
        }
        String imei = OsUtils.getImei(this);
        if (!TextUtils.isEmpty(imei)) {
            h.put("X-Device-IMEI", imei);
        }
        // For a new story storyId is still -1 here, and the URL is built from the unsaved fields.
        screen.webView.loadUrl(storyModel.previewStory(storyId, getResourceIds(), bgmId, templateId), h);
    }

    @NonNull
    final List<String> getResourceIds() {
        // Ids keep the order of resources, so the preview and the saved story follow the on-screen
        // photo order.
        List<String> ids = new ArrayList<>(resources.size());
        for (Resource resource : resources) {
            ids.add(resource.id);
        }
        return ids;
    }

    @NonNull
    private Action1<Void> provideSaveClickAction() {
        return new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                AnalyticKit.storyEditSave();

                // Saving needs at least two resources; with zero or one it only shows a toast and
                // returns.
                if (resources.size() < 2) {
                    ToastUtils.show(StoryEditActivity.this, "最少需要选择两张照片");
                    return;
                }
                if (storyId == -1) {
                    storyModel.newStory(title, getResourceIds(), bgmId, templateId)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                    new ProgressDialogSubscriber<Story>(StoryEditActivity.this, new ProgressDialog(StoryEditActivity.this)
                                    )
                                            .next(new Action1<Story>() {
                                                @Override
                                                public void call(Story story) {
                                                    // Reports success to the caller, closes the editor
                                                    // and opens playback of the newly created story by
                                                    // its id.
                                                    setResult(RESULT_OK);
                                                    finish();
                                                    NavUtils.gotoStoryPlay(StoryEditActivity.this,
                                                            story.storyId);
                                                }
                                            }));
                } else {
                    storyModel.updateStory(storyId, title, getResourceIds(), bgmId, templateId)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                    new ProgressDialogSubscriber<Story>(StoryEditActivity.this, new ProgressDialog(StoryEditActivity.this)
                                    )
                                            .next(new Action1<Story>() {
                                                @Override
                                                public void call(Story story) {
                                                    setResult(RESULT_OK);
                                                    finish();
                                                }
                                            }));
                }
            }
        };
    }

    @NonNull
    private Action1<Void> provideTitleClickAction() {
        return new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Only resources with isMedia contribute their mediaId, which is copied into a
                // primitive long array; e.g. three resources of which two are media give an array
                // of two ids.
                int n = resources.size();

                AnalyticKit.storyEditTitle();

                List<Long> mediaIds = new ArrayList<>();
                for (int i = 0; i < n; i++) {
                    Resource r = resources.get(i);
                    if (r.isMedia()) {
                        mediaIds.add(r.mediaId);
                    }
                }
                long[] m = new long[mediaIds.size()];
                int s = mediaIds.size();
                for (int i = 0; i < s; i++) {
                    m[i] = mediaIds.get(i);
                }
                NavUtils.gotoStoryTitle(StoryEditActivity.this, title, RC_TITLE, m);
            }
        };
    }

    @NonNull
    private Action1<Void> provideMediasClickAction() {
        return new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                AnalyticKit.storyEditPhoto();

                // The array is sized to the list, so toArray fills it in place and the sub-screen
                // receives the current resources in order.
                Resource[] resourceArray = new Resource[resources.size()];
                NavUtils.gotoStoryMedias(StoryEditActivity.this, resources.toArray(resourceArray), RC_MEDIAS);
            }
        };
    }

    @NonNull
    private Action1<Void> provideCancelClickAction() {
        return new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Cancel closes without saving and reports RESULT_CANCELED to the caller.
                setResult(RESULT_CANCELED);
                finish();
            }
        };
    }

    @NonNull
    private Action1<Void> provideBgmClickAction() {
        return new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                AnalyticKit.storyEditBgm();

                // The current bgmId is passed so the music screen can show the present choice; its
                // answer arrives under RC_MUSIC.
                NavUtils.gotoStoryBgm(StoryEditActivity.this, bgmId, RC_MUSIC);
            }
        };
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results change state; any other result closes the activity only when it
        // is RESULT_CANCELED and no resources are loaded yet, e.g. when the first photo pick is
        // abandoned.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case RC_MUSIC:
                    // A missing id extra reads as 0 and is accepted only if the bgm list has an
                    // entry with id 0; -1 clears the music without a list lookup.
                    int newBgmId = data.getIntExtra("id", 0);
                    if (newBgmId == -1) {
                        bgmId = newBgmId;
                        reloadPreview();
                        break;
                    }
                    List<StoryBgm> bgmList = storyModel.getBgmList();
                    boolean found = false;
                    for (StoryBgm b : bgmList) {
                        if (b.id == newBgmId) {
                            found = true;
                            break;
                        }
                    }
                    // An id not found in storyModel's bgm list leaves bgmId unchanged and skips
                    // the reload.
                    if (found) {
                        bgmId = newBgmId;
                        reloadPreview();
                    } // ignore invalid bgm select
                    break;
                case RC_TITLE:
                    // The returned title replaces the current one as is and is applied to the
                    // preview right away.
                    title = data.getStringExtra("title");
                    reloadPreview();
                    break;
                case RC_MEDIAS:
                    Parcelable[] parcels = data.getParcelableArrayExtra("resources");
                    // Closes only when both the returned array and the current list are empty;
                    // e.g. 0 returned with 5 current clears the list to empty and reloads the
                    // preview.
                    if (parcels.length + resources.size() == 0) {
                        finish();
                    } else {
                        resources.clear();
                        for (Parcelable p : parcels) {
                            resources.add((Resource) p);
                        }
                        // Caps the list at 12 just as the pick and keys paths do.
                        resources = resources.size() > 12 ? resources.subList(0, 12) : resources;
                        reloadPreview();
                    }
                    break;
                // Code 100 carries a pick result parsed by Presenters.parsePickResult; its
                // resources are resolved and capped at 12 as with the keys extra, and errors are
                // shown as toasts.
                case 100:
                    StoryPresenters.getResources(this, Presenters.parsePickResult(requestCode, resultCode, data))
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new ToastErrorSubscriber<Pair<String, List<Resource>>>(this) {
                                @Override
                                public void onNext(Pair<String, List<Resource>> result) {
                                    if (result.second.size() > 12) {
                                        resources = result.second.subList(0, 12);
                                        ToastUtils.show(StoryEditActivity.this, "单个音乐相册最多支持12张照片，已选择前12张制作");
                                    } else {
                                        resources = result.second;
                                    }
                                    if (!TextUtils.isEmpty(result.first)) {
                                        ToastUtils.show(StoryEditActivity.this, result.first);
                                    }
                                    reloadPreview();
                                }
                            });

                    AnalyticKit.storyChooseNext();
                    break;
            }
        } else if (resultCode == RESULT_CANCELED && resources.size() == 0){
            finish();
        }
    }
}
