/*
 * Runs the final step of the story flow: it rebuilds the StoriesRepository from the launching
 * intent, shows StoryResultScreen's loading state, and asks the repository to create the story. On
 * success it records analytics, marks the story saved, sets up sharing, loads the shared cover and
 * asks for the earlier flow activities to finish. On failure, or after 30 seconds, it shows a
 * toast, records a failed attempt and finishes itself. The subscription is kept so onDestroy can
 * cut off results that arrive after the activity is gone.
 */
package lorriren.music.feature;

import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.AccountManager;
import lorriren.Analytics2;
import lorriren.BeanKeys;
import rx.android.schedulers.AndroidSchedulers;
import lorriren.ServiceLocator;
import lorriren.ServiceLocator2;
import rx.Subscriber;
import rx.Subscription;
import lorriren.common.util.IntentUtils;
import lorriren.common.util.ToastUtils;
import lorriren.model.AppModel;
import lorriren.model.data.Story;
import lorriren.music.R;
import lorriren.presentation.module.proxy.MusicalStoryProxy;
import lorriren.presentation.ui.BaseActivity;

import java.util.concurrent.TimeUnit;

public class StoryResultActivity extends BaseActivity {
    public static ChangeQuickRedirect patchRedirect;
    StoryResultScreen screen;
    StoriesRepository storiesRepository;
    /**
     * Kept only so onDestroy can unsubscribe; null until generateStory runs.
     */
    Subscription storySubscription;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, patchRedirect, false, 5407, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, patchRedirect, false, 5407, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        // The layout must be set before StoryResultScreen binds its views from this activity, and
        // the repository must exist before generateStory uses it.
        setContentView(R.layout.activity_story_result);
        setToolbar(true, 0);

        initStoriesRepository();
        screen = new StoryResultScreen(this);
        generateStory();
    }

    private void generateStory() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 5408, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 5408, new Class[0], Void.TYPE);
            return;
        }
        // timeout turns a creation slower than 30 seconds into onError, and observeOn moves every
        // callback to the main thread because they touch views and finish the activity.
        storySubscription = storiesRepository.createStory()
            .timeout(30, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Subscriber<Story>() {
                public static ChangeQuickRedirect patchRedirect;
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    if (PatchProxy.isSupport(new Object[]{e}, this, patchRedirect, false, 5414, new Class[]{Throwable.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{e}, this, patchRedirect, false, 5414, new Class[]{Throwable.class}, Void.TYPE);
                        return;
                    }
                    // Failure path: toast, record the attempt with 0 in the last slot (the success
                    // path records 1), then close this screen.
                    ToastUtils.show(StoryResultActivity.this, R.string.stories_alert_didNotSave_title);
                    Analytics2.trackEvent("makeStory", storiesRepository.getSelectedItems().size(), storiesRepository.getTemplateId(), 0, 0);
                    finish();
                }

                @Override
                public void onNext(Story story) {
                    onStoryCreated(story);
                }

                public void onStoryCreated(Story story) {
                    if (PatchProxy.isSupport(new Object[]{story}, this, patchRedirect, false, 5415, new Class[]{Story.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{story}, this, patchRedirect, false, 5415, new Class[]{Story.class}, Void.TYPE);
                        return;
                    }
                    Analytics2.trackAction("visit", storiesRepository.getSource(), "share");
                    Analytics2.trackEvent("makeStory", storiesRepository.getSelectedItems().size(), storiesRepository.getTemplateId(), 0, 1);
                    storiesRepository.onStorySaved();
                    shareStory(story);
                    screen.loadCover(story.coverUrlShared);
                    // Only the success path asks the earlier flow activities to finish; the
                    // failure path leaves them open.
                    finishStoryFlow();
                }
            });
    }

    private void finishStoryFlow() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 5409, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 5409, new Class[0], Void.TYPE);
            return;
        }
        // Passes the preview and template activity classes to AccountManager.finishActivity.
        AccountManager.getInstance().finishActivity(StoryPreviewActivity.class);
        AccountManager.getInstance().finishActivity(StoryTempleteActivity.class);
    }

    private void shareStory(Story story) {
        if (PatchProxy.isSupport(new Object[]{story}, this, patchRedirect, false, 5410, new Class[]{Story.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{story}, this, patchRedirect, false, 5410, new Class[]{Story.class}, Void.TYPE);
            return;
        }
        // The name comes from the AppModel bean's profile; if it starts with the
        // sharing_match_user_name string it is replaced by the general_me string before going to
        // the share callback.
        String username = ((AppModel) ServiceLocator.getInstance().getBean(BeanKeys.BEAN_APP_MODEL)).getProfile().name;
        if (username.startsWith(getString(R.string.sharing_match_user_name))) {
            username = getString(R.string.general_me);
        }
        // The share bar gets a share intent, a title string, null as the third argument, and a
        // callback that MusicalStoryProxy builds for this story and name.
        screen.shareBar.setShareData(IntentUtils.createShareIntent(), R.string.stories_share_to_other, null,
                ServiceLocator2.getProxy(MusicalStoryProxy.class).getShareCallback(this, story, username));
    }

    private void initStoriesRepository() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 5411, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 5411, new Class[0], Void.TYPE);
            return;
        }
        // Rebuilt from the intent with StoryPreviewActivity.class passed in; a null result ends
        // onCreate with an exception, since every later step needs the repository.
        storiesRepository = StoriesRepository.fromIntent(getIntent(), StoryPreviewActivity.class);
        if (storiesRepository == null) {
            throw new IllegalStateException("this activity can not access storiesRepository");
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 5412, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 5412, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        // On every resume, each child of the share grid is made non-focusable again.
        for (int i = 0; i < screen.shareBar.shareGrid.getChildCount(); i++) {
            screen.shareBar.shareGrid.getChildAt(i).setFocusable(false);
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 5413, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 5413, new Class[0], Void.TYPE);
            return;
        }
        // Unsubscribing stops a story that completes after destroy from touching the screen or
        // calling finish; the field is null if generateStory never ran.
        if (storySubscription != null) {
            storySubscription.unsubscribe();
        }
        super.onDestroy();
    }
}
