package lorriren.stream.baby;

import android.text.TextUtils;

import lorriren.model.data.BabyInfo;
import lorriren.model.data.InviteInfo;
import lorriren.model.data.MediaItem;

/** Titles in a baby stream: the baby's name where it is known, else the item's own title. */
public final class BabyTitles {
    private BabyTitles() {
    }

    public static String titleOf(InviteInfo stream, BabyInfo babyInfo, MediaItem media) {
        if (babyInfo != null && !TextUtils.isEmpty(babyInfo.name)) {
            return babyInfo.name;
        }
        return media.getTitle();
    }
}
