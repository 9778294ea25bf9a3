/*
 * Shows the share screen for an image saved from the online editors. The caller passes the preview
 * drawable and the saved media as ClipDataStore ids, along with an origin tag and recommendation
 * parameters. onCreate reads these back, fills the MovieShareScreen and wires its cancel, home and
 * share streams. Cancel, home and back all set RESULT_OK before finishing, which lets the
 * launching screen close itself as well.
 */
package lorriren.xeditor.online;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import lorriren.RecommendParams;
import lorriren.ClipDataStore;
import lorriren.ServiceLocator;
import lorriren.WindowUtils;
import lorriren.Consumer;
import lorriren.model.data.Media;
import lorriren.model.data.LocalMedia;
import lorriren.StoragePaths;
import lorriren.presentation.module.proxy.XeditorProxy;
import lorriren.presentation.ui.BaseActivity2;
import lorriren.xeditor.R;
import lorriren.Analytics2;

public class OnlineFilterShareActivity extends BaseActivity2<Object, MovieShareScreen> {

    private Media media;
    private String from = "shinkai";
    private RecommendParams recommendParams;

    /**
     * Drawables and media objects go into the intent as ClipDataStore ids rather than as extras;
     * onCreate looks both up by these same keys.
     */
    public static void start(Activity activity, LocalMedia media, Drawable editor, String from, RecommendParams params, int requestCode) {
        Intent intent = new Intent(activity, OnlineFilterShareActivity.class);
        intent.putExtra("intent_clipdata", ClipDataStore.getInstance().put(editor));
        intent.putExtra("intent_clipdata1", ClipDataStore.getInstance().put(media));
        intent.putExtra("from", from);
        intent.putExtra("recommendParams", params);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onBackPressed() {
        // Back counts as a completed share too, so the caller receives RESULT_OK when the user
        // leaves by cancel, home or back.
        setResult(Activity.RESULT_OK);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie_share);

        WindowUtils.setup(getWindow(), false);
        screen = new MovieShareScreen(getWindow().getDecorView());
        screen.hidePlayButton();
        screen.setHomeText(getString(R.string.media_online_filter_shareCheck));
        // Show the last two path segments of the save directory
        String moviePath = StoragePaths.getSaveDirectory();
        // Example: for "/storage/Pictures/App", dirIndex points at the last slash and the search
        // before it finds the slash ahead of "Pictures", so des becomes "/Pictures/App".
        int dirIndex = moviePath.lastIndexOf('/');
        String des = moviePath.substring(moviePath.lastIndexOf('/', dirIndex - 1));
        screen.setTitle(getString(R.string.media_online_filter_shareSaveTip) + des);

        int clipdataId = getIntent().getIntExtra("intent_clipdata", 0);
        Drawable movieImage = (Drawable) ClipDataStore.getInstance().get(clipdataId);
        if (null != movieImage) {
            screen.setMovieImage(movieImage);
        }

        int clipdataId1 = getIntent().getIntExtra("intent_clipdata1", 0);
        media = (Media) ClipDataStore.getInstance().get(clipdataId1);
        recommendParams = getIntent().getParcelableExtra("recommendParams");
        if (recommendParams == null) {
            // Substitutes empty parameters so that buildShareAction can read itemIds and itemType
            // without a null check.
            recommendParams = new RecommendParams(null, null);
        }

        // Read before the share action is built, which takes the origin as it stands then.
        from = getIntent().getStringExtra("from");
        subscribe(screen.cancelClicks, buildFinishAction());
        subscribe(screen.homeClicks, buildCategoryAction());
        subscribe(screen.shareSelections, buildShareAction());

        // Without media there is nothing to share, so the screen closes; the enter event is
        // tracked only when media was found.
        if (media == null) {
            finish();
        } else {
            Analytics2.track("sharing ", "enter", true, "from", from);
        }
    }

    /* 取消 */
    private Consumer<Void> buildFinishAction() {
        return v -> {
            setResult(RESULT_OK);
            finish();
        };
    }

    /* 回首页 */
    private Consumer<Void> buildCategoryAction() {
        return v -> {
            setResult(RESULT_OK);
            finish();
            // finish only schedules the close, so this activity can still serve as the context for
            // navigating to the category screen.
            ServiceLocator.get(XeditorProxy.class).gotoSessionCategory(this);
        };
    }

    /* 分享 */
    private Consumer<Integer> buildShareAction() {
        // The proxy is asked once, here, with the current values; the call method of the action it
        // returns then handles every share selection.
        return ServiceLocator.get(XeditorProxy.class).provideShareClickAction(this, from, media, recommendParams.itemIds, recommendParams.itemType)::call;
    }
}
