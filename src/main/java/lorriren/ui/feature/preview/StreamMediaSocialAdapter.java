/*
 * Shows a stream media item's comments in a load-more recycler list, newest first. setComments and
 * setUsers each replace their whole list and then redraw every row. The users list serves only to
 * look up display names by id while a row is bound. Each comment row shows an avatar, the
 * formatted time, and either "name: content" with the name in bold or a reply label with the
 * replied-to user's name. onCommentClicked turns a tapped comment into a reply request or a view
 * click, each pushed on its own public subject.
 */
package lorriren.ui.feature.preview;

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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;
import lorriren.AvatarLoader;
import lorriren.DateFormatter;
import rx.subjects.PublishSubject;
import lorriren.model.data.Comment;
import lorriren.model.data.Comment2;
import lorriren.model.data.StreamInfo;
import lorriren.model.data.User;
import lorriren.presentation.widget.BaseViewHolder;
import lorriren.ui.widget.LoadMoreRecyclerView;
import lorriren.ui.widget.UserSpanTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class StreamMediaSocialAdapter extends LoadMoreRecyclerView.LoadMoreAdapter<RecyclerView.ViewHolder> {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Emits a Comment2 built from a tapped comment whose userId differs from mediaId.
     */
    public PublishSubject<Comment2> replyRequests = PublishSubject.create();
    /**
     * Emits the tapped view when the comment's userId equals mediaId.
     */
    public PublishSubject<View> viewClicks = PublishSubject.create();
    private Context context;
    private long mediaId;
    private List<Comment> comments = new ArrayList<>();
    private List<User> users = new ArrayList<>();
    private StreamInfo forwardSource = null;
    private CommentTimeComparator timeComparator = new CommentTimeComparator();
    private AvatarLoader avatarLoader;

    private static class CommentTimeComparator implements Comparator<Comment> {
        // Newest comments first.
        @Override
        public int compare(Comment comment1, Comment comment2) {
            // Compares the times rather than subtracting them, so long publish times cannot
            // overflow an int. Equal times return 0, and because Collections.sort is stable, such
            // comments keep their input order.
            return comment1.publishTime > comment2.publishTime ? -1 : comment1.publishTime < comment2.publishTime ? 1 : 0;
        }
    }

    static class CommentViewHolder extends BaseViewHolder {
        @BindView(R.id.avatar)
        ImageView avatar;
        @BindView(R.id.comment_info)
        UserSpanTextView commentInfo;
        @BindView(R.id.comment_time)
        TextView commentTime;

        public CommentViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_social_comment);
            ButterKnife.bind(this, this.itemView);
            // Tag 2 matches the view type that onCreateViewHolder maps to this holder.
            this.itemView.setTag(Integer.valueOf(2));
        }
    }

    static class ForwardViewHolder extends BaseViewHolder {
        @BindView(R.id.avatar)
        ImageView avatar;
        @BindView(R.id.comment_info)
        UserSpanTextView forwardInfo;

        public ForwardViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_social_forward);
            ButterKnife.bind(this, this.itemView);
            // Tag 3 marks forward rows, which onCreateViewHolder builds for any view type other
            // than 2.
            this.itemView.setTag(Integer.valueOf(3));
        }
    }

    /**
     * The context is kept for string lookup and date formatting, and also feeds the single
     * AvatarLoader that all rows share.
     */
    public StreamMediaSocialAdapter(Context context) {
        this.context = context;
        this.avatarLoader = new AvatarLoader(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (PatchProxy.isSupport(new Object[]{viewGroup, new Integer(viewType)}, this, patchRedirect, false, 13970, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{viewGroup, new Integer(viewType)}, this, patchRedirect, false, 13970, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        } else if (viewType == 2) {
            return new CommentViewHolder(viewGroup);
        } else {
            return new ForwardViewHolder(viewGroup);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (PatchProxy.isSupport(new Object[]{viewHolder, new Integer(position)}, this, patchRedirect, false, 13971, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{viewHolder, new Integer(position)}, this, patchRedirect, false, 13971, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE);
        } else if (viewHolder instanceof CommentViewHolder) {
            // position indexes comments directly, which matches getItemCount returning
            // comments.size().
            Comment comment = this.comments.get(position);
            CommentViewHolder holder = (CommentViewHolder) viewHolder;
            // The avatar is requested by the comment's own userId, whether or not that user is
            // found in users.
            this.avatarLoader.loadAvatar(this.comments.get(position).userId, holder.avatar, 4);
            // A replyUserId of 0 marks a plain comment. Any other value is the id of the user
            // being replied to.
            if (comment.replyUserId == 0) {
                User commentUser = findUser(comment.userId);
                SpannableString commentUserName = null;
                // If the author is not in users, no name prefix is built and the row shows only
                // the content.
                if (commentUser != null) {
                    String nick = commentUser.getName();
                    // A null name gives a length of 0, so nothing is bolded, while the string
                    // concatenation still produces the text "null: ".
                    int nameLength = nick == null ? 0 : nick.length();
                    commentUserName = new SpannableString(nick + ": ");
                    // Bold covers only the name, not the ": " after it. For "Ann" the text is
                    // "Ann: " and indices 0 to 3 are bold. Text added at either edge does not
                    // extend the span.
                    commentUserName.setSpan(new StyleSpan(Typeface.BOLD), 0, nameLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                holder.commentInfo.setText(holder.commentInfo.builder().append(commentUserName == null ? "" : commentUserName).append(comment.content).build());
            } else {
                // Starts empty, so an unknown replied-to user still gives "label : content" with
                // no name between the label and the colon.
                String replyToUserName = "";
                User replyToUser = findUser(comment.replyUserId);
                if (replyToUser != null) {
                    replyToUserName = replyToUser.getName();
                }
                holder.commentInfo.setText(holder.commentInfo.builder().append(this.context.getString(R.string.streams_action_reply1)).append(" ").append(replyToUserName).append(": ").append(comment.content).build());
            }
            holder.commentTime.setText(DateFormatter.formatTime(this.context, comment.publishTime));
            // A new listener is attached on every bind, so a recycled row always reports the
            // comment now at its position.
            holder.itemView.setOnClickListener(new SelectionListener(this, comment));
        } else if (viewHolder instanceof ForwardViewHolder) {
            ((ForwardViewHolder) viewHolder).forwardInfo.setText(this.context.getText(R.string.streams_nav_joinStream_title) + DateFormatter.formatDate(this.forwardSource.createdAt));
            this.avatarLoader.loadAvatar(this.forwardSource.owner, ((ForwardViewHolder) viewHolder).avatar, 4);
            ((ForwardViewHolder) viewHolder).itemView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The comment's author, not the replied-to user, becomes the reply target. userName is set
     * only when the author is found in users, and activityId becomes the Comment2 id.
     */
    final void onCommentClicked(Comment comment, View view) {
        if (comment.userId != this.mediaId) {
            User user = findUser(comment.userId);
            Comment2 comment2 = new Comment2();
            comment2.setStreamId(comment.streamId);
            comment2.setUserId(comment.userId);
            if (user != null) {
                comment2.setUserName(user.getName());
            }
            comment2.setContent(comment.content);
            comment2.setMediaId(comment.mediaId);
            comment2.setId(comment.activityId);
            this.replyRequests.onNext(comment2);
            return;
        }
        this.viewClicks.onNext(view);
    }

    @Override
    public int getItemViewType(int position) {
        // Fixed at 2, so onCreateViewHolder only ever builds comment rows.
        return 2;
    }

    @Override
    public int getItemCount() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 13972, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 13972, new Class[0], Integer.TYPE)).intValue();
        }
        // Counts comments only, so no extra row is added for forwardSource.
        return this.comments.size();
    }

    public void setComments(List<Comment> comments) {
        if (PatchProxy.isSupport(new Object[]{comments}, this, patchRedirect, false, 13973, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{comments}, this, patchRedirect, false, 13973, new Class[]{List.class}, Void.TYPE);
        } else if (comments != null) {
            this.comments.clear();
            this.comments.addAll(comments);
            // Only the adapter's own list is sorted, so the order of the caller's list is left
            // untouched.
            Collections.sort(this.comments, this.timeComparator);
            refresh();
        }
    }

    public void setUsers(List<User> users) {
        if (PatchProxy.isSupport(new Object[]{users}, this, patchRedirect, false, 13974, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{users}, this, patchRedirect, false, 13974, new Class[]{List.class}, Void.TYPE);
        } else if (users != null) {
            this.users.clear();
            this.users.addAll(users);
            refresh();
        }
    }

    public void refresh() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 13976, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 13976, new Class[0], Void.TYPE);
        } else {
            // Redraws every row, since no per-item change events are sent.
            notifyDataSetChanged();
        }
    }

    private User findUser(long userId) {
        if (PatchProxy.isSupport(new Object[]{new Long(userId)}, this, patchRedirect, false, 13977, new Class[]{Long.TYPE}, User.class)) {
            return (User) PatchProxy.accessDispatch(new Object[]{new Long(userId)}, this, patchRedirect, false, 13977, new Class[]{Long.TYPE}, User.class);
        }
        // A linear scan that returns the first user whose id matches. With duplicate ids the
        // earlier entry wins, and a miss returns null.
        for (User user : this.users) {
            if (user.id == userId) {
                return user;
            }
        }
        return null;
    }
}
