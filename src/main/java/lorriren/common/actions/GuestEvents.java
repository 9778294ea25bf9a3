package lorriren.common.actions;

import android.app.Activity;
import android.content.Intent;
import androidx.core.util.Pair;

import com.bumptech.glide.RequestManager;

import lorriren.BeanKeys;
import lorriren.ShareBucket;
import lorriren.common.action.GuestActions;
import lorriren.model.DeviceMediaModel;
import lorriren.model.LibModel;
import lorriren.model.api.Api;
import lorriren.model.data.LocalMedia;
import lorriren.model.data.Media;
import lorriren.presentation.ServiceLocator;
import lorriren.presenters.LibPresenters;
import lorriren.ui.data.ShareMediaTarget;
import lorriren.ui.data.ShareTarget;
import lorriren.ui.dialog.ShareToAppDialog;
import lorriren.ui.feature.slideshow.SlideshowActivity;
import lorriren.util.ShareUtils;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;
import service.locator.Provider;
import tc.lorriren.R;

/**
 * What the guest's chosen media go to from a share bar: what needs an account asks the guest to
 * join; the rest runs on the guest's library ("guest_lib_model", "guest_device_media_model"). Each
 * action then hands the media to its callback.
 */
public final class GuestEvents {

    private GuestEvents() {
    }

    public static Action1<List<Media>> newStoryAction(Activity activity, Action1<List<Media>> done) {
        return join(activity, R.string.guest_login_scene_story, R.string.guest_login_scene_story_description,
                R.drawable.ic_join_story, "story", done);
    }

    public static Action1<List<Media>> newStreamAction(Activity activity, Action1<List<Media>> done) {
        return join(activity, R.string.guest_login_scene_stream, R.string.guest_login_scene_stream_description,
                R.drawable.ic_join_stream, "stream", done);
    }

    public static Action1<List<Media>> addToStreamAction(Activity activity, RequestManager requestManager,
            Action1<List<Media>> done) {
        return newStreamAction(activity, done);
    }

    /** The guest's media are the device's; the cloud's come with an account. */
    public static Action1<List<Media>> downloadAction(Activity activity, Action1<List<Media>> done) {
        return join(activity, R.string.guest_login_scene_cloud_storage,
                R.string.guest_login_scene_cloud_storage_description, R.drawable.ic_join_backup, "download", done);
    }

    public static Action1<List<Media>> encryptAction(Activity activity, Action1<List<Media>> done) {
        return join(activity, R.string.guest_login_scene_secret, R.string.guest_login_scene_secret_description,
                R.drawable.ic_join_secret, "lock", done);
    }

    public static Action1<List<Media>> removeFromPeopleAction(Activity activity, Provider<Long> peopleId,
            Action1<List<Media>> done) {
        return join(activity, R.string.guest_login_scene_people, R.string.guest_login_scene_people_description, 0,
                "people", done);
    }

    /** Moves the media to the recycler and off the device. */
    public static Action1<List<Media>> recycleAction(Activity activity, Action1<List<Media>> removed) {
        return medias -> LibPresenters.recycleMedia(medias, ServiceLocator.getInstance().<Api>get(BeanKeys.BEAN_API),
                ServiceLocator.getInstance().<LibModel>get("guest_lib_model"),
                ServiceLocator.getInstance().<DeviceMediaModel>get("guest_device_media_model"))
                .subscribe(count -> removed.call(medias), error -> { });
    }

    /** A named app gets the media at once; otherwise the guest picks the app first. */
    public static Action1<Pair<ShareTarget, ? extends List<Media>>> shareAction(Activity activity,
            Action1<List<Media>> done) {
        return request -> {
            List<Media> medias = new ArrayList<>(request.second);
            if (request.first.isDirectShare()) {
                ShareUtils.shareMedia(activity, medias, request.first.appIntent);
            } else {
                ShareToAppDialog dialog = new ShareToAppDialog(activity);
                dialog.selectTargetEvent().subscribe((ShareMediaTarget target) ->
                        ShareUtils.shareMedia(activity, medias, target.appIntent));
                dialog.show();
            }
            done.call(medias);
        };
    }

    /** The slideshow reads the media from the share bucket. */
    public static Action1<List<Media>> slideshowAction(Activity activity, Action1<List<Media>> done) {
        return medias -> {
            ServiceLocator.getInstance().<ShareBucket>get(BeanKeys.BEAN_SHARE_BUCKET)
                    .put("slideshow.media_list", new ArrayList<>(medias));
            activity.startActivity(new Intent(activity, SlideshowActivity.class));
            done.call(medias);
        };
    }

    /** Takes the tag off the guest's media. */
    public static Action1<List<Media>> removeFromEntityAction(Activity activity, long tagId,
            Action1<List<Media>> tagRemoved, Action1<List<Media>> removed) {
        return medias -> {
            List<Long> localIds = new ArrayList<>();
            for (Media media : medias) {
                if (media instanceof LocalMedia) {
                    localIds.add(((LocalMedia) media).localId);
                }
            }
            ServiceLocator.getInstance().<LibModel>get("guest_lib_model").removeLocalMediaFromTag(tagId, localIds);
            tagRemoved.call(medias);
            removed.call(medias);
        };
    }

    private static Action1<List<Media>> join(Activity activity, int titleRes, int descriptionRes, int iconRes,
            String scene, Action1<List<Media>> done) {
        return medias -> {
            GuestActions.joinAction(activity, titleRes, descriptionRes, iconRes, scene).call(medias);
            done.call(medias);
        };
    }
}
