/*
 * Runs a single-photo picker that, depending on the "from" extra, sends the tapped media either to
 * a make action or to a sticker action, then opens a detail page for the result. start builds the
 * launch intent and clears the shared pickedMedia list. onCreate reads the extras into fields,
 * lets the base activity build the screen and presenter through createScreen and createPresenter,
 * and then wires screen taps to pickMedia and presenter results to showDetail. transparentExtras
 * are carried from the launch intent into the detail page's extras.
 */
package lorriren.ui.feature.pick;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;

import com.alibaba.android.arouter.facade.Postcard;
import com.google.gson.reflect.TypeToken;

import lorriren.R;
import lorriren.GsonHelper;
import lorriren.ServiceLocator2;
import lorriren.ActivityTransition;
import lorriren.common.util.MediaParams;
import lorriren.model.data.Media;
import lorriren.model.data.Resource;
import lorriren.model.data.MediaItem2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FeedPickActivity extends PickActivity {

    private String makeType;
    private Map<String, List<String>> makeParams;
    private ArrayList<String> stickerIds;
    private int from;
    private boolean onlyCloud = true;
    private Bundle transparentExtras;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // createPresenter reads stickerIds and onlyCloud, so these fields are filled in before the
        // base setup runs.
        onlyCloud = getIntent().getBooleanExtra("only_cloud", true);
        transparentExtras = getIntent().getBundleExtra("transparent_extras");

        // A missing "from" defaults to 3, which takes the sticker branch. Only 4 reads the make
        // type and its JSON parameters, and in that mode stickerIds stays null.
        from = getIntent().getIntExtra("from", 3);
        // 4: picking for an active make, otherwise picking for stickers
        if (from == 4) {
            makeType = getIntent().getStringExtra("active_make_type");
            // Parsing goes through a Gson TypeToken so that the generic Map<String, List<String>>
            // type survives erasure.
            makeParams = GsonHelper.fromJson(
                    getIntent().getStringExtra("active_make_params"),
                    new TypeToken<Map<String, List<String>>>() {
                    }.getType());
        } else {
            stickerIds = getIntent().getStringArrayListExtra("sticker_ids");
        }
        super.onCreate(savedInstanceState);

        // These casts hold because createScreen returns a ShareIntentProvider and createPresenter
        // returns a RouteConstants.
        ShareIntentProvider screen = (ShareIntentProvider) this.screen;
        RouteConstants presenter = (RouteConstants) this.presenter;
        // Each media tap goes to the presenter, and its detail results come back through
        // detailRequests to open the detail page.
        connect(screen.mediaClicks(), media -> pickMedia(presenter, media));
        connect(presenter.detailRequests(), result -> onResultPicked(result));
    }

    void pickMedia(RouteConstants presenter, Media item) {
        // Example: from 4 wraps the item with makeType and makeParams into MediaParams, while from
        // 3 or any other value passes the bare item to the sticker action.
        if (from == 4) {
            presenter.makeActiveAction().call(MediaParams.of(item, makeType, makeParams));
        } else {
            presenter.stickerAction().call(item);
        }
    }

    void onResultPicked(Pair<MediaItem2, String> result) {
        showDetail(result.first, result.second);
    }

    /**
     * stickerId, makeType and makeParams are all put into the intent whatever from is, and
     * onCreate reads only the ones its branch needs.
     */
    public static void start(Activity activity, int from, ArrayList<String> stickerId, String makeType, String makeParams,
                             Bundle transparentExtras) {
        Intent intent = new Intent(activity, FeedPickActivity.class);
        intent.putExtra("title", activity.getString(R.string.pick_photo));
        intent.putExtra("multiple_choice", false);
        intent.putExtra("show_secret", false);
        intent.putExtra("video_filter", true);
        intent.putExtra("gif_filter", true);
        intent.putExtra("from", from);
        intent.putStringArrayListExtra("sticker_ids", stickerId);
        intent.putExtra("active_make_type", makeType);
        intent.putExtra("active_make_params", makeParams);
        // only_cloud is always sent as true from here, whatever mode the caller picks.
        intent.putExtra("only_cloud", true);
        intent.putExtra("transparent_extras", transparentExtras);
        intent.putExtra("accept_media_key", true);

        // pickedMedia is reached from this static method, so it is shared static state. Clearing
        // it before launch keeps earlier selections out of the new picker.
        pickedMedia.clear();
        activity.startActivity(intent);
        ActivityTransition.startEnterTransition(activity);
    }

    @Override
    public PickScreen createScreen(boolean restrictEnabled, String title, String actionTitle,
                                   boolean showSecret, boolean restrictExpand, int maxSelectableCount,
                                   int minSelectableCount, boolean cropEnabled) {
        return new ShareIntentProvider(this, getWindow().getDecorView(), pickedMedia, presenter,
                restrictEnabled, title, actionTitle, showSecret, isRestricted, restrictExpand);
    }

    @Override
    public PickPresenter createPresenter(boolean blockedAlbum, boolean recentBlockedAlbum,
                                         boolean groupByAlbum) {
        return new RouteConstants(
                this, pickedMedia, pendingMedia, blockedAlbum, isRestricted, recentBlockedAlbum, groupByAlbum,
                stickerIds, onlyCloud);
    }

    private void showDetail(MediaItem2 mediaItem2, String actionTitle) {
        Bundle extras = new Bundle();
        // The passed-through extras go in first, so width, height, spec and origin_resource_id
        // below overwrite any keys of the same name.
        if (transparentExtras != null) {
            extras.putAll(transparentExtras);
        }
        extras.putInt("width", mediaItem2.getWidth());
        extras.putInt("height", mediaItem2.getHeight());
        extras.putString("spec", actionTitle);
        extras.putString("origin_resource_id", Resource.ofMedia(mediaItem2.mediaId).toString());
        Postcard postcard = ServiceLocator2.build("/feed/activity_singleImageDetail");
        postcard.with(extras);
        // The page is opened for a result with request code 104, so its outcome returns to this
        // activity.
        postcard.navigation(this, 104);
        ActivityTransition.startOpenTransition((Context) this);
    }

}
