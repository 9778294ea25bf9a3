/*
 * ARouter service for the story feature, covering navigation to the create, edit, title, media and
 * play screens. It also provides pick-screen launchers, share dialogs and callbacks, and Rx calls
 * for story templates and a rename dialog. Several methods are overloads that add parameters, so
 * the one that runs depends on the argument count and types at the call site.
 */
package lorriren.presentation.module.proxy;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import androidx.fragment.app.FragmentActivity;
import android.view.View;

import com.alibaba.android.arouter.facade.template.IProvider;

import lorriren.SchemaExtra;
import lorriren.ShareAction;
import rx.Observable;
import rx.functions.Action1;
import lorriren.model.api.response.NStoryTemplate;
import lorriren.model.data.Media;
import lorriren.model.data.Resource;
import lorriren.model.data.Story;

import java.util.List;

public interface MusicalStoryProxy extends IProvider {
    View.OnClickListener clickToBack(FragmentActivity activity);

    void gotoNewStory(Context context);

    /**
     * media_size is a String[] and media_size1 is a String, so arguments are matched by position
     * and type, not by name.
     */
    void gotoNewStory(Context context, String[] media_size, String media_size1, int startMode, boolean isRecognize, int type);

    void gotoEditStory(Context context, long storyId, int startMode);

    void gotoStoryTitle(Context context, String currentTitle, int startMode, long[] selectedMedia);

    void gotoStoryMedias(Context context, Resource[] selectedReses, int startMode);

    void gotoStoryPlay(Context context, long storyId, boolean isShare);

    void gotoStoryPlay(Context context, long storyId, boolean isShare, String lastTag);

    /**
     * There are three startPickActivityForResult overloads: this eight-argument one, a
     * six-argument one ending at enableSelectAll, and a five-argument one without the limit list
     * and initial media. The last two match StreamProxy's overloads exactly.
     */
    void startPickActivityForResult(Activity activity, String sessionId, boolean isSearch, List<? extends Media> limit, Media initialSelectedMedia, boolean enableSelectAll, boolean showSelectAll, boolean isDirect);

    void showFirstShareStoryDialog(Context context, Action1<Story> onYesClickListener, Story story);

    Action1<String> playSampleStory(Context context, String media_size);

    Observable<String> modifyStoryNameDialog(Activity activity, String currentTitle);

    void startPickActivityForResult(Activity activity, String sessionId, boolean isSearch, List<? extends Media> limit, Media initialSelectedMedia, boolean enableSelectAll);

    void startPickActivityForResult(Activity activity, String sessionId, boolean isSearch, boolean enableSelectAll, boolean showSelectAll);

    Application provideApplication();

    Action1<ShareAction> getShareCallback(Activity activity, Story mStory, String shareUrl);

    /**
     * The longer showBottomShareDialog adds SchemaExtra and musicId between media_size and story,
     * and otherwise keeps the same order as the shorter one.
     */
    void showBottomShareDialog(Activity activity, Intent intent, String media_size, SchemaExtra schemaExtra, long musicId, Story story, String shareUrl);

    void showBottomShareDialog(Activity activity, Intent intent, String media_size, Story story, String shareUrl);

    Observable<NStoryTemplate> refreshStoryTemplate();

    boolean isMusicalStoryIncluded();

    Observable<NStoryTemplate> getStoryTemplate();

    void openNotificationPermissionDialogActivityIfNeeded(Activity activity);
}
