package lorriren.presentation.module.proxy.impl;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import androidx.fragment.app.FragmentActivity;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.template.IProvider;
import java.util.List;
import lorriren.App;
import lorriren.Navigator;
import lorriren.R;
import lorriren.SchemaExtra;
import lorriren.ServiceLocator2;
import lorriren.activity.PickActivity;
import lorriren.ShareAction;
import lorriren.ShareComponents;
import lorriren.common.util.IntentUtils;
import lorriren.model.api.response.NStoryTemplate;
import lorriren.model.data.Media;
import lorriren.model.data.Resource;
import lorriren.model.data.Story;
import lorriren.presentation.module.proxy.FeedProxy;
import lorriren.presentation.module.proxy.MusicalStoryProxy;
import lorriren.util.NavUtils;
import lorriren.util.ShareUtils;
import rx.Observable;
import rx.functions.Action1;
import rx.subjects.PublishSubject;

/** The musical story module's proxy: the application, and a new story's editor. */
@Route(path = "/musicalstory/proxy")
public class MusicalStoryProxyImpl implements MusicalStoryProxy {
    @Override
    public void init(Context context) {
    }

    @Override
    public View.OnClickListener clickToBack(FragmentActivity activity) {
        return null;
    }

    @Override
    public void gotoNewStory(Context context) {
        /* The story editor, declared in the manifest, opened empty. */
        context.startActivity(new Intent().setClassName(context, "lorriren.activity.StoryEditActivity"));
    }

    @Override
    public void gotoNewStory(Context context, String[] keys, String themeId, int bgmId, boolean autoPlay, int startMode) {
        /* The musical story module's editor, declared in the manifest, on the media of these keys. */
        Navigator.startActivity(context, new Intent().setClassName(context, "lorriren.music.feature.StoryEditActivity").putExtra("keys", keys)
                .putExtra("theme_id", themeId).putExtra("bgm_id", bgmId).putExtra("auto_play", autoPlay));
    }

    @Override
    public void gotoEditStory(Context context, long storyId, int startMode) {
        NavUtils.gotoEditStory(context, storyId, startMode);
    }

    @Override
    public void gotoStoryTitle(Context context, String currentTitle, int startMode, long[] selectedMedia) {
        Navigator.startForResult(context, new Intent().setClassName(context, "lorriren.music.feature.StoryTitleActivity")
                .putExtra("title", currentTitle).putExtra("mediaIds", selectedMedia), startMode);
    }

    @Override
    public void gotoStoryMedias(Context context, Resource[] selectedReses, int startMode) {
        NavUtils.gotoStoryMedias(context, selectedReses, startMode);
    }

    @Override
    public void gotoStoryPlay(Context context, long storyId, boolean isShare) {
        /* The story player of the musical story module, declared in the manifest. */
        Navigator.startActivity(context, new Intent().setClassName(context, "lorriren.music.feature.StoryPlayActivity")
                .putExtra("id", storyId).putExtra("instanceShare", isShare));
    }

    @Override
    public void gotoStoryPlay(Context context, long storyId, boolean isShare, String lastTag) {
    }

    @Override
    public void startPickActivityForResult(Activity activity, String sessionId, boolean isSearch, List<? extends Media> limit, Media initialSelectedMedia, boolean enableSelectAll, boolean showSelectAll, boolean isDirect) {
    }

    @Override
    public void showFirstShareStoryDialog(Context context, Action1<Story> onYesClickListener, Story story) {
        /* The first share of a saved story asks once whether to share it now; yes goes on to the share. */
        new MaterialDialog.Builder(context).content(R.string.stories_share_to_other).positiveText(R.string.ok)
                .negativeText(R.string.cancel).onPositive((dialog, which) -> onYesClickListener.call(story)).show();
    }

    @Override
    public Action1<String> playSampleStory(Context context, String media_size) {
        return null;
    }

    /** Asks for the story's name, filled with the current one; closing the dialog without a name ends in an error. */
    @Override
    public Observable<String> modifyStoryNameDialog(Activity activity, String currentTitle) {
        PublishSubject<String> name = PublishSubject.create();
        new MaterialDialog.Builder(activity).title(R.string.modify_name)
                .input(null, currentTitle, false, (dialog, input) -> name.onNext(input.toString().trim()))
                .positiveText(R.string.ok).negativeText(R.string.cancel).dismissListener(dialog -> name.onCompleted()).show();
        return name.first();
    }

    @Override
    public void startPickActivityForResult(Activity activity, String sessionId, boolean isSearch, List<? extends Media> limit, Media initialSelectedMedia, boolean enableSelectAll) {
    }

    @Override
    public void startPickActivityForResult(Activity activity, String sessionId, boolean isSearch, boolean enableSelectAll, boolean showSelectAll) {
        PickActivity.startActivity(activity, sessionId, isSearch, null, false);
    }

    @Override
    public Application provideApplication() {
        return App.getInstance();
    }

    /** Sends the story to the app picked on the share bar: WeChat and Moments through WeChat's kit, any other app gets its title and link. */
    @Override
    public Action1<ShareAction> getShareCallback(Activity activity, Story mStory, String shareUrl) {
        return action -> {
            ComponentName app = action.intent == null ? null : action.intent.getComponent();
            int sdk = ShareComponents.getComponent(0).equals(app) ? 1 : ShareComponents.getComponent(1).equals(app) ? 2 : 0;
            ShareUtils.shareStory(activity, mStory, shareUrl, sdk, sdk != 0 ? null : action.intent != null ? action.intent : IntentUtils.createShareIntent());
        };
    }

    @Override
    public void showBottomShareDialog(Activity activity, Intent intent, String media_size, SchemaExtra schemaExtra, long musicId, Story story, String shareUrl) {
        showBottomShareDialog(activity, intent, media_size, story, shareUrl);
    }

    /** The apps that take the share intent, in the share sheet; the picked one gets the story through getShareCallback. */
    @Override
    public void showBottomShareDialog(Activity activity, Intent intent, String media_size, Story story, String shareUrl) {
        ServiceLocator2.get(FeedProxy.class).showBottomShareDialog(activity, intent, media_size, null,
                getShareCallback(activity, story, shareUrl), null);
    }

    @Override
    public Observable<NStoryTemplate> refreshStoryTemplate() {
        return null;
    }

    @Override
    public boolean isMusicalStoryIncluded() {
        return false;
    }

    @Override
    public Observable<NStoryTemplate> getStoryTemplate() {
        return null;
    }

    @Override
    public void openNotificationPermissionDialogActivityIfNeeded(Activity activity) {
    }
}
