/*
 * Turns an array of feed activities into one line of notification text, using string templates
 * read from resources once in the constructor. format hands the array to
 * formatActivityNotification, which counts likes and comments across every element but chooses its
 * wording from the first element's type alone. Any other type goes to formatActivityDetail, which
 * builds text from that first activity's payload: a media count, comment text, a new stream name,
 * invitee names or a join message. A null or empty array yields an empty string.
 */
package lorriren.ui.converter;

import android.content.Context;

import lorriren.model.api.response.NActivity;
import lorriren.model.api.response.NMemberInvite;
import lorriren.model.api.response.NMemberJoin;
import lorriren.model.api.response.NUser;
import lorriren.service.internal.sync.IFeedFormatter;

import java.util.Locale;

import solid.util.Function;
import solid.util.StringUtils;

import tc.lorriren.R;

public final class FeedFormatter implements IFeedFormatter {

    private final Context context;

    private final String updateStreamNameTemplate;
    private final String createMediaPhotoTemplate;
    private final String createMediaText;

    private final String createLikeTemplate;
    private final String createLikeText;

    private final String createCommentTemplate;
    private final String createCommentText;

    private final String createMemberInviteTemplate;
    private final String createMemberJoinText;

    private final String createReplyTo;
    private final String createReplyToWidthContent;

    /**
     * All templates and fixed texts are resolved here, so each format call only fills in arguments
     * and never touches resources.
     */
    public FeedFormatter(Context context) {
        this.context = context;

        updateStreamNameTemplate = context.getString(R.string.feed_update_stream_name);
        createMediaPhotoTemplate = context.getString(R.string.feed_create_media_photo);
        createMediaText = context.getString(R.string.feed_create_unknown_media);

        createLikeTemplate = context.getString(R.string.feed_create_like);
        createLikeText = context.getString(R.string.feed_create_unknown_like);

        createCommentTemplate = context.getString(R.string.feed_create_comment);
        createCommentText = context.getString(R.string.feed_create_unknown_comment);

        createMemberInviteTemplate = context.getString(R.string.feed_create_member_invite);
        createMemberJoinText = context.getString(R.string.feed_create_member_join);

        createReplyTo = context.getString(R.string.feed_reply_to);
        createReplyToWidthContent = context.getString(R.string.feed_reply_to_with_content);
    }

    @Override
    public CharSequence format(NActivity[] activitys) {
        return formatActivityNotification(activitys);
    }

    /**
     * Joins every invitee's name with ", " and puts the result into the invite template, so
     * invitees named A and B give the template filled with "A, B".
     */
    private CharSequence getCreateMemberText(NMemberInvite mInvite) {
        return String.format(createMemberInviteTemplate, StringUtils.joinObjects(
                mInvite.invitees, ", ", new Function<NUser, String>() {
                    @Override
                    public String apply(NUser nUser) {
                        return nUser.name;
                    }
                }));
    }

    /**
     * The join activity's fields are not read; the text is always the same fixed string.
     */
    private CharSequence getCreateMemberText(NMemberJoin mJoin) {
        return createMemberJoinText;
    }

    /**
     * Only activities[0] is read; later elements do not affect the detail text.
     */
    private CharSequence formatActivityDetail(NActivity[] activities) {
        if (activities == null || activities.length <= 0) {
            return "";
        }

        CharSequence content = "";
        NActivity activity = activities[0];
        switch (activity.type) {
            case 0: {
                int mediaCount = 0;
                if (activity.mediaPost != null) {
                    mediaCount = activity.mediaPost.mediaCount;
                }
                // A missing mediaPost or a count of zero falls back to the generic media text; a
                // count of 3 formats the photo template with 3 using the default locale.
                if (mediaCount > 0) {
                    content = String.format(Locale.getDefault(), createMediaPhotoTemplate, mediaCount);
                } else {
                    content = createMediaText;
                }
            }
            break;
            // Assumes mediaComment is set for this type; without a reply user the comment's own
            // content is shown, otherwise the reply template gets the user's name and the content.
            case 2: {
                if (activity.mediaComment.replyUser == null) {
                    content = activity.mediaComment.content;
                } else {
                    content = String.format(createReplyToWidthContent,
                            activity.mediaComment.replyUser.name,
                            activity.mediaComment.content);
                }
            }
            break;
            case 3:
                content = String.format(updateStreamNameTemplate, activity.streamRename.newName);
                break;
            case 4:
                content = getCreateMemberText(activity.memberInvite);
                break;
            case 5:
                content = getCreateMemberText(activity.memberJoin);
                break;
            // An unknown type leaves content as the empty string it started with.
            default:
                break;
        }

        return content;
    }

    /**
     * Counts cover the whole array while the branch follows the first element: for [comment, like,
     * comment] whose first comment has no reply user, the comment template is filled with 2.
     */
    private CharSequence formatActivityNotification(NActivity[] activities) {
        CharSequence content = "";

        if(activities != null && activities.length > 0) {
            int likeCount = 0;
            int commentCount = 0;
            // type 1 is a like, type 2 a comment
            for (NActivity activity : activities) {
            if (activity.type == 1) {
                    likeCount++;
                }
                if (activity.type == 2) {
                    commentCount++;
                }
            }

        NActivity activity = activities[0];
            switch (activity.type) {
                case 2: {
                    if (commentCount > 0) {
                        if (activity.mediaComment.replyUser == null) {
                            content = String.format(createCommentTemplate, commentCount);
                        } else {
                            String replyTo = String.format(createReplyTo, activity.mediaComment.replyUser.name);
                            content = replyTo;
                        }
                    } else {
                        content = createCommentText;
                    }
                }
                break;
                case 1: {
                    if(likeCount > 0) {
                        content = String.format(createLikeTemplate, likeCount);
                    } else {
                        content = createLikeText;
                    }
                }
                break;
                default:
                    // Activity types other than like and comment are described by the first
                    // activity's payload instead of by a count.
                    content = formatActivityDetail(activities);
                    break;
            }
        }

        return content;
    }

}
