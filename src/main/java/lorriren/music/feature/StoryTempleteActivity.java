/*
 * Runs the screen where the user picks a story theme for media they have chosen. In onCreate it
 * obtains the shared StoriesRepository from the launching intent, builds a StoryTempleteScreen,
 * and routes that screen's refresh and theme subjects back into this activity. Media comes either
 * as key strings in the intent, which are parsed and loaded at once, or from a picker started for
 * result, whose answer arrives in onActivityResult; both paths write the loaded resources into the
 * repository. Choosing a theme stores its id and title in the same repository before the edit
 * screen opens, and the repository is resumed and released along with the activity.
 */
package lorriren.music.feature;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.AccountManager;
import lorriren.ActivityResultParser;
import lorriren.ActivitySubscriber;
import lorriren.ActivityTransition;
import lorriren.Analytics2;
import rx.schedulers.Schedulers;
import lorriren.Navigator;
import rx.android.schedulers.AndroidSchedulers;
import lorriren.ServiceLocator2;
import rx.Subscriber;
import rx.functions.Action1;
import lorriren.common.util.CollectionUtils;
import lorriren.common.util.ToastUtils;
import lorriren.model.api.response.NStoryTemplate;
import lorriren.model.data.MediaKey;
import lorriren.model.data.Resource;
import lorriren.model.data.StoryTheme;
import lorriren.music.R;
import lorriren.presentation.module.proxy.MusicalStoryProxy;
import lorriren.presentation.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class StoryTempleteActivity extends BaseActivity {
    /**
     * Hot-patch hook read by every PatchProxy guard in this class: when PatchProxy.isSupport
     * reports a patch for a method, the call is handed to accessDispatch and the method body is
     * skipped.
     */
    public static ChangeQuickRedirect patchRedirect;
    StoryTempleteScreen screen;
    StoriesRepository storiesRepository;

    /**
     * Stays true until a theme is chosen; while it is true, onResume applies ActivityTransition,
     * so coming back from the edit screen skips it.
     */
    boolean checkOnResume = true;
    /**
     * Source tag from the "from" extra, passed to the repository and to analytics; onCreate
     * overwrites this default with the extra, which is null when the launcher did not set it.
     */
    String fromSource = "";

    /**
     * Starts the activity with only a source tag, so initFromKeysOrPick finds no keys and opens
     * the media picker.
     */
    public static void start(Context context, String from) {
        if (PatchProxy.isSupport(new Object[]{context, from}, null, patchRedirect, true, 5427, new Class[]{Context.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, from}, null, patchRedirect, true, 5427, new Class[]{Context.class, String.class}, Void.TYPE);
            return;
        }
        Intent intent = new Intent(context, StoryTempleteActivity.class);
        intent.putExtra("from", from);
        Navigator.startActivity(context, intent);
    }

    /**
     * Starts the activity with media key strings; a non-empty array makes initFromKeysOrPick load
     * those keys directly instead of opening the picker.
     */
    public static void startWithKeys(Context context, String[] keys, int resId, String from) {
        if (PatchProxy.isSupport(new Object[]{context, keys, new Integer(resId), from}, null, patchRedirect, true, 5428, new Class[]{Context.class, String[].class, Integer.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, keys, new Integer(resId), from}, null, patchRedirect, true, 5428, new Class[]{Context.class, String[].class, Integer.TYPE, String.class}, Void.TYPE);
            return;
        }
        Intent intent = new Intent(context, StoryTempleteActivity.class);
        intent.putExtra("keys", keys);
        intent.putExtra("from", from);
        Navigator.startActivity(context, intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, patchRedirect, false, 5429, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, patchRedirect, false, 5429, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_story_templete_select);
        setToolbar(true, R.string.stories_templete);
        this.fromSource = getIntent().getStringExtra("from");
        // The layout must be set first because the screen binds its views from the activity, and
        // the screen must exist before initRepository, whose theme subscription calls showThemes
        // on it.
        this.screen = new StoryTempleteScreen(this);
        initRepository();
        // setFrom needs the repository, so it has to follow initRepository.
        this.storiesRepository.setFrom(this.fromSource);
        bindListeners();
        // Runs last because it reads the repository's max count and may draw already loaded themes
        // on the screen.
        initFromKeysOrPick();
    }

    private void initRepository() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 5430, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 5430, new Class[0], Void.TYPE);
            return;
        }
        // Looks up the repository for this intent and activity class; a null result stops creation
        // with IllegalStateException, since every later step uses the repository.
        this.storiesRepository = StoriesRepository.obtain(getIntent(), StoryTempleteActivity.class);
        if (this.storiesRepository == null) {
            throw new IllegalStateException("this activity can not access storiesRepository");
        }
        // Each theme list the repository emits is handed to showThemes on the main thread for as
        // long as the observable keeps emitting.
        this.storiesRepository.getThemes().observeOn(AndroidSchedulers.mainThread()).forEach(this::showThemes);
    }

    /**
     * Shared display rule: an empty list shows a toast and the empty-state panel, otherwise the
     * panel is hidden and the adapter's themes are replaced.
     */
    final void showThemes(List<StoryTheme> themes) {
        if (CollectionUtils.isEmpty(themes)) {
            ToastUtils.show((Context) this, R.string.stories_toast_didNotLoadTheme_title);
            this.screen.showEmptyState(true);
            return;
        }
        this.screen.showEmptyState(false);
        this.screen.adapter.setThemes(themes);
    }

    private void bindListeners() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 5431, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 5431, new Class[0], Void.TYPE);
            return;
        }
        // Refresh clicks trigger a new fetch, and grid taps select the tapped theme.
        connect(this.screen.refreshSubject, (Action1<Void>) this::reloadThemes);
        connect(this.screen.themeSubject, (Action1<StoryTheme>) this::onThemeSelected);
    }

    final void reloadThemes(Void vv) {
        fetchThemes();
    }

    final void onThemeSelected(StoryTheme t) {
        selectTheme(t.id, t.title);
    }

    private void selectTheme(String themeId, String title) {
        if (PatchProxy.isSupport(new Object[]{themeId, title}, this, patchRedirect, false, 5432, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{themeId, title}, this, patchRedirect, false, 5432, new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        // Clearing the flag before leaving means the transition is not applied again when the user
        // returns from the edit screen.
        this.checkOnResume = false;
        // Id and title go into the shared repository before navigation, so both are set by the
        // time the edit screen starts.
        this.storiesRepository.setThemeId(themeId);
        this.storiesRepository.setThemeTitle(title);
        Navigator.startStoryEdit(this);
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 5433, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 5433, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        if (this.checkOnResume) {
            ActivityTransition.apply((Context) this);
        }
        // The repository is assigned only in initRepository, so the null check keeps onResume from
        // failing if it was never set.
        if (this.storiesRepository != null) {
            this.storiesRepository.resume();
        }
    }

    @Override
    public void onRestart() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 5434, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 5434, new Class[0], Void.TYPE);
            return;
        }
        super.onRestart();
    }

    /**
     * Reloads templates only for a signed-in user; with no current user the call does nothing and
     * the screen keeps whatever it already shows.
     */
    private void fetchThemes() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 5435, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 5435, new Class[0], Void.TYPE);
        } else if (AccountManager.getInstance().getCurrentUser() != null) {
            // The template response is mapped to its theme list through themesOf and delivered on
            // the main thread; no subscribeOn is set, so the fetch runs on whatever scheduler the
            // repository's observable uses.
            this.storiesRepository.fetchTemplate().map(StoryTempleteActivity::themesOf).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onNext(Object o) {
                    showThemes((List) o);
                }

                // Same rule as the activity's showThemes, applied to the outer activity's screen.
                public void showThemes(List<StoryTheme> themes) {
                    if (PatchProxy.isSupport(new Object[]{themes}, this, patchRedirect, false, 5445, new Class[]{List.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{themes}, this, patchRedirect, false, 5445, new Class[]{List.class}, Void.TYPE);
                        return;
                    }
                    if (CollectionUtils.isEmpty(themes)) {
                        ToastUtils.show((Context) StoryTempleteActivity.this, R.string.stories_toast_didNotLoadTheme_title);
                        StoryTempleteActivity.this.screen.showEmptyState(true);
                        return;
                    }
                    StoryTempleteActivity.this.screen.showEmptyState(false);
                    StoryTempleteActivity.this.screen.adapter.setThemes(themes);
                }

                // Completion needs no action because the list was already shown in onNext.
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    if (PatchProxy.isSupport(new Object[]{e}, this, patchRedirect, false, 5444, new Class[]{Throwable.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{e}, this, patchRedirect, false, 5444, new Class[]{Throwable.class}, Void.TYPE);
                        return;
                    }
                    // A failed fetch is handled like an empty result: a toast plus the empty-state
                    // panel.
                    ToastUtils.show((Context) StoryTempleteActivity.this, R.string.stories_toast_didNotLoadTheme_title);
                    StoryTempleteActivity.this.screen.showEmptyState(true);
                }
            });
        }
    }

    /**
     * Target of the map step in fetchThemes; it pulls the theme list out of the template response.
     */
    static final List<StoryTheme> themesOf(NStoryTemplate service) {
        return service.themes;
    }

    private void initFromKeysOrPick() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 5436, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 5436, new Class[0], Void.TYPE);
            return;
        }
        // Set by startWithKeys; when it is absent or empty, the picker branch below runs instead.
        String[] keys = getIntent().getStringArrayExtra("keys");
        if (keys != null && keys.length > 0) {
            // Shows any themes the repository already holds while the resources are still loading.
            showSelectedModels();
            List<MediaKey> mediaKeys = new ArrayList(keys.length);
            // Keys that MediaKey.parse cannot read come back null and are dropped, so three keys
            // with one unreadable one give a list of two.
            for (String s : keys) {
                MediaKey mediaKey = MediaKey.parse(s);
                if (mediaKey != null) {
                    mediaKeys.add(mediaKey);
                }
            }
            // Resources load on the io scheduler and are delivered on the main thread to a
            // subscriber tied to this activity.
            Navigator.loadResources(this, mediaKeys).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ActivitySubscriber(this) {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onNext(Object o) {
                    applyResult((Pair) o);
                }

                public void applyResult(Pair<String, List<Resource>> data) {
                    if (PatchProxy.isSupport(new Object[]{data}, this, patchRedirect, false, 5446, new Class[]{Pair.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{data}, this, patchRedirect, false, 5446, new Class[]{Pair.class}, Void.TYPE);
                        return;
                    }
                    // The pair's first value is a message for the user, shown only when it is
                    // non-empty; the second is the list of loaded resources.
                    if (!TextUtils.isEmpty((CharSequence) data.first)) {
                        ToastUtils.showText(StoryTempleteActivity.this, data.first);
                    }
                    List<Resource> selectedResources = (List) data.second;
                    // The repository's resource list is replaced by the loaded list, not added to.
                    StoryTempleteActivity.this.storiesRepository.resources = selectedResources;
                }
            });
            // Returning here keeps the picker from opening when keys were supplied.
            return;
        }
        // Without keys, opens the media picker for result, with a title formatted from the
        // repository's maximum count; the picker's answer comes back through onActivityResult.
        ServiceLocator2.get(MusicalStoryProxy.class).startPickActivityForResult(this, getString(R.string.stories_collection_addStoryView_header, new Object[]{Integer.valueOf(this.storiesRepository.getMaxCount())}), true, false, true);
        // Records a visit with the source tag at the photopick step.
        Analytics2.trackStory("visit", this.storiesRepository.getFrom(), "photopick");
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 5437, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 5437, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        // The repository is released after super.onDestroy, so nothing in this activity may use it
        // afterwards.
        this.storiesRepository.release();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, patchRedirect, false, 5438, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, patchRedirect, false, 5438, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
        } else if (resultCode != RESULT_OK) {
            // A cancelled result also finishes this activity, so backing out of the picker closes
            // the theme screen; other non-OK codes are ignored.
            if (resultCode == RESULT_CANCELED) {
                finish();
            }
        } else {
            // Already loaded themes are shown for any successful result, before the request code
            // is checked.
            showSelectedModels();
            switch (requestCode) {
                // Only request code 100 loads media, with its keys parsed from the result intent
                // by ActivityResultParser; any other code returns after showSelectedModels.
                case 100:
                    Navigator.loadResources(this, ActivityResultParser.parseMediaKeys(requestCode, resultCode, data)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ActivitySubscriber(this) {
                        public static ChangeQuickRedirect patchRedirect;

                        @Override
                        public void onNext(Object o) {
                            applyResult((Pair) o);
                        }

                        public void applyResult(Pair<String, List<Resource>> data) {
                            if (PatchProxy.isSupport(new Object[]{data}, this, patchRedirect, false, 5447, new Class[]{Pair.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{data}, this, patchRedirect, false, 5447, new Class[]{Pair.class}, Void.TYPE);
                                return;
                            }
                            if (!TextUtils.isEmpty((CharSequence) data.first)) {
                                ToastUtils.showText(StoryTempleteActivity.this, data.first);
                            }
                            List<Resource> selectedResources = (List) data.second;
                            // As in the key path, the loaded list replaces the repository's
                            // resources.
                            StoryTempleteActivity.this.storiesRepository.resources = selectedResources;
                        }
                    });
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Draws themes the repository has already loaded and logs the modelchoose step; when none are
     * loaded it leaves the screen as it is and logs nothing.
     */
    private void showSelectedModels() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 5439, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 5439, new Class[0], Void.TYPE);
        } else if (!CollectionUtils.isEmpty(this.storiesRepository.getLoadedThemes())) {
            this.screen.showEmptyState(false);
            this.screen.adapter.setThemes(this.storiesRepository.getLoadedThemes());
            Analytics2.trackStory("visit", this.storiesRepository.getFrom(), "modelchoose");
        }
    }
}
