/*
 * A story contract that ARouter can supply through IProvider; besides its goto calls it hands out
 * Fragments, a PublishSubject of Integer events and a way to attach listeners to a Fragment.
 */
package lorriren.presentation.module.service;

import android.content.Context;
import android.os.Parcelable;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.template.IProvider;

import rx.functions.Action0;
import rx.functions.Action1;
import rx.subjects.PublishSubject;
import lorriren.model.data.Resource;

import java.util.List;

public interface MusicalStoryService extends IProvider {
    void gotoNewStory(Context context, String story);

    void gotoStoryMedias(Context context, Resource[] resources, int resources_position);

    void gotoNewStory(Context context, String[] videoFilesArray, String videoTitle, int width, boolean forEdit,
        int keepState, String from);

    void gotoRecommendStory(Context context, long theme_id, String theme_title, List<String> blob_ids, String from,
        int width, Parcelable parcelable);

    Fragment provideStoryListFragment();

    Fragment provideStoryBGMListFragment();

    void gotoPlaySampleStory(Context context, String title, String path);

    /**
     * A PublishSubject is hot: a subscriber gets only the Integer values emitted after it
     * subscribes, and any holder of it can also push values in.
     */
    PublishSubject<Integer> getBGMChangeEvent();

    /**
     * Attaches an Action1 that receives an Integer and an argumentless Action0 to whichever
     * Fragment the caller passes in.
     */
    void setStoryBGMListFragmentListener(
        Fragment fragment, Action1<Integer> onItemSelectedListener, Action0 onCloseButtonClickListener);

    void gotoStream(Context context, long streamId, boolean resetDefault, String enterFrom);
}
