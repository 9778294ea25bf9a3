package lorriren;

import android.app.Activity;
import android.content.Intent;

import lorriren.model.data.Resource;
import lorriren.util.NavUtils;

/** Opens the steps of the musical story flow that follow the preview. */
public final class StoryNavigator {
    static final String STORY_RESULT_ACTIVITY = "lorriren.music.feature.StoryResultActivity";

    private StoryNavigator() {
    }

    /** The media list, to reorder the story's pictures; the new order comes back as "resources". */
    public static void startAdjustOrder(Activity activity, Resource[] resources, int requestCode) {
        NavUtils.gotoStoryMedias(activity, resources, requestCode);
    }

    /** The result page, which saves the story that the preview shows and offers to share it. */
    public static void navigateAfterCreate(Activity activity) {
        activity.startActivity(new Intent().setClassName(activity, STORY_RESULT_ACTIVITY));
    }
}
