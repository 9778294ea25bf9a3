package lorriren.music.feature;

import android.content.Intent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lorriren.AccountManager;
import lorriren.model.AppModel;
import lorriren.model.StoryModel;
import lorriren.model.api.response.NStoryTemplate;
import lorriren.model.data.Resource;
import lorriren.model.data.Story;
import lorriren.model.data.StoryTheme;
import lorriren.presentation.ServiceLocator;
import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * The story that the template, preview and result pages work on: its pictures, theme, music and
 * title. The pages of one flow share it: each looks it up by the page class that owns it, and the
 * owner's release() ends it. Saving, loading and deleting go to the session's story model.
 */
public class StoriesRepository {
    private static final Map<String, StoriesRepository> REPOSITORIES = new HashMap<>();

    private final String key;
    public List<Resource> resources = new ArrayList<>();
    private List<StoryTheme> loadedThemes = new ArrayList<>();
    private String from = "";
    private String themeId;
    private String themeTitle;
    private String title = "";
    private long storyId = -1;
    private boolean instanceShare;
    private int bgmId = -1;

    private StoriesRepository(String key) {
        this.key = key;
    }

    /** The repository that the page class owner holds, made on first use. */
    public static StoriesRepository fromIntent(Intent intent, Class<?> owner) {
        synchronized (REPOSITORIES) {
            StoriesRepository repository = REPOSITORIES.get(owner.getName());
            if (repository == null) {
                repository = new StoriesRepository(owner.getName());
                REPOSITORIES.put(owner.getName(), repository);
            }
            return repository;
        }
    }

    /** The repository of a story that the owner page starts: the preview and result pages after it go on with it. */
    public static StoriesRepository obtain(Intent intent, Class<?> owner) {
        StoriesRepository repository = fromIntent(intent, owner);
        synchronized (REPOSITORIES) {
            REPOSITORIES.put(StoryPreviewActivity.class.getName(), repository);
        }
        return repository;
    }

    /** Holds this repository under its owner again, after a later page released it. */
    public void resume() {
        synchronized (REPOSITORIES) {
            REPOSITORIES.put(key, this);
        }
    }

    public void release() {
        synchronized (REPOSITORIES) {
            REPOSITORIES.values().removeIf(held -> held == this);
        }
    }

    /** The story is saved: the flow that made it is over. */
    public void onStorySaved() {
        release();
    }

    private static StoryModel storyModel() {
        return ServiceLocator.getInstance().get("session_story_model");
    }

    /** The themes of the stored template, kept for getLoadedThemes. */
    public Observable<List<StoryTheme>> getThemes() {
        return Observable.fromCallable(() -> {
            loadedThemes = storyModel().getThemeList();
            return loadedThemes;
        }).subscribeOn(Schedulers.io());
    }

    public List<StoryTheme> getLoadedThemes() {
        return loadedThemes;
    }

    /** The template as the server has it now. */
    public Observable<NStoryTemplate> fetchTemplate() {
        return storyModel().getTemplateList();
    }

    public Observable<Story> loadStory() {
        return storyModel().getStory(storyId);
    }

    public Observable<Void> delete() {
        return storyModel().deleteStory(storyId);
    }

    /** Saves the pictures with the chosen theme, music and title as a new story. */
    public Observable<Story> createStory() {
        return storyModel().newStory(title, resourceIds(), bgmId, themeId);
    }

    /** The page of the story being made, before it is saved. */
    public String getStoryUrl() {
        return storyModel().previewStory(storyId, resourceIds(), bgmId, themeId);
    }

    /** The page of the story with its title. */
    public String getPreviewUrl() {
        return storyModel().buildWebUrl(storyId, resourceIds(), bgmId, themeId, title);
    }

    private List<String> resourceIds() {
        List<String> ids = new ArrayList<>(resources.size());
        for (Resource resource : resources) {
            ids.add(resource.id);
        }
        return ids;
    }

    public int getMaxCount() {
        return AccountManager.getInstance().getInt(AppModel.ConfigKeys.StoryImagesMaxCount);
    }

    public List<Resource> getSelectedItems() {
        return resources;
    }

    public Resource[] getResourceList() {
        return resources.toArray(new Resource[0]);
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setFromSource(String from) {
        this.from = from;
    }

    public String getFrom() {
        return from;
    }

    public String getSource() {
        return from;
    }

    public String getTrackingSource() {
        return from;
    }

    public void setThemeId(String themeId) {
        this.themeId = themeId;
    }

    public String getTemplateId() {
        return themeId;
    }

    public void setThemeTitle(String themeTitle) {
        this.themeTitle = themeTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getStoryId() {
        return storyId;
    }

    public void setStoryId(long storyId) {
        this.storyId = storyId;
    }

    public void setInstanceShare(boolean instanceShare) {
        this.instanceShare = instanceShare;
    }

    public int getBgmId() {
        return bgmId;
    }

    public void setBgmId(int bgmId) {
        this.bgmId = bgmId;
    }
}
