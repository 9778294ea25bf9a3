/*
 * A slide-in comment panel that shows the viewer's like state, the avatars of likers, a comment
 * count and a text box, and publishes posts, replies and like toggles through Rx subjects. Showing
 * and hiding run on a Handler loop that steps a Scroller about every 16 ms and turns its position
 * into offsetY and progress. dispatchDraw scales the whole panel by progress around a point near
 * its bottom-left corner. A vertical drag, taken when the list is at its top or the touch is
 * outside it, sets progress directly, and release settles the panel open or closed. The setters
 * rebuild the header, so they need bound views and a list adapter first.
 */
package lorriren.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.MotionEventCompat;
import androidx.core.view.animation.PathInterpolatorCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.makeramen.roundedimageview.RoundedImageView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.AvatarLoader;
import lorriren.R;
import lorriren.ShadowDrawable;
import rx.subjects.PublishSubject;
import lorriren.model.data.Comment2;
import rx.functions.Action1;
import lorriren.model.data.User;

import java.util.ArrayList;
import java.util.List;

public class MediaSocialCommentView extends LinearLayout {
    /**
     * Read by every PatchProxy guard below; when a guard reports a replacement, the call goes to
     * PatchProxy and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @BindView(R.id.iv_heart) ImageView ivHeart;
    @BindView(R.id.tv_title) TextView tvTitle;
    @BindView(R.id.ll_portraits) LinearLayout llPortraits;
    @BindView(R.id.lmrv_comments) LoadMoreRecyclerView lmrvComments;
    @BindView(R.id.et_post) EditText etPost;
    @BindView(R.id.tv_post) TextView tvPost;
    /**
     * Emits the text of a new top-level comment; replies go through replyEvent instead.
     */
    public PublishSubject<String> textSubmitEvent = PublishSubject.create();
    public PublishSubject<Comment2> replyEvent = PublishSubject.create();
    /**
     * Emits true when the heart is tapped while unselected and false when selected; the heart's
     * own state changes only through setLikeUsers or setUserId.
     */
    public PublishSubject<Boolean> likeEvent = PublishSubject.create();
    private PublishSubject<Void> hideEvent = PublishSubject.create();
    private PublishSubject<Void> showEvent = PublishSubject.create();
    /**
     * Receives every progress value, from the animation loop and from drags, so others can follow
     * the panel's position.
     */
    private PublishSubject<Float> animatingEvent = PublishSubject.create();
    private AvatarLoader imageLoader;
    /**
     * The viewing user; refreshViews marks the heart selected when this id is among likeUserIds.
     */
    private long userId;
    private final ShadowDrawable shadowDrawable;
    /**
     * Ids of users who liked; their count is what CountDrawable shows, even for ids with no
     * matching User.
     */
    private final List<Long> likeUserIds;
    /**
     * Known users used to resolve like ids into avatars; ids with no entry here get no avatar.
     */
    private final List<User> users;
    /**
     * Vertical displacement in pixels: 0 when fully shown, the measured height when hidden, and
     * possibly negative during an upward drag.
     */
    private int offsetY;
    /**
     * Visible fraction, 1 fully shown and 0 hidden; used as the scale factor in dispatchDraw.
     */
    private float progress;
    /**
     * True from startShow, startHide or settle until animateStep reaches the scroller's end; while
     * set, show and hide start nothing and touches are reported unconsumed.
     */
    private boolean isAnimating;
    /**
     * Set once a move passes swipeThreshold in onInterceptTouchEvent and cleared only on up or
     * cancel, so the rest of the gesture stays intercepted.
     */
    private boolean isDragging;
    private Scroller scroller;
    private float pivotX;
    private boolean panelShown = false;
    /**
     * The comment list's bounds in this view's coordinates, refreshed in onLayout and used to tell
     * drags on the list from drags elsewhere.
     */
    private Rect commentsHitRect = new Rect();
    /**
     * Y where the current drag counts from; reset to the current y when the threshold is passed,
     * so offsetY starts at zero.
     */
    private int downY;
    private int swipeThreshold;
    private boolean shouldShowKeyboard = false;
    /**
     * Comment being answered, or null for a new comment; cleared after a reply is sent or when the
     * panel hides.
     */
    private Comment2 replyTo;

    public MediaSocialCommentView(Context context) {
        this(context, null);
    }

    public void setShouldShowKeyboard(boolean shouldShow) {
        this.shouldShowKeyboard = shouldShow;
    }

    public MediaSocialCommentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Sets up the animation and drawing state; views are bound later, in onFinishInflate.
     */
    public MediaSocialCommentView(Context context, AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The cubic curve (0.35, 0.3) to (0.15, 1) starts slowly and eases out at the end of each
        // open or close.
        scroller = new Scroller(context, PathInterpolatorCompat.create(0.35f, 0.3f, 0.15f, 1f));
        final float density = getResources().getDisplayMetrics().density;
        // Scale pivot in pixels, e.g. 48 at density 2, so the panel grows from near its left edge.
        pivotX = 24 * density;

        // 40 dp rounded to pixels: at density 2, 80 + 0.5 gives 80.
        swipeThreshold = (int) (density * 40 + 0.5f);
        shadowDrawable = new ShadowDrawable(
                getResources().getDimensionPixelSize(R.dimen.small_margin),
                Color.WHITE);

        likeUserIds = new ArrayList<>();
        users = new ArrayList<>();
        imageLoader = new AvatarLoader(context);
    }

    /**
     * Refreshes the header at once; the view must already be inflated and the list must have an
     * adapter, or refreshViews fails.
     */
    public void setUserId(long userId) {

        if (PatchProxy.isSupport(new Object[]{userId}, this, changeQuickRedirect, false, 15840, new Class[]{long.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{userId}, this, changeQuickRedirect, false, 15840, new Class[]{long.class}, Void.TYPE);
        } else {
            this.userId = userId;
            refreshViews();
        }
    }

    public boolean isPanelShown() {
        return this.panelShown;
    }

    public PublishSubject<Float> getAnimatingEvent() {
        return this.animatingEvent;
    }

    /**
     * A null list is ignored and keeps the current users; otherwise the contents are copied in and
     * the header rebuilt.
     */
    public void setUserList(List<User> userList) {

        if (PatchProxy.isSupport(new Object[]{userList}, this, changeQuickRedirect, false, 15841, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{userList}, this, changeQuickRedirect, false, 15841, new Class[]{List.class}, Void.TYPE);
        } else if (userList != null) {
            users.clear();
            users.addAll(userList);
            refreshViews();
        }
    }

    /**
     * A null list leaves the current likes; an empty list clears the heart and avatars.
     */
    public void setLikeUsers(List<Long> ids) {

        if (PatchProxy.isSupport(new Object[]{ids}, this, changeQuickRedirect, false, 15842, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{ids}, this, changeQuickRedirect, false, 15842, new Class[]{List.class}, Void.TYPE);
        } else if (ids != null) {
            likeUserIds.clear();
            likeUserIds.addAll(ids);
            refreshViews();
        }
    }

    /**
     * Children always get the event, but true is reported only while the panel is shown and idle;
     * returning false for a down event means the rest of that gesture is not sent here.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        return PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 15843, new Class[]{MotionEvent.class}, Boolean.TYPE) ? (Boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 15843, new Class[]{MotionEvent.class}, Boolean.TYPE) : super.dispatchTouchEvent(event) && panelShown && !isAnimating;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (PatchProxy.isSupport(new Object[]{ev}, this, changeQuickRedirect, false, 15844, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{ev}, this, changeQuickRedirect, false, 15844, new Class[]{MotionEvent.class}, Boolean.TYPE);
        } else {

            final int action = MotionEventCompat.getActionMasked(ev);
            final int pointerIndex = 0;
            final int y = (int) MotionEventCompat.getY(ev, pointerIndex);
            final int x = (int) MotionEventCompat.getX(ev, pointerIndex);
            // The down position is recorded even when nothing is intercepted, so a later move can
            // be measured against it.
            if (action == MotionEvent.ACTION_DOWN) {
                downY = y;
            }

            // A drag may take over only when the panel is shown and the touch is outside the list,
            // the list is empty, or its first child sits at its top edge.
            if (panelShown &&
                    (!commentsHitRect.contains(x, y)
                            || lmrvComments.getChildCount() == 0
                            || lmrvComments.getChildAt(0).getTop() == 0)) {
                // Example at density 2: down at 300, move to 390 gives 90 > 80, so dragging starts
                // and downY becomes 390.
                if (action == MotionEvent.ACTION_MOVE
                        && Math.abs(downY - y) > swipeThreshold) {
                    isDragging = true;
                    downY = y;
                }
                // Once dragging, every later event of the gesture is intercepted and goes to
                // onTouchEvent.
                return isDragging;
            } else {
                return false;
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 15845, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 15845, new Class[]{MotionEvent.class}, Boolean.TYPE);
        } else {
            boolean handled = false;
            // While hidden, events are left unhandled so they pass to views behind.
            if (panelShown) {

                final int action = MotionEventCompat.getActionMasked(event);
                final int pointerIndex = 0;
                final int y = (int) MotionEventCompat.getY(event, pointerIndex);
                switch (action) {
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        isDragging = false;
                        downY = 0;
                        // On release, settle animates from the current offset to fully shown or
                        // fully hidden, depending on progress.
                        animationHandler.settle();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        offsetY = y - downY;
                        // Example, measured height 1000: downY 300 and y 500 give offsetY 200 and
                        // progress 0.8; an upward drag to y 200 gives 1.1, capped at 1.
                        progress = Math.min(1, 1 - offsetY / (float) getMeasuredHeight());

                        if (animationHandler.listener != null) {
                            animationHandler.listener.onProgress(progress);
                        }
                        invalidate();
                        break;
                }
                handled = true;
            }
            return handled;
        }

    }

    /**
     * Animates closed only when shown and idle; during an animation, or when not shown, the view
     * is just set GONE and onHidden does not run.
     */
    public void hide() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15847, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15847, new Class[0], Void.TYPE);
            return;
        }
        if (!isAnimating && panelShown) {
            animationHandler.startHide();
        } else {
            setVisibility(View.GONE);
        }
    }

    /** The preview screens' name for show. */
    public void startExpand() {
        show();
    }

    /** Starts a reply to each comment handed to it: the panel opens and the next text sent answers that comment. */
    public Action1<Comment2> provideReplyCommentInfoAction() {
        // The comment object is kept and later has its content overwritten by submitComment before
        // it is emitted.
        return comment -> {
            replyTo = comment;
            show();
        };
    }

    public void show() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15848, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15848, new Class[0], Void.TYPE);
            return;
        }
        // Made visible first so the animation frames can draw; a second call while opening or
        // already open only keeps it visible.
        setVisibility(View.VISIBLE);
        if (!isAnimating && !panelShown) {
            animationHandler.startShow();
        }

    }

    @Override
    public void dispatchDraw(Canvas canvas) {

        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 15849, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 15849, new Class[]{Canvas.class}, Void.TYPE);
        } else {
            final int saveCount = canvas.save();
            // Scaling by progress around (pivotX, bottom) shrinks the panel toward its lower left;
            // at progress 0 nothing is visible.
            canvas.scale(progress, progress, pivotX, getBottom());
            // Below 0.6 only the shadow fades: progress 0.3 gives alpha (int)(255 × 1.667 × 0.3) =
            // 127, and at 0.6 it reaches about 255, so the layer is no longer needed.
            if (progress < 0.6) {
                canvas.saveLayerAlpha(
                        getLeft(),
                        getTop(),
                        getRight(),
                        getBottom(),
                        (int) (255 * 1.667f * progress),
                        Canvas.ALL_SAVE_FLAG);
            }
            shadowDrawable.draw(canvas);
            if (progress < 0.6) {
                canvas.restore();
            }
            // Children draw after the alpha layer is restored, so they are scaled but not faded.
            super.dispatchDraw(canvas);

            canvas.restoreToCount(saveCount);
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {

        if (PatchProxy.isSupport(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)}, this, changeQuickRedirect, false, 15850, new Class[]{boolean.class, int.class, int.class, int.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)}, this, changeQuickRedirect, false, 15850, new Class[]{boolean.class, int.class, int.class, int.class, int.class}, Void.TYPE);
        } else {
            super.onLayout(changed, left, top, right, bottom);

            // The shadow spans the full height of the view and is drawn behind the children in
            // dispatchDraw.
            shadowDrawable.setBounds(left, 0, right, bottom - top);

            // The hit rect is refreshed on every layout so the intercept test matches the list's
            // current bounds.
            lmrvComments.getHitRect(commentsHitRect);
        }
    }

    @Override
    public void onFinishInflate() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15851, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15851, new Class[0], Void.TYPE);
        } else {
            super.onFinishInflate();
            ButterKnife.bind(this);

            // The keyboard's done action goes through EditorActionListener to onEditorAction,
            // which sends the comment.
            etPost.setOnEditorActionListener(new EditorActionListener(this));

            etPost.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {

                    if (PatchProxy.isSupport(new Object[]{v, new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 15866, new Class[]{View.class, boolean.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v, new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 15866, new Class[]{View.class, boolean.class}, Void.TYPE);
                    } else {
                        InputMethodManager manager = (InputMethodManager) etPost.getContext()
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        // The soft keyboard follows focus: it opens when the box gains focus and
                        // closes when it loses it.
                        if (hasFocus) {
                            manager.showSoftInput(etPost, InputMethodManager.SHOW_IMPLICIT);
                        } else {
                            manager.hideSoftInputFromWindow(etPost.getWindowToken(), 0);
                        }
                    }
                }
            });
        }
    }

    /**
     * Only IME_ACTION_DONE is consumed and sends the comment; other actions return false so the
     * box handles them.
     */
    final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean consumed = false;
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            consumed = true;
            submitComment();
        }
        return consumed;
    }

    private void submitComment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15852, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15852, new Class[0], Void.TYPE);
            return;
        }
        // Empty text does nothing, though the dimmed post button can still be tapped.
        if (etPost.getText().length() > 0) {
            // A pending reply gets the typed text as its content and goes out on replyEvent, then
            // is cleared so the next post is a new comment.
            if (replyTo != null) {
                replyTo.setContent(etPost.getText().toString());
                replyEvent.onNext(replyTo);
                replyTo = null;
            } else {
                textSubmitEvent.onNext(etPost.getText().toString());
            }
            // The keyboard is hidden and the box cleared only after a real submission.
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(etPost.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            etPost.setText("");
            // The ScrollToTopRunnable is posted 200 ms after the submission.
            postDelayed(new ScrollToTopRunnable(this), 200);
        }
    }

    /**
     * Smoothly scrolls the comment list to its first item.
     */
    final void scrollToTop() {
        lmrvComments.smoothScrollToPosition(0);
    }

    /**
     * Rebuilds the header from userId, likeUserIds, users and the list adapter; called by each
     * setter.
     */
    private void refreshViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15853, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15853, new Class[0], Void.TYPE);
            return;
        }
        boolean isLiked = false;

        // The heart is selected if any like id equals the viewer's id; duplicates do not change
        // the result.
        for (long userId : likeUserIds) {
            if (userId == this.userId) {
                isLiked = true;
            }
        }
        ivHeart.setSelected(isLiked);

        // The title shows the adapter's current item count, so it changes only when refreshViews
        // runs.
        tvTitle.setText(getContext().getString(R.string.streams_info_commentCount,
                lmrvComments.getAdapter().getItemCount()));

        // Removes every child after the first by removing index 1 repeatedly, leaving llPortraits
        // with only its first child.
        int userCount = llPortraits.getChildCount();
        for (int i = 1; i < userCount; i++) {
            llPortraits.removeViewAt(1);
        }

        // Likers are resolved in like-id order, and ids with no known User are skipped.
        List<User> likeUsers = findUsers(likeUserIds);

        // Room for avatars is the row width minus the heart's; both are measured widths, so before
        // the first layout this is 0 and the first slot becomes the count.
        int width = llPortraits.getMeasuredWidth() - ivHeart.getMeasuredWidth();
        for (User user : likeUsers) {
            int avatarSize = getResources().getDimensionPixelSize(R.dimen.avatar_comment_size);
            int space = getResources().getDimensionPixelSize(R.dimen.grid2);
            RoundedImageView portrait = new RoundedImageView(getContext());
            portrait.setCornerRadius(getResources().getDimension(R.dimen.x_small_margin));
            portrait.setBorderColor(getResources().getColor(R.color.font_white));
            portrait.setBorderWidth(getResources().getDimension(R.dimen.avatar_border_width));

            LinearLayout.LayoutParams layoutParams =
                    new LinearLayout.LayoutParams(avatarSize, avatarSize);
            layoutParams.rightMargin = space;
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            llPortraits.addView(portrait, layoutParams);

            // Not enough room for two more avatars: show the like count in this slot instead
            if (width < (layoutParams.rightMargin + avatarSize) << 1) {
                Drawable countDrawable = new CountDrawable(
                        String.valueOf(likeUserIds.size()),
                        getResources().getDimensionPixelSize(R.dimen.sp16),
                        getResources().getColor(R.color.font_black),
                        Color.TRANSPARENT,
                        avatarSize, avatarSize);
                portrait.setImageDrawable(countDrawable);
                break;
            }

            // The slot's cost is subtracted only after an avatar is loaded; the count slot ends
            // the loop instead.
            imageLoader.load(user.id, portrait, 4);
            width -= layoutParams.rightMargin + avatarSize;
        }
    }

    /**
     * Linear scan returning the first user with that id, or null if none matches.
     */
    @Nullable
    private User findUser(long userId) {
        if (PatchProxy.isSupport(new Object[]{userId}, this, changeQuickRedirect, false, 15854, new Class[]{long.class}, User.class)) {
            return (User) PatchProxy.accessDispatch(new Object[]{userId}, this, changeQuickRedirect, false, 15854, new Class[]{long.class}, User.class);
        } else {
            for (User user : users) {
                if (user.id == userId) {
                    return user;
                }
            }
            return null;
        }
    }

    /**
     * Keeps the order of ids; a repeated id yields the same User twice, and unknown ids are
     * dropped.
     */
    private List<User> findUsers(List<Long> ids) {

        if (PatchProxy.isSupport(new Object[]{ids}, this, changeQuickRedirect, false, 15855, new Class[]{List.class}, List.class)) {
            return (List<User>) PatchProxy.accessDispatch(new Object[]{ids}, this, changeQuickRedirect, false, 15855, new Class[]{List.class}, List.class);
        } else {
            List<User> result = new ArrayList<>();
            for (long id : ids) {
                User user = findUser(id);
                if (user != null) {
                    result.add(user);
                }
            }
            return result;
        }
    }

    @OnClick(R.id.iv_close)
    void onIvCloseClicked() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15856, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15856, new Class[0], Void.TYPE);
            return;
        }
        hide();
    }

    @OnClick(R.id.tv_post)
    void onTvPostClicked(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 15857, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 15857, new Class[]{View.class}, Void.TYPE);
            return;
        }
        submitComment();
    }

    /**
     * The post button is dimmed to 0.3 while the box is empty and shown fully once text is typed.
     */
    @OnTextChanged(R.id.et_post)
    void onEtPostTextChanged(CharSequence text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, false, 15858, new Class[]{CharSequence.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, false, 15858, new Class[]{CharSequence.class}, Void.TYPE);
            return;
        }
        if (text.length() > 0) {
            tvPost.setAlpha(1f);
        } else {
            tvPost.setAlpha(0.3f);
        }
    }

    /**
     * Emits the opposite of the heart's selected state and leaves the selection to the next
     * refreshViews.
     */
    @OnClick(R.id.iv_heart)
    void onIvHeartClicked(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 15859, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 15859, new Class[]{View.class}, Void.TYPE);
            return;
        }
        if (view.isSelected()) {
            likeEvent.onNext(false);
        } else {
            likeEvent.onNext(true);
        }
    }

    /**
     * Draws a text label centred in a fixed-size box over a solid background; used as the image of
     * the last avatar slot.
     */
    static class CountDrawable extends Drawable {
        public static ChangeQuickRedirect changeQuickRedirect;
        private final String text;

        private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        private Paint backgroundPaint = new Paint();

        private final int textWidth;
        private final int textHeight;
        private final int intrinsicWidth;
        private final int intrinsicHeight;

        /**
         * Text size and box size are in pixels; the bounds are set to width × height at once so it
         * can draw before an ImageView resizes it.
         */
        CountDrawable(String text, int textSize, int textColor, int backgroundColor,
                int width, int height) {
            this.text = text;
            intrinsicWidth = width;
            intrinsicHeight = height;

            textPaint.setColor(textColor);
            textPaint.setTextSize(textSize);

            backgroundPaint.setColor(backgroundColor);

            textWidth = (int) textPaint.measureText(text);
            // Full line height from ascent to descent, used to centre the text vertically.
            textHeight = (int) (textPaint.descent() - textPaint.ascent());
            setBounds(0, 0, width, height);
        }

        @Override
        public void draw(@NonNull Canvas canvas) {

            if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 15872, new Class[]{Canvas.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 15872, new Class[]{Canvas.class}, Void.TYPE);
            } else {
                canvas.drawRect(getBounds(), backgroundPaint);

                // Baseline example: height 40, textHeight 20, ascent −16 gives (40 − 20) / 2 + 16
                // = 26, so the text box sits centred; width centring is the same halving.
                canvas.drawText(text,
                        (intrinsicWidth - textWidth) >> 1,
                        ((intrinsicHeight - textHeight) >> 1) - textPaint.ascent(),
                        textPaint);
            }
        }

        /**
         * Alpha and colour filters are ignored; only the constructor's colours apply.
         */
        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
        }

        /**
         * Reported translucent because the background colour may be transparent, as it is where
         * this drawable is used.
         */
        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }

        @Override
        public int getIntrinsicWidth() {
            return intrinsicWidth;
        }

        @Override
        public int getIntrinsicHeight() {
            return intrinsicHeight;
        }
    }

    /**
     * Receives the handler's end-of-animation and progress callbacks and turns them into panel
     * state and subject events.
     */
    private AnimationHandler animationHandler = new AnimationHandler(new AnimationCallback() {

        @Override
        public void onHidden() {

            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15863, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15863, new Class[0], Void.TYPE);
            } else {
                // Closing resets the panel: hidden, reply target and hint cleared, keyboard
                // dismissed.
                panelShown = false;
                setVisibility(View.GONE);
                hideEvent.onNext(null);
                etPost.setHint("");
                replyTo = null;
                ((InputMethodManager) getContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                        etPost.getWindowToken(), 0);
            }
        }

        @Override
        public void onShown() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15864, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15864, new Class[0], Void.TYPE);
                return;
            }

            // Focus and keyboard are requested only when opening from hidden and asked for by
            // setShouldShowKeyboard, not when settle snaps an open panel back.
            if (!panelShown && shouldShowKeyboard) {
                etPost.requestFocus();
                ((InputMethodManager) getContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE)).showSoftInput(
                        etPost, 0);
            }

            panelShown = true;
            showEvent.onNext(null);
        }

        // Progress from the animation and from drags is forwarded to animatingEvent.
        @Override
        public void onProgress(float progress) {
            if (PatchProxy.isSupport(new Object[]{progress}, this, changeQuickRedirect, false, 15865, new Class[]{float.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{progress}, this, changeQuickRedirect, false, 15865, new Class[]{float.class}, Void.TYPE);
            } else {
                animatingEvent.onNext(progress);
            }
        }
    });

    /**
     * Callbacks from AnimationHandler: onHidden and onShown when a run ends, onProgress on every
     * step.
     */
    interface AnimationCallback {
        void onHidden();

        void onShown();

        void onProgress(float progress);
    }

    /**
     * Runs the open and close animations as a chain of messages: what 1 moves toward hidden and
     * what 2 toward shown.
     */
    private class AnimationHandler extends Handler {
        private final AnimationCallback listener;

        AnimationHandler(AnimationCallback listener) {
            // The no-argument Handler uses the looper of the creating thread, here the thread that
            // builds this view.
            super();
            this.listener = listener;
        }

        @Override
        public void handleMessage(Message msg) {

            if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 15867, new Class[]{Message.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 15867, new Class[]{Message.class}, Void.TYPE);
            } else {
                // Redrawing after every step lets dispatchDraw pick up the new progress.
                animateStep(msg.what);
                invalidate();
            }
        }

        // state 1 animates towards hidden, state 2 towards shown
        private void animateStep(int state) {

            if (PatchProxy.isSupport(new Object[]{state}, this, changeQuickRedirect, false, 15868, new Class[]{int.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{state}, this, changeQuickRedirect, false, 15868, new Class[]{int.class}, Void.TYPE);
            } else {
                // Advances the scroller to the current time, so the step size follows the elapsed
                // time, not the message count.
                scroller.computeScrollOffset();

                // At the final position offsetY and progress are snapped to exact values before
                // the listener is called.
                if (scroller.getCurrY() == scroller.getFinalY()) {
                    switch (state) {
                        case 1:
                            offsetY = getMeasuredHeight();
                            progress = 0;
                            isAnimating = false;
                            if (listener != null) {
                                listener.onHidden();
                                listener.onProgress(progress);
                            }
                            break;
                        case 2:
                            offsetY = 0;
                            progress = 1;
                            isAnimating = false;
                            if (listener != null) {
                                listener.onShown();
                                listener.onProgress(progress);
                            }
                            break;
                    }
                } else {
                    // Example, height 1000 and currY 600: progress becomes 0.4.
                    offsetY = scroller.getCurrY();
                    progress = 1 - offsetY / (float) getMeasuredHeight();
                    if (listener != null) {
                        listener.onProgress(progress);
                    }
                    // The next frame is queued about 16 ms later with the same state, so the loop
                    // continues until the final position is reached.
                    sendEmptyMessageAtTime(state, SystemClock.uptimeMillis() + 16);
                }
            }
        }

        private void startHide() {

            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15869, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15869, new Class[0], Void.TYPE);
            } else {
                // Pending steps of either kind are dropped, so only one animation loop runs at a
                // time.
                removeMessages(2);
                removeMessages(1);
                // Moves from offset 0 down by the full measured height over 200 ms.
                scroller.startScroll(0, 0, 0, getMeasuredHeight(), 200);
                isAnimating = true;
                sendEmptyMessageAtTime(1, SystemClock.uptimeMillis() + 16);
            }
        }

        private void startShow() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15870, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15870, new Class[0], Void.TYPE);
            } else {
                removeMessages(2);
                removeMessages(1);
                // Starts at the measured height and moves up by the same amount, ending at offset
                // 0 after 200 ms.
                scroller.startScroll(0, getMeasuredHeight(), 0, -getMeasuredHeight(), 200);
                isAnimating = true;
                sendEmptyMessageAtTime(2, SystemClock.uptimeMillis() + 16);
            }
        }

        /**
         * Finishes a drag: above 0.85 the panel springs back open, otherwise it closes from where
         * it was released.
         */
        private void settle() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15871, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15871, new Class[0], Void.TYPE);
                return;
            }
            removeMessages(2);
            removeMessages(1);
            // An upward drag leaves offsetY negative, so the start is clamped to 0.
            final int start = Math.max(0, offsetY);
            // Opening takes 200 × progress ms: at 0.9 and offset 100 it scrolls back 100 px in 180
            // ms.
            if (progress > 0.85f) {
                scroller.startScroll(0, start, 0, -start, (int) (200 * progress));
                isAnimating = true;
                sendEmptyMessageAtTime(2, SystemClock.uptimeMillis() + 16);

            } else {
                // Closing takes min(200, 1000 × (1 − progress)) ms: at 0.85 that is 150 ms, at 0.5
                // it is 200.
                scroller.startScroll(0, start, 0, getMeasuredHeight() - start,
                        Math.min(200, (int) (1000 * (1 - progress))));
                isAnimating = true;
                sendEmptyMessageAtTime(1, SystemClock.uptimeMillis() + 16);
            }
        }
    }
}
