/*
 * Keeps the user's stories in step with the story API. Create, update, list, fetch and delete go
 * through StoryApi inside ObservableUtils.async, and each story they return is written into
 * storyCache so getStory can answer from memory. Create, update and delete also push an item on
 * storyChangeEvent so listeners can reload. Preview and play addresses are built locally from ids
 * without a request. Theme and background-music lists come from a template JSON read lazily on
 * first use, which prefers a copy saved in the cache directory over the bundled asset;
 * saveStoryTemplate replaces both the lists and that copy.
 */
package lorriren.model;

import android.content.Context;
import android.net.Uri;
import androidx.annotation.NonNull;
import androidx.core.util.Pair;
import android.text.TextUtils;
import android.util.Log;

import lorriren.model.api.internal.StaticApi;
import lorriren.model.api.internal.StoryApi;
import lorriren.model.api.response.NStoryList;
import lorriren.model.api.response.NStoryTemplate;
import lorriren.model.data.Pagination;
import lorriren.model.data.Story;
import lorriren.model.data.StoryBgm;
import lorriren.model.data.StoryTheme;
import lorriren.model.util.Jsons;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import rx.Observable;
import rx.functions.Func0;
import rx.subjects.PublishSubject;

import solid.infrastructure.AbsBean;
import solid.rx.ObservableUtils;
import solid.util.FileUtils;
import solid.util.Lists;

/**
 * Story model class
 */
public class StoryModel extends AbsBean {

    private static final String TAG = "StoryModel";
    private static final String HOST = "http://gallery.example";
    private static final String STORY_PREVIEW_URL = HOST + "/stories/preview?%s";
    private static final String STORY_PLAY_URL = HOST + "/stories/%d";
    private static final String TEMPLATE_FILE = "story_template.json";

    private final Context context;
    final StoryApi storyApi;
    final StaticApi staticApi;

    /**
     * Maps a story id to the latest Story seen from any call; new, update, list and get fill it,
     * and deleteStory removes single ids.
     */
    Map<Long, Story> storyCache = new HashMap<>(16);
    /**
     * Set after the first template read even when no template could be parsed, so a failed read is
     * not tried again.
     */
    private volatile boolean isInitDone = false;
    /**
     * Empty until a template with themes is read or saved; getThemeList hands out this list
     * itself, not a copy.
     */
    private List<StoryTheme> themeList = new ArrayList<>();
    private List<StoryBgm> bgmList = new ArrayList<>();

    /**
     * Emits null after a story is created, updated or deleted; list fetches and getStory never
     * emit.
     */
    public PublishSubject<Void> storyChangeEvent = PublishSubject.create();

    public StoryModel(@NonNull Context c, @NonNull StoryApi storyApi, @NonNull StaticApi staticApi) {
        context = c;
        this.storyApi = storyApi;
        this.staticApi = staticApi;
    }

    public Observable<Story> newStory(@NonNull final String title,
                                      @NonNull final List<String> resourceIds,
                                      final int bgmId, final String themeId) {
        return ObservableUtils.async(new Func0<Story>() {
            @Override
            public Story call() {
                Story story = storyApi.newStory(title, resourceIds, bgmId, themeId).data;
                // Cached under the id the server assigned, so a later getStory with that id needs
                // no request.
                storyCache.put(story.storyId, story);
                storyChangeEvent.onNext(null);
                return story;
            }
        });
    }

    public Observable<Story> updateStory(final long storyId,
                                         @NonNull final String title,
                                         @NonNull final List<String> resourceIds,
                                         final int bgmId, final String themeId) {
        return ObservableUtils.async(new Func0<Story>() {
            @Override
            public Story call() {
                Story story = storyApi.updateStory(storyId, title, resourceIds, bgmId, themeId).data;
                // Replaces any cached copy under the same id, so getStory returns the updated
                // version.
                storyCache.put(story.storyId, story);
                storyChangeEvent.onNext(null);
                return story;
            }
        });
    }

    /**
     * Saves the story that the recommendation card cardId proposes, as newStory does; the caller
     * reports what was done with the card.
     */
    public Observable<Story> createStory(long cardId, @NonNull String title, @NonNull List<String> resourceIds,
                                         int bgmId, String themeId) {
        return newStory(title, resourceIds, bgmId, themeId);
    }

    /**
     * The preview page of previewStory with the story's title added, for a story that may not be
     * saved yet (storyId -1).
     */
    @NonNull
    public String buildWebUrl(long storyId, @NonNull List<String> resourceIds, int bgmId, String themeId, String title) {
        String url = composePreviewUrl(storyId, resourceIds, bgmId, themeId);
        // Uri.encode escapes spaces and '&' in the title so it cannot split into extra parameters;
        // a null or empty title leaves the preview address unchanged.
        return TextUtils.isEmpty(title) ? url : url + "&title=" + Uri.encode(title);
    }

    @NonNull
    public String previewStory(long storyId, @NonNull List<String> resourceIds, int bgmId, String themeId) {
        return composePreviewUrl(storyId, resourceIds, bgmId, themeId);
    }

    @NonNull
    public String playStory(long storyId) {
        return composePlayUrl(storyId);
    }

    public Observable<Pair<List<Story>, Pagination>> getStoryList() {
        return ObservableUtils.async(new Func0<Pair<List<Story>, Pagination>>() {
            @Override
            public Pair<List<Story>, Pagination> call() {
                List<Story> list = new ArrayList<>(16);
                NStoryList response = storyApi.getStoryList();
                // Each listed story refreshes its cache entry; stories cached earlier but absent
                // from this response stay cached.
                for (Story story : response.data) {
                    list.add(story);
                    storyCache.put(story.storyId, story);
                }
                return Pair.create(list, response.pagination);
            }
        });
    }

    public Observable<Pair<List<Story>, Pagination>> getStoryList(@NonNull final String prev) {
        return ObservableUtils.async(new Func0<Pair<List<Story>, Pagination>>() {
            @Override
            public Pair<List<Story>, Pagination> call() {
                List<Story> list = new ArrayList<>(16);
                // Same as getStoryList() except that prev is passed to the API to choose the page.
                NStoryList response = storyApi.getStoryList(prev);
                for (Story story : response.data) {
                    list.add(story);
                    storyCache.put(story.storyId, story);
                }
                return Pair.create(list, response.pagination);
            }
        });
    }

    public Observable<NStoryTemplate> getTemplateList() {
        return ObservableUtils.async(new Func0<NStoryTemplate>() {
            @Override
            public NStoryTemplate call() {
                return staticApi.getStoryTemplate();
            }
        });
    }

    public Observable<Story> getStory(final long storyId) {
        return ObservableUtils.async(new Func0<Story>() {
            @Override
            public Story call() {
                // A cache hit returns without any request, so a server-side change made elsewhere
                // is not seen until the entry is replaced.
                Story story = storyCache.get(storyId);
                if (story == null) {
                    story = storyApi.getStory(storyId).data;
                    storyCache.put(storyId, story);
                }

                return story;
            }
        });
    }

    public Observable<Void> deleteStory(final long storyId) {
        return ObservableUtils.async(new Func0<Void>() {
            @Override
            public Void call() {
                storyApi.deleteStory(storyId);
                // Runs only after the API call returns; if the call throws, the cache entry and
                // the change event are left as they were.
                storyCache.remove(storyId);
                storyChangeEvent.onNext(null);
                return null;
            }
        });
    }

    @NonNull
    public List<StoryTheme> getThemeList() {
        checkInit();
        return themeList;
    }

    @NonNull
    public List<StoryBgm> getBgmList() {
        checkInit();
        return bgmList;
    }

    private void checkInit() {
        // The first call to getThemeList or getBgmList pays for the file read and parse on the
        // calling thread.
        if (!isInitDone) {
            initTemplate(context);
            isInitDone = true;
        }
    }

    private void initTemplate(Context context) {
        String json = readTemplateInfo(context);
        NStoryTemplate template = Jsons.parse(json, NStoryTemplate.class);

        // A missing or unparsable template keeps whatever lists are already held.
        if (template == null) {
            Log.e(TAG, "template is null");
            return;
        }

        // An empty or missing list in the template keeps the previous list instead of clearing it.
        if (!Lists.isEmpty(template.themes)) {
            themeList = template.themes;
        }

        if (!Lists.isEmpty(template.bgm)) {
            bgmList = template.bgm;
        }
    }

    @NonNull
    private String readTemplateInfo(Context context) {
        File file = new File(context.getCacheDir(), TEMPLATE_FILE);
        // A copy written by saveStoryTemplate takes precedence over the template bundled in the
        // assets.
        if (file.exists()) {
            try {
                return FileUtils.read(new FileInputStream(file));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            try {
                return FileUtils.read(context.getAssets().open(TEMPLATE_FILE));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Reached when either read fails; the exception is only printed, not rethrown.
        return "";
    }

    public void saveStoryTemplate(Context context, NStoryTemplate template) {
        if (template == null) {
            Log.e(TAG, "template is null");
            return;
        }

        // Same rule as initTemplate: only non-empty lists replace the held ones.
        if (!Lists.isEmpty(template.themes)) {
            themeList = template.themes;
        }

        if (!Lists.isEmpty(template.bgm)) {
            bgmList = template.bgm;
        }

        File file = new File(context.getCacheDir(), TEMPLATE_FILE);
        // Saved after the in-memory lists change, so a later first read by readTemplateInfo loads
        // this template instead of the asset.
        FileUtils.saveFile(Jsons.toJson(template, NStoryTemplate.class), file);
    }

    @NonNull
    private String composePreviewUrl(long storyId, @NonNull List<String> resourceIds, int bgmId, String themeId) {
        StringBuilder sb = new StringBuilder(128);
        if (storyId != -1) {
            sb.append("story_id=").append(storyId);
        }

        // A '&' goes before every pair except the first; for example, storyId 7 with ids [a, b]
        // gives story_id=7&resource_id=a&resource_id=b, and storyId -1 starts at resource_id=a.
        for (String resource : resourceIds) {
            if (sb.length() > 0) {
                sb.append("&");
            }
            sb.append("resource_id=").append(resource);
        }

        // bgmId -1 means no music; bgmId 3 with themeId t appends &bgm_id=3&theme_id=t.
        if (bgmId != -1) {
            sb.append("&bgm_id=").append(bgmId);
        }

        if (!TextUtils.isEmpty(themeId)) {
            sb.append("&theme_id=").append(themeId);
        }

        // The joined pairs fill the %s after the '?' of STORY_PREVIEW_URL.
        return String.format(Locale.getDefault(), STORY_PREVIEW_URL, sb.toString());
    }

    @NonNull
    private String composePlayUrl(long storyId) {
        // Locale.US keeps the %d story id in ASCII digits whatever the device language.
        return String.format(Locale.US, STORY_PLAY_URL, storyId);
    }

}
