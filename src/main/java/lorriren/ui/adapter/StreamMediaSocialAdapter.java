/*
 * Feeds a RecyclerView with the comments on one stream media item. Each row shows the author's
 * avatar, a name or reply line with the text, and the publish time. setCommentList,
 * addCommentList, setUserList and setMedia update their list or field and then call refresh, which
 * rebinds every row. Names come from a scan of the user list keyed on user id, so rows bound
 * before the matching users arrive show no name until the next refresh. Taps on rows become events
 * on the two public subjects, split by whether the comment belongs to the viewing user held in
 * uid.
 */
package lorriren.ui.adapter;

import android.content.Context;
import android.graphics.Typeface;
import androidx.recyclerview.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import lorriren.model.data.Comment;
import lorriren.model.data.StreamMedia;
import lorriren.model.data.User;
import lorriren.AvatarLoader;
import lorriren.ui.widget.AbsLayoutIdRecyclerViewHolder;
import lorriren.ui.widget.LoadMoreRecyclerView.LoadMoreAdapter;
import lorriren.ui.widget.UserSpanTextView;
import lorriren.util.DateUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import rx.subjects.PublishSubject;

import tc.lorriren.R;

public final class StreamMediaSocialAdapter extends LoadMoreAdapter<RecyclerView.ViewHolder> {
    /**
     * Id of the viewing user, set through setMedia or setUid; the row click handler compares
     * comment authors against it.
     */
    long uid;
    /**
     * Emits a Comment for the tapped comment when its author is not the viewing user.
     */
    public PublishSubject<Comment> replyCommentEvent = PublishSubject.create();
    /**
     * Emits the tapped row view when the tapped comment was written by the viewing user.
     */
    public PublishSubject<View> addCommentEvent = PublishSubject.create();
    /**
     * Kept in newest-first order by every method that changes it; the list object is never
     * replaced, only cleared or added to.
     */
    private List<Comment> commentList;
    /**
     * Lookup table for findUser; when ids repeat, the first match wins.
     */
    private List<User> userList;
    private List<Long> likeUserIds;
    private StreamMedia streamMedia;
    private CommentComparator commentComparator;
    private AvatarLoader avatarLoader;
    private Context context;
    private static final int ITEM_LIKE = 1;
    private static final int ITEM_COMMENT = 2;
    private static final int ITEM_FORWARD = 3;

    public StreamMediaSocialAdapter(Context context) {
        commentList = new ArrayList<>();
        userList = new ArrayList<>();
        likeUserIds = new ArrayList<>();
        streamMedia = null;
        commentComparator = new CommentComparator();
        this.context = context;
        avatarLoader = new AvatarLoader(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == ITEM_COMMENT ? new CommentViewHolder(parent) : new ForwardViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Comment comment;
        if (holder instanceof CommentViewHolder) {
            // Rows map one to one onto commentList positions, so position must be below
            // getItemCount.
            comment = commentList.get(position);
            final CommentViewHolder viewHolder = (CommentViewHolder) holder;
            avatarLoader.load(commentList.get(position).uid, viewHolder.avatar, 4);

            // A replyUserId of 0 marks a top-level comment; any other value names the user being
            // replied to.
            if (comment.replyUserId == 0L) {
                User user = findUser(comment.uid);
                CharSequence prefix = null;
                if (user != null) {
                    String showName = user.getShowName();
                    int showNameLength = showName == null ? 0 : showName.length();
                    SpannableString spanString = new SpannableString(showName + ": ");
                    // Only the name is bold: for the name Ann the text is "Ann: " with the bold
                    // span over characters 0 to 3, leaving the colon and space plain.
                    spanString.setSpan(new StyleSpan(Typeface.BOLD), 0, showNameLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    prefix = spanString;
                }

                // Without a matching user the prefix stays null and the row shows the content
                // alone.
                viewHolder.commentInfo.setText(
                        viewHolder.commentInfo.newSpanBuilder()
                                .append(prefix == null ? "" : prefix)
                                .append(comment.content).build()
                );
            } else {
                // The name shown here belongs to the reply target, not the author; an unknown
                // target leaves the name empty, so the row shows the reply label, ": " and the
                // content.
                User user = findUser(comment.replyUserId);
                String replyUsername = user == null ? "" : user.getShowName();

                viewHolder.commentInfo.setText(
                        viewHolder.commentInfo.newSpanBuilder()
                                .append(context.getString(R.string.replyTo)).append(" ")
                                .append(replyUsername).append(": ")
                                .append(comment.content)
                                .build()
                );
            }

            viewHolder.commentTime.setText(DateUtils.formatPublishTime(context, comment.publishTime));
            // The listener is set on every bind because holders are recycled and it must capture
            // the comment now at this position.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping someone else's comment replies to it, tapping one's own starts a new comment
                    if (comment.uid != uid) {
                        User user = findUser(comment.uid);
                        // A fresh Comment describes the reply target: the tapped comment's author
                        // becomes the reply user, and its activity, media and stream ids and its
                        // text carry over. The name stays unset when the author is not in the user
                        // list.
                        Comment commentInfo = new Comment();
                        commentInfo.setReplyActivityId(comment.activityId);
                        commentInfo.setReplyUserId(comment.uid);
                        if (user != null) {
                            commentInfo.setReplyUserName(user.getShowName());
                        }
                        commentInfo.setContent(comment.content);
                        commentInfo.setMediaId(comment.mediaId);
                        commentInfo.setStreamId(comment.streamId);
                        replyCommentEvent.onNext(commentInfo);
                    } else {
                        addCommentEvent.onNext(v);
                    }
                }
            });
        } else if (holder instanceof ForwardViewHolder) {
            ((ForwardViewHolder) holder).forwardInfo.setText(
                    context.getText(R.string.forward_time) + DateUtils.formatFullTime(context, streamMedia.createdAt));
            avatarLoader.load(streamMedia.creator, ((ForwardViewHolder) holder).avatar, 4);
            ((ForwardViewHolder) holder).itemView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // The row count is the comment count alone.
        return commentList.size();
    }

    /**
     * Ignores null; otherwise replaces all comments, sorts them newest first and rebinds every
     * row. An empty list clears the view.
     */
    public void setCommentList(List<Comment> commentList) {
        if (commentList != null) {
            this.commentList.clear();
            this.commentList.addAll(commentList);
            Collections.sort(this.commentList, this.commentComparator);
            this.refresh();
        }
    }

    /**
     * Replaces the users that rows look names up in, then rebinds so that names for newly known
     * users appear.
     */
    public void setUserList(List<User> userList) {
        if (userList != null) {
            this.userList.clear();
            this.userList.addAll(userList);
            this.refresh();
        }
    }

    public void setLikeUsers(List<Long> likeUserIds) {
        if (likeUserIds != null) {
            this.likeUserIds.clear();
            this.likeUserIds.addAll(likeUserIds);
            this.refresh();
        }
    }

    /**
     * Puts the new comments ahead of the old ones, but the sort that follows settles the final
     * order by publish time. The insert position only matters among comments with equal times.
     * Duplicates are kept.
     */
    public void addCommentList(List<Comment> commentList) {
        if (commentList != null) {
            this.commentList.addAll(0, commentList);
            Collections.sort(this.commentList, this.commentComparator);
            this.refresh();
        }
    }

    public void addLikeUsers(List<Long> likeUserIds) {
        if (likeUserIds != null) {
            this.likeUserIds.addAll(likeUserIds);
            this.refresh();
        }
    }

    public void setMedia(long uid, StreamMedia media) {
        this.uid = uid;
        this.streamMedia = media;
        this.refresh();
    }

    /**
     * No refresh is needed: the click handlers read uid when tapped, not when bound.
     */
    public void setUid(long uid) {
        this.uid = uid;
    }

    @Override
    public int getItemViewType(int position) {
        return ITEM_COMMENT;
    }

    public void refresh() {
        // Rebinds every row rather than a changed range; each change method calls this once after
        // updating its list.
        notifyDataSetChanged();
    }

    /**
     * Linear scan of userList that returns the first user whose id equals uid, or null when none
     * does. It runs once per bound row and again on each tap.
     */
    final User findUser(long uid) {
        User user = null;
        Iterator<User> iterator = this.userList.iterator();

        while (iterator.hasNext()) {
            User u = iterator.next();
            if (u.id == uid) {
                user = u;
                break;
            }
        }

        return user;
    }

    private List<User> findUsers(List<Long> uidList) {
        List<User> list = new ArrayList<>();
        Iterator<Long> iterator = uidList.iterator();

        while (iterator.hasNext()) {
            Long uid = iterator.next();
            User user = findUser(uid);
            if (user != null) {
                list.add(user);
            }
        }

        return list;
    }

    /** Orders comments newest first. */
    static class CommentComparator implements Comparator<Comment> {
        @Override
        public int compare(Comment lhs, Comment rhs) {
            // Equal times return 0, and Collections.sort is stable, so such comments keep their
            // relative order.
            return lhs.publishTime > rhs.publishTime ? -1 : (lhs.publishTime < rhs.publishTime ? 1 : 0);
        }
    }

    static class CommentViewHolder extends AbsLayoutIdRecyclerViewHolder {
        @Bind(R.id.avatar)
        ImageView avatar;
        @Bind(R.id.comment_info)
        UserSpanTextView commentInfo;
        @Bind(R.id.comment_time)
        TextView commentTime;

        /**
         * Inflates the comment row layout, binds its fields and tags the row view with
         * ITEM_COMMENT.
         */
        public CommentViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_social_comment);
            ButterKnife.bind(this, itemView);
            itemView.setTag(ITEM_COMMENT);
        }
    }

    static class ForwardViewHolder extends AbsLayoutIdRecyclerViewHolder {
        @Bind(R.id.avatar)
        ImageView avatar;
        @Bind(R.id.comment_info)
        UserSpanTextView forwardInfo;

        public ForwardViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_social_forward);
            ButterKnife.bind(this, itemView);
            itemView.setTag(ITEM_FORWARD);

        }
    }
}
