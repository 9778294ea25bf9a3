/*
 * Describes a share destination: a stream with or without the switch enabled, an app, a direct
 * intent, or a new creation from media. ofCreate sorts media by runtime class into two id lists.
 * Cloud media ids come from CloudMedia ids and StreamMedia media ids. Cv ids come from LocalMedia
 * whose cvId passes CV.isIdValid. Every other factory leaves both lists null, so readers must
 * check the type before using them.
 */
package lorriren.ui.data;

import android.content.Intent;

import lorriren.model.data.CV;
import lorriren.model.data.CloudMedia;
import lorriren.model.data.LocalMedia;
import lorriren.model.data.Media;
import lorriren.model.data.StreamMedia;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class ShareTarget {
    public static final int TYPE_FRIEND = 0;
    public static final int TYPE_STREAM = 1;
    public static final int TYPE_APP = 2;
    public static final int TYPE_INTENT = 4;
    public static final int TYPE_CREATE = 5;

    public static final int SDK_WEIXIN_FRIEND = 1;
    public static final int SDK_WEIXIN_PYQ = 2;
    public static final int SDK_QQ = 3;
    public static final int SDK_WEIBO = 4;

    public final int type;
    public final int appSdk;
    public final Intent appIntent;
    public final boolean enableSwitch;
    public final List<Long> cloudMediaIds;
    public final List<Long> cvIds;

    public static ShareTarget ofShare() {
        // Differs from ofStream only by enabling the switch.
        return new ShareTarget(TYPE_STREAM, 0, null, true, null, null);
    }

    public static ShareTarget ofStream() {
        return new ShareTarget(TYPE_STREAM, 0, null, false, null, null);
    }

    public static ShareTarget ofApp() {
        return new ShareTarget(TYPE_APP, 0, null, false, null, null);
    }

    public static ShareTarget ofIntent(Intent intent) {
        return new ShareTarget(TYPE_INTENT, 0, intent, false, null, null);
    }

    public static ShareTarget ofCreate(Collection<? extends Media> medias)
    {
        List<Long> cloudMediaIds = new ArrayList<>();
        List<Long> cvIds = new ArrayList<>();

        // A null collection yields two empty lists rather than null.
        if (medias != null)
        {
            for (Media media : medias)
            {
                // The first matching branch wins, so each media adds at most one id.
                if (media instanceof CloudMedia)
                {
                    cloudMediaIds.add(((CloudMedia) media).id);
                }
                else if (media instanceof StreamMedia)
                {
                    // A StreamMedia contributes its mediaId, so it lands in the same list as a
                    // CloudMedia; for example CloudMedia id 5 and StreamMedia mediaId 7 give
                    // cloudMediaIds [5, 7].
                    cloudMediaIds.add(((StreamMedia) media).mediaId);
                }
                else if (media instanceof LocalMedia)
                {
                    long cvId = ((LocalMedia)media).cvId;
                    // A LocalMedia with an invalid cvId is dropped without notice, as is media of
                    // any other class.
                    if (CV.isIdValid(cvId))
                    {
                        cvIds.add(cvId);
                    }
                }
            }
        }

        return new ShareTarget(TYPE_CREATE, 0, null, false, cloudMediaIds, cvIds);
    }

    /**
     * The lists are stored by reference, not copied.
     */
    private ShareTarget(int type, int appSdk, Intent appIntent, boolean enableSwitch, List<Long> cloudMediaIds, List<Long> cvIds) {
        this.type = type;
        this.appSdk = appSdk;
        this.appIntent = appIntent;
        this.enableSwitch = enableSwitch;
        this.cloudMediaIds = cloudMediaIds;
        this.cvIds = cvIds;
    }

    public boolean isDirectShare() {
        // Only TYPE_INTENT counts as a direct share.
        return type == TYPE_INTENT;
    }
}
