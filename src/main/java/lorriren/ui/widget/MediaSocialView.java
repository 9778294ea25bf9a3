/*
 * Shows a bottom bar with like, comment and share buttons and their counts beneath a sliding
 * comments panel, and lays them out by hand. onMeasure and onLayout stack the panel, a small
 * pointer triangle and the bar from the bottom up, with the triangle shifted under the comment
 * button. setLikeUsersAndComments, or the variant that also takes the user id, copies a
 * StreamSocial into likeUserIds, comments and totalCommentCount. updateCounts then redraws the
 * counts, the liked state and the button listeners. Likes, panel openings and share taps go out
 * through three PublishSubjects, and onSizeChanged hides the bar on a sharp height drop, which
 * changes how tall the panel may grow.
 */
package lorriren.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.BeanKeys;
import lorriren.R;
import lorriren.ServiceLocator;
import rx.Observable;
import rx.subjects.PublishSubject;
import lorriren.common.util.CollectionUtils;
import lorriren.model.AppModel;
import lorriren.model.data.Comment;
import lorriren.model.data.Comment2;
import lorriren.model.data.StreamMedia;
import lorriren.model.data.StreamSocial;
import lorriren.model.data.User;
import lorriren.ui.feature.preview.StreamMediaSocialAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class MediaSocialView extends FrameLayout {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Emits true when the user likes and false when they unlike, both from onLikeClicked, plus
     * whatever emitLikeState passes. As a PublishSubject it reaches only subscribers present at
     * the time of each emission.
     */
    public PublishSubject<Boolean> likeSubject = PublishSubject.create();
    /**
     * Emits null each time the comment button opens the panel, but not when the button closes it.
     */
    public PublishSubject<Void> commentClicks = PublishSubject.create();
    /**
     * Emits null on each share tap; onIcShareClicked is its only sender.
     */
    public PublishSubject<Void> shareClicks = PublishSubject.create();
    /** The preview screens' names for likeSubject, commentClicks (the panel opening) and shareClicks. */
    public PublishSubject<Boolean> likeClickEvent = likeSubject;
    public PublishSubject<Void> expandEvent = commentClicks;
    public PublishSubject<Void> shareClickedEvent = shareClicks;

    //评论 item 的适配器
    StreamMediaSocialAdapter adapter;
    @BindView(R.id.content_layout)
    public MediaSocialCommentView commentsLayout;
    @BindView(R.id.share_btn)
    public View shareView;

    @BindView(R.id.ll_bottom)
    View llBottom;
    @BindView(R.id.comment_btn)
    View commentBtn;
    @BindView(R.id.like_btn)
    View likeBtn;
    //展开 list 的列表
    @BindView(R.id.lmrv_comments)
    LoadMoreRecyclerView expandCommentListView;
    @BindView(R.id.like_iv)
    ImageView likeImage;
    //点赞按钮的光效果
    @BindView(R.id.like_animate_btn)
    ImageView likeAnimateBtn;
    //评论框的小箭头
    @BindView(R.id.iv_triangle)
    ImageView ivTriangle;
    //点赞数统计
    @BindView(R.id.tv_praise_count)
    TextView tvPraiseCount;
    //评论数统计
    @BindView(R.id.tv_comment_count)
    TextView tvCommentCount;

    /**
     * Copy of the last StreamSocial's likers, then edited in place by like taps; updateCounts
     * finds the current user's like by scanning it.
     */
    private List<Long> likeUserIds;//点赞用户ID列表
    /**
     * Filled only by setSocialInfo; the adapter is given the StreamSocial's own list, not this
     * copy.
     */
    private List<Comment> comments;//评论列表
    /**
     * Can be larger than comments.size(), since it takes commentStruct.total when that is present
     * and bigger.
     */
    private int totalCommentCount;
    /**
     * Reused by every onLayout pass to hold the comment button's bounds, instead of allocating a
     * rect each time.
     */
    private Rect tempRect;
    /**
     * Written by onSizeChanged together with the bar's visibility, and read by onMeasure to size
     * the panel.
     */
    private boolean bottomHidden;
    /**
     * Stays 0 until setLikeUsersAndCommentsAndMedia sets it; it has to be set before updateCounts
     * runs for the liked state to be right.
     */
    private long currentUserId;

    public MediaSocialView(Context context) {
        this(context, null, 0);
    }

    public MediaSocialView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MediaSocialView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.likeUserIds = new ArrayList<>();
        this.comments = new ArrayList<>();
        this.totalCommentCount = 0;
        this.tempRect = new Rect();
    }

    public void onFinishInflate() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 15878, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 15878, new Class[0], Void.TYPE);
        } else {
            super.onFinishInflate();
            // Binding must come first, because every @BindView field used below is null until
            // ButterKnife.bind fills it; the same call wires onIcShareClicked to the share button.
            ButterKnife.bind(this);
            // AppModel comes from ServiceLocator; on a large screen the bar gets side padding from
            // the grid-view gap dimensions.
            if (((AppModel) ServiceLocator.getInstance().getBean(BeanKeys.BEAN_APP_MODEL)).isLargeScreen(this.getContext())) {
                Resources resources = this.getResources();
                this.llBottom.setPadding(resources.getDimensionPixelSize(R.dimen.list_grid_view_left_gap), 0, resources.getDimensionPixelSize(R.dimen.list_grid_view_right_gap), 0);
            }

            this.expandCommentListView.setLayoutManager(new LinearLayoutManager(this.getContext()));
            this.adapter = new StreamMediaSocialAdapter(this.getContext());
            this.expandCommentListView.setAdapter(this.adapter);
            // The triangle starts invisible, and applyProgress raises its alpha as the panel
            // animates.
            this.ivTriangle.setAlpha(0.0F);
            // Both subscribers receive this view, and the panel's animation events and its
            // likeEvent are handled through them.
            this.commentsLayout.getAnimatingEvent().subscribe(new AnimatingEventSubscriber(this));
            this.commentsLayout.likeEvent.subscribe(new CommentsInputSubscriber(this));
        }
    }

    final void applyProgress(Float progress) {
        // At progress 0 the triangle is transparent and raised by its full measured height, and at
        // 1 it is opaque in its laid-out spot. At 0.5, a 20 px triangle is half-faded and raised
        // 10 px.
        this.ivTriangle.setAlpha(progress.floatValue());
        this.ivTriangle.setTranslationY((float) (-this.ivTriangle.getMeasuredHeight()) * (1.0F - progress));
        // black backdrop, alpha rising to 153 (60%)
        this.setBackgroundColor((int) (153.0F * progress + 0.5) << 24);
    }

    final void emitLikeState(Boolean state) {
        // Sends on the same subject as the like button, so subscribers of likeClickEvent see both.
        this.likeSubject.onNext(state);
    }

    /**
     * Releasing the back key while the panel is open closes the panel and
     * consumes the event. All other keys follow the default path.
     */
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean handled;
        if (PatchProxy.isSupport(new Object[]{event}, this, patchRedirect, false, 15879, new Class[]{KeyEvent.class}, Boolean.TYPE)) {
            handled = (Boolean)PatchProxy.accessDispatch(new Object[]{event}, this, patchRedirect, false, 15879, new Class[]{KeyEvent.class}, Boolean.TYPE);
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && this.commentsLayout.isPanelShown()) {
            this.hideComments();
            handled = true;
        } else {
            handled = super.dispatchKeyEvent(event);
        }

        return handled;
    }

    /**
     * A down touch that no child consumed closes an open panel and consumes the
     * gesture. Otherwise the default handling applies.
     */
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled;
        if (PatchProxy.isSupport(new Object[]{event}, this, patchRedirect, false, 15880, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            handled = (Boolean)PatchProxy.accessDispatch(new Object[]{event}, this, patchRedirect, false, 15880, new Class[]{MotionEvent.class}, Boolean.TYPE);
        } else if (event.getAction() == MotionEvent.ACTION_DOWN && this.commentsLayout.isPanelShown()) {
            this.hideComments();
            handled = true;
        } else {
            handled = super.onTouchEvent(event);
        }

        return handled;
    }

    public void setUsers(List<User> users) {
        if (PatchProxy.isSupport(new Object[]{users}, this, patchRedirect, false, 15883, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{users}, this, patchRedirect, false, 15883, new Class[]{List.class}, Void.TYPE);
        } else if (users != null) {
            // Only reached for a non-null list; a null list leaves the adapter, the panel and the
            // counts unchanged.
            this.adapter.setUsers(users);
            this.commentsLayout.setUserList(users);
            // Counts are redrawn from the stored fields; the user list itself does not change
            // them.
            this.updateCounts();
        }
    }

    //点赞和评论数据设置
    /** The comments typed in the panel, each sent as a new comment. */
    public Observable<String> commentEvent() {
        return this.commentsLayout.textSubmitEvent;
    }

    /** A tapped comment of someone else that the user may reply to. */
    public Observable<Comment2> adapterReplyCommentEvent() {
        return this.adapter.replyRequests;
    }

    /** As setLikeUsersAndComments, for the signed-in user uid, whose like the like button shows; media is the one shown. */
    public void setLikeUsersAndCommentsAndMedia(StreamSocial socialInfo, long uid, StreamMedia media) {
        // Must come before setLikeUsersAndComments, because its updateCounts compares each liker
        // with currentUserId.
        this.currentUserId = uid;
        this.setLikeUsersAndComments(socialInfo);
    }

    public void setLikeUsersAndComments(StreamSocial socialInfo) {
        if (PatchProxy.isSupport(new Object[]{socialInfo}, this, patchRedirect, false, 15885, new Class[]{StreamSocial.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{socialInfo}, this, patchRedirect, false, 15885, new Class[]{StreamSocial.class}, Void.TYPE);
        } else {
            // socialInfo must not be null, since setSocialInfo reads it at once. The counts are
            // redrawn only after all three fields have been refreshed.
            this.setSocialInfo(socialInfo);
            this.updateCounts();
        }
    }

    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.isSupport(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, patchRedirect, false, 15886, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, patchRedirect, false, 15886, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else {
            // The mask keeps the low 30 bits, where Android's MeasureSpec holds the size, and
            // drops the mode bits.
            int widthSize = widthMeasureSpec & 1073741823;
            int heightSize = heightMeasureSpec & 1073741823;
            // OR-ing in AT_MOST lets the triangle take any size up to this view's full width and
            // height.
            this.measureChild(this.ivTriangle, widthSize | MeasureSpec.AT_MOST, heightSize | MeasureSpec.AT_MOST);
            int usedHeight = 0 + this.ivTriangle.getMeasuredHeight();
            // When the bar is shown, the triangle's height is added and
            // then removed again, so usedHeight ends as the bar's height alone. When the bar is
            // hidden, usedHeight ends as the triangle's height plus zero.
            if (this.llBottom.getVisibility() == View.VISIBLE) {
                // A shown bar is measured with the parent's width spec unchanged and at most the
                // full height.
                this.measureChild(this.llBottom, widthMeasureSpec, heightSize | MeasureSpec.AT_MOST);
                usedHeight -= this.ivTriangle.getMeasuredHeight();
            } else {
                // This spec is MeasureSpec.EXACTLY with size 0, so a hidden bar measures 0 by 0
                // and adds nothing at the next step.
                this.measureChild(this.llBottom, 1073741824, 1073741824);
            }

            usedHeight += this.llBottom.getMeasuredHeight();
            // Adding Integer.MIN_VALUE sets the AT_MOST mode. With heightSize 1000, a shown bar
            // lets the panel take at most 500, while a hidden bar with a 20 px triangle lets it
            // take up to 980.
            this.measureChild(this.commentsLayout, widthMeasureSpec, (bottomHidden ? heightSize - usedHeight : heightSize >> 1) + Integer.MIN_VALUE);
            // The view takes the full sizes from the specs, whatever their mode.
            this.setMeasuredDimension(widthSize, heightSize);
        }
    }

    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf((byte)(changed?1:0)), Integer.valueOf(left), Integer.valueOf(top), Integer.valueOf(right), Integer.valueOf(bottom)}, this, patchRedirect, false, 15887, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf((byte)(changed?1:0)), Integer.valueOf(left), Integer.valueOf(top), Integer.valueOf(right), Integer.valueOf(bottom)}, this, patchRedirect, false, 15887, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else {
            int contentLeft = this.getPaddingLeft();
            int contentRight = right - left - this.getPaddingRight();
            this.getPaddingTop();
            int contentBottom = bottom - top - this.getPaddingBottom();
            // A hidden bar gets a zero-height frame at contentBottom, so llBottom.getTop() below
            // then equals the bottom edge.
            if (this.llBottom.getVisibility() == View.VISIBLE) {
                this.llBottom.layout(contentLeft, contentBottom - this.llBottom.getMeasuredHeight(), contentRight, contentBottom);
            } else {
                this.llBottom.layout(contentLeft, contentBottom, contentRight, contentBottom);
            }

            int margin = this.getResources().getDimensionPixelSize(R.dimen.large_margin);
            // The triangle's top is aligned with the bar's top, with its left edge at the margin,
            // and the panel is then stacked right above it.
            this.ivTriangle.layout(margin, this.llBottom.getTop(), margin + this.ivTriangle.getMeasuredWidth(), this.llBottom.getTop() + this.ivTriangle.getMeasuredHeight());
            // Runs after llBottom is placed; the button's drawing rect is converted into this
            // view's coordinates to find its center.
            this.commentBtn.getDrawingRect(this.tempRect);
            this.offsetDescendantRectToMyCoords(this.commentBtn, this.tempRect);
            int centerX = this.tempRect.centerX();
            // Shifts the triangle so its center meets the button's center. With margin 32, a 20 px
            // wide triangle and the button centered at 300, translationX is 300 - (32 + 10) = 258.
            this.ivTriangle.setTranslationX((float) (centerX - (margin + this.ivTriangle.getMeasuredWidth() / 2)));
            // The panel spans the padded width and ends at the triangle's top, reaching up by its
            // measured height.
            this.commentsLayout.layout(contentLeft, this.ivTriangle.getTop() - this.commentsLayout.getMeasuredHeight(), contentRight, this.ivTriangle.getTop());
        }
    }

    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(w), Integer.valueOf(h), Integer.valueOf(oldw), Integer.valueOf(oldh)}, this, patchRedirect, false, 15888, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(w), Integer.valueOf(h), Integer.valueOf(oldw), Integer.valueOf(oldh)}, this, patchRedirect, false, 15888, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else {
            // Only height-only changes are handled. A shrink of more than 300 px hides the bottom
            // bar; any other height change, including growth, shows it again.
            if (w == oldw) {
                // With oldh 1800, an h of 1400 (a shrink of 400) hides the bar, while 1600 (a
                // shrink of 200) or any growth shows it.
                if (oldh - h > 300) {
                    this.llBottom.setVisibility(View.GONE);
                    this.bottomHidden = true;
                } else {
                    this.llBottom.setVisibility(View.VISIBLE);
                    this.bottomHidden = false;
                }

                // The relayout is queued with post, so it runs after this size change has been
                // handled rather than inside it.
                this.post(new RequestLayoutTask(this));
            }

        }
    }

    final void refresh() {
        // requestLayout reruns onMeasure and onLayout so a new bottomHidden or bar visibility
        // takes effect, and invalidate redraws the view.
        this.requestLayout();
        this.invalidate();
    }

    private void updateCounts() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 15889, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 15889, new Class[0], Void.TYPE);
        } else {
            boolean liked = false;
            Iterator<Long> iterator = this.likeUserIds.iterator();

            // The scan covers the whole list and sets liked if any entry matches. With likeUserIds
            // [5, 9] and currentUserId 9, the heart is selected and the count shows 2.
            while(iterator.hasNext()) {
                long userId = iterator.next().longValue();
                if (userId == this.currentUserId) {
                    liked = true;
                }
            }

            this.likeImage.setSelected(liked);
            // New listeners are set on every call, replacing any earlier ones on these buttons.
            this.likeBtn.setOnClickListener(new LikeClickListener(this));
            this.commentBtn.setOnClickListener(new CommentClickListener(this));
            int commentCount = this.totalCommentCount;
            int likeCount = this.likeUserIds.size();
            // A count of zero hides its label instead of showing 0.
            if (commentCount > 0) {
                this.tvCommentCount.setVisibility(VISIBLE);
                this.tvCommentCount.setText(String.valueOf(commentCount));
            } else {
                this.tvCommentCount.setVisibility(GONE);
            }

            if (likeCount > 0) {
                this.tvPraiseCount.setVisibility(VISIBLE);
                this.tvPraiseCount.setText(String.valueOf(likeCount));
            } else {
                this.tvPraiseCount.setVisibility(GONE);
            }

        }
    }

    final void onLikeClicked(View view) {
        // The heart's selected state decides the direction, so it has to match likeUserIds, which
        // updateCounts sets up.
        if(this.likeImage.isSelected()) {
            // Boxing to Long makes this List.remove(Object), which takes out the first matching id
            // instead of treating the value as an index.
            this.likeUserIds.remove(Long.valueOf(this.currentUserId));
            this.likeImage.setSelected(false);
            this.tvPraiseCount.setText(String.valueOf(this.likeUserIds.size()));
            // In the unlike path the count updates at once; in the like path it waits for the
            // animation to end.
            this.tvPraiseCount.setVisibility(this.likeUserIds.isEmpty() ? GONE : VISIBLE);
            this.likeSubject.onNext(false);
            // From here on the panel is handed this view's own likeUserIds, which later taps keep
            // editing.
            this.commentsLayout.setLikeUsers(this.likeUserIds);

        } else {
            // The heart stays unselected until the 200 ms scale animation ends, and only then are
            // the heart and the count updated.
            this.likeUserIds.add(this.currentUserId);
            this.likeSubject.onNext(true);
            this.commentsLayout.setLikeUsers(this.likeUserIds);
            //点赞按钮的动画效果
            this.likeAnimateBtn.setVisibility(View.VISIBLE);
            this.likeAnimateBtn.setSelected(true);
            // Pivoting at the center makes the glow grow from 0 to full size around its middle.
            this.likeAnimateBtn.setPivotX(this.likeAnimateBtn.getWidth() / 2);
            this.likeAnimateBtn.setPivotY(this.likeAnimateBtn.getHeight() / 2);
            this.likeAnimateBtn.setScaleX(0.0F);
            this.likeAnimateBtn.setScaleY(0.0F);
            ViewPropertyAnimator animator = this.likeAnimateBtn.animate().scaleX(1.0F).scaleY(1.0F).setInterpolator(new DecelerateInterpolator()).setDuration(200L);
            animator.setListener(new AnimatorListenerAdapter() {
                public static ChangeQuickRedirect patchRedirect;

                public void onAnimationEnd(Animator animation) {
                    if (PatchProxy.isSupport(new Object[]{animation}, this, patchRedirect, false, 15899, new Class[]{Animator.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{animation}, this, patchRedirect, false, 15899, new Class[]{Animator.class}, Void.TYPE);
                    } else {
                        MediaSocialView.this.likeImage.setSelected(true);
                        MediaSocialView.this.likeAnimateBtn.setVisibility(View.INVISIBLE);
                        // The size is read when the animation ends, so it includes any change made
                        // while the animation ran.
                        MediaSocialView.this.tvPraiseCount.setText(MediaSocialView.this.likeUserIds.size() == 0 ? "" : String.valueOf(MediaSocialView.this.likeUserIds.size()));
                        MediaSocialView.this.tvPraiseCount.setVisibility(View.VISIBLE);
                    }
                }
            });
            animator.start();
        }

    }

    final void onCommentButtonClicked(View view) {
        // A tap closes an open panel; otherwise it first announces the opening on commentClicks
        // and then opens the panel.
        if(this.commentsLayout.isPanelShown()) {
            this.hideComments();
        } else {
            this.commentClicks.onNext(null);
            this.showComments();
        }

    }

    private void hideComments() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 15890, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 15890, new Class[0], Void.TYPE);
        } else {
            this.commentsLayout.hide();
        }
    }

    private void showComments() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 15891, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 15891, new Class[0], Void.TYPE);
        } else {
            // Every opening through this method sets the keyboard flag first, and hideComments
            // does not reset it.
            this.commentsLayout.setShouldShowKeyboard(true);
            this.commentsLayout.show();
        }
    }

    private void setSocialInfo(StreamSocial socialInfo) {
        if (PatchProxy.isSupport(new Object[]{socialInfo}, this, patchRedirect, false, 15892, new Class[]{StreamSocial.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{socialInfo}, this, patchRedirect, false, 15892, new Class[]{StreamSocial.class}, Void.TYPE);
        } else {
            // comments is cleared before refilling, so a null or empty list leaves it empty rather
            // than holding older comments.
            List<Comment> commentList = socialInfo.getComments();
            this.comments.clear();
            if (!CollectionUtils.isEmpty(commentList)) {
                this.comments.addAll(commentList);
            }

            // The adapter and, below, the panel receive the StreamSocial's own lists, possibly
            // null, while this view keeps copies.
            this.adapter.setComments(commentList);
            List<Long> likeIds = socialInfo.getLikeUsers();
            this.likeUserIds.clear();
            if (!CollectionUtils.isEmpty(likeIds)) {
                this.likeUserIds.addAll(likeIds);
            }

            this.commentsLayout.setLikeUsers(likeIds);
            if (socialInfo.commentStruct != null) {
                // For example, a total of 120 with 20 comments loaded gives 120, and a total of 0
                // with 3 loaded gives 3.
                this.totalCommentCount = Math.max(socialInfo.commentStruct.total, this.comments.size());
            } else {
                this.totalCommentCount = this.comments.size();
            }

        }
    }

    @OnClick({R.id.share_btn})
    void onIcShareClicked() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 15893, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 15893, new Class[0], Void.TYPE);
        } else {
            // shareView and this handler are wired to the same button by
            // MediaSocialView_ViewBinding.
            this.shareClicks.onNext(null);
        }

    }
}
