package lorriren.common.action;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lorriren.Navigator;
import lorriren.model.LibModel;
import lorriren.model.data.Media;
import lorriren.presentation.ServiceLocator;
import lorriren.preview.cview.PhotoView;
import lorriren.ui.feature.preview.GuestPreviewDialog;
import lorriren.util.functor.MediaComparators;
import lorriren.util.dialog.DialogActions;
import rx.functions.Action1;
import rx.functions.Func0;
import service.locator.Provider;

/**
 * The actions that the guest screens bind to their buttons: most of them ask the guest to join,
 * with the texts, icon and analytics scene of the feature that needs an account.
 */
public final class GuestActions {
    static final String GUEST_SETTING_ACTIVITY = "lorriren.guest.activity.GuestSettingActivity";
    static final String SAMPLE_STORY_PLAY_ACTIVITY = "lorriren.activity.SampleStoryPlayActivity";

    private GuestActions() {
    }

    /** Runs the action with the clicked view. */
    public static View.OnClickListener clickListener(Action1<Object> action) {
        return action::call;
    }

    /** Shows the join prompt for the feature that the scene names. */
    public static Action1<Object> joinAction(Activity activity, int titleRes, int descriptionRes, int iconRes,
            String scene) {
        return DialogActions.createGuestLoginAction(activity, titleRes, descriptionRes, iconRes, scene);
    }

    public static Action1<Object> feedbackAction(Activity activity) {
        return ignored -> Navigator.openFeedback(activity);
    }

    public static Action1<Object> finishAction(Activity activity) {
        return ignored -> activity.finish();
    }

    public static Action1<Object> aboutAction(Activity activity) {
        return ignored -> Navigator.openAbout(activity);
    }

    public static Action1<Object> settingsAction(Activity activity) {
        return ignored -> activity.startActivity(new Intent().setClassName(activity, GUEST_SETTING_ACTIVITY));
    }

    /** Plays the sample story whose link it is given. */
    public static Action1<String> storyUrlAction(Activity activity) {
        return url -> activity.startActivity(new Intent().setClassName(activity, SAMPLE_STORY_PLAY_ACTIVITY)
                .putExtra("play_url", url));
    }

    /** The tag whose media a preview pages through. */
    public static class TagParams {
        public long tagId;
        public int tagType;
    }

    /** Previews the tapped media among the guest's media of the tag; the listener is told when it closes. */
    public static Action1<Media> previewAction(FragmentActivity activity, Provider<TagParams> params,
            GuestPreviewDialog.OnCloseListener onClose, PhotoView.TransitionInfo transitionInfo) {
        return media -> {
            LibModel libModel = ServiceLocator.getInstance().get("guest_lib_model");
            List<Media> medias = new ArrayList<>(libModel.queryAllPublicMedia(params.get().tagId));
            Collections.sort(medias, MediaComparators.byGeneratedAt);
            GuestPreviewDialog dialog = new GuestPreviewDialog();
            dialog.setMediaList(medias);
            dialog.setStartMedia(media);
            dialog.setOnCloseListener(onClose);
            dialog.show(activity.getSupportFragmentManager(), "guest_preview");
        };
    }

    /** Previews the tapped media among those of the source (a guest folder's); the listener is told when it closes. */
    public static Action1<Media> previewAction(FragmentActivity activity, Func0<List<Media>> medias,
            GuestPreviewDialog.OnCloseListener onClose, PhotoView.TransitionInfo transitionInfo) {
        return media -> {
            GuestPreviewDialog dialog = new GuestPreviewDialog();
            dialog.setMediaList(new ArrayList<>(medias.call()));
            dialog.setStartMedia(media);
            dialog.setOnCloseListener(onClose);
            dialog.show(activity.getSupportFragmentManager(), "guest_preview");
        };
    }
}
