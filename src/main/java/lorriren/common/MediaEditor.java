package lorriren.common;

import android.content.Context;
import android.content.Intent;

import lorriren.model.data.Tag;

/** Opens the media of what a guest taps. */
public final class MediaEditor {
    static final String GUEST_SEARCH_RESULT_ACTIVITY = "lorriren.guest.activity.GuestSearchResultActivity";

    private MediaEditor() {
    }

    /** The guest's search result of the tag: its media, titled with its name. */
    public static void showTag(Context context, Tag tag) {
        context.startActivity(new Intent().setClassName(context, GUEST_SEARCH_RESULT_ACTIVITY)
                .putExtra("tag_id", tag.id).putExtra("tag_name", tag.getName()).putExtra("tag_type", tag.type));
    }
}
