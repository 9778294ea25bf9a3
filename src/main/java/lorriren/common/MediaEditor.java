package lorriren.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import lorriren.common.action.GuestActions;
import lorriren.model.data.Tag;
import tc.lorriren.R;

/** Opens the media of what a guest taps. */
public final class MediaEditor {
    static final String GUEST_SEARCH_RESULT_ACTIVITY = "lorriren.guest.activity.GuestSearchResultActivity";

    private MediaEditor() {
    }

    /** The guest's search result of the tag: its media, titled with its name. */
    public static void showTag(Context context, Tag tag) {
        context.startActivity(new Intent().setClassName(context, GUEST_SEARCH_RESULT_ACTIVITY)
                .putExtra("type", 2).putExtra("tag_id", tag.id).putExtra("tag_name", tag.getName()).putExtra("tag_type", tag.type));
    }

    /** Search needs an account: the guest is asked to join. */
    public static void openSearch(Context context, String query) {
        GuestActions.joinAction((Activity) context, R.string.guest_login_scene_search,
                R.string.guest_login_scene_search_description, R.drawable.ic_join_search, "search").call(query);
    }
}
