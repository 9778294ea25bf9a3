/*
 * Implements the module's service, registered under the route path in its annotation. Most goto
 * methods build an explicit Intent for one of the module's activities, put some of their arguments
 * on it as extras, and start it through Navigator. gotoStream instead hands a stream id to
 * Navigator.openStream. The provide methods hand out fragments. The only state is one
 * PublishSubject of Integer values, which getBGMChangeEvent shares with subscribers. init does
 * nothing, so the calls need no set order.
 */
package lorriren.music.module_service;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.ArrayList;
import java.util.List;

import lorriren.Navigator;
import lorriren.activity.StoryAddActivity;
import lorriren.activity.StoryEditActivity;
import lorriren.activity.StoryListFragment;
import lorriren.model.data.Resource;
import lorriren.music.feature.RecommendStoryActivity;
import lorriren.music.feature.SampleStoryPlayActivity;
import lorriren.presentation.module.service.MusicalStoryService;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.subjects.PublishSubject;

/** The musical story module's service: its screens, its story list, and the background music changes. */
@Route(path = "/musicalstory/service")
public class MusicalStoryServiceImpl implements MusicalStoryService {
    /**
     * A PublishSubject passes on only the values emitted after a subscriber joins, so late
     * subscribers miss earlier changes.
     */
    private final PublishSubject<Integer> bgmChangeEvent = PublishSubject.create();

    @Override
    public void init(Context context) {
    }

    /** A new story, opened empty in the story editor. */
    @Override
    public void gotoNewStory(Context context, String from) {
        // The Intent carries no extras, so the editor starts with no media.
        Navigator.startActivity(context, new Intent(context, StoryEditActivity.class));
    }

    @Override
    public void gotoStoryMedias(Context context, Resource[] resources, int position) {
        // The array travels under the extra key "resources", and the receiver must read it with
        // that same key.
        Navigator.startActivity(context, new Intent(context, StoryAddActivity.class).putExtra("resources", resources));
    }

    /** A new story of the media of these keys, in the story editor. */
    @Override
    public void gotoNewStory(Context context, String[] keys, String videoTitle, int width, boolean forEdit,
            int keepState, String from) {
        // Only the keys array goes on the Intent, under "keys".
        Navigator.startActivity(context, new Intent(context, StoryEditActivity.class).putExtra("keys", keys));
    }

    /** The story that a recommendation card proposes, of these media, music and theme, in its preview page. */
    @Override
    public void gotoRecommendStory(Context context, long cardId, String title, List<String> mediaIds, String themeId,
            int bgmId, Parcelable schema) {
        // mediaIds is copied into an ArrayList because putStringArrayListExtra takes that type, so
        // a null list throws here. cardId is put as a long and bgmId as an int, so readers need
        // the matching typed getters.
        Navigator.startActivity(context, new Intent(context, RecommendStoryActivity.class).putExtra("card_id", cardId)
                .putExtra("title", title).putStringArrayListExtra("media_id", new ArrayList<>(mediaIds))
                .putExtra("theme_id", themeId).putExtra("bgm_id", bgmId).putExtra("extra.schema", schema));
    }

    @Override
    public Fragment provideStoryListFragment() {
        // Each call makes a new fragment, so each caller gets its own instance.
        return new StoryListFragment();
    }

    @Override
    public Fragment provideStoryBGMListFragment() {
        // Callers get null here and must check for it before adding the result to a layout.
        return null;
    }

    @Override
    public void gotoPlaySampleStory(Context context, String title, String path) {
        // The path reaches the player as the "play_url" extra.
        Navigator.startActivity(context, new Intent(context, SampleStoryPlayActivity.class).putExtra("play_url", path));
    }

    @Override
    public PublishSubject<Integer> getBGMChangeEvent() {
        // The same subject is returned on every call, so all callers share one stream. Because the
        // Subject type is exposed, any holder can also emit on it.
        return bgmChangeEvent;
    }

    @Override
    public void setStoryBGMListFragmentListener(Fragment fragment, Action1<Integer> onItemSelectedListener,
            Action0 onCloseButtonClickListener) {
    }

    @Override
    public void gotoStream(Context context, long streamId, boolean resetDefault, String enterFrom) {
        Navigator.openStream(context, streamId);
    }
}
