package lorriren;

import android.app.Activity;

import rx.functions.Action1;

/** The cloud-space reward that a guest is offered: an invitation to sign in and back up. */
public final class CloudRewardHelper {
    private CloudRewardHelper() {
    }

    public static <T> Action1<T> showReward(Activity activity) {
        return ignored -> AssistantLauncher.create(activity, R.string.guest_imageAlert_cloudReward_subtitle,
                R.drawable.ic_join_backup, "reward").show(null);
    }
}
