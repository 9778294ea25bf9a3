/*
 * Turns a full-screen photo preview into two states: the photo alone, or the photo lifted with a
 * panel of related items (a MediaRelatedView inflated on first use) slid in below it. Touches are
 * intercepted only for vertical drags in portrait batch mode, then routed by inRelatedMode to
 * processPhotoMove/processPhotoUp or processRelatedMove/processRelatedUp, which move the photo
 * container and panel by translationY and finish with short animator sets. Fields shared across
 * these steps hold the down point, start translations, gesture direction and animation flags, and
 * they are written only when onInterceptTouchEvent sees the down event. Related albums and tags
 * load on RxJava schedulers into subscriptions, released on detach; setPreviewScreen,
 * setMediaContext, setMedia and setDataObserver must be called before the panel is shown or a load
 * runs. Each method that begins with PatchProxy.isSupport hands the call to
 * PatchProxy.accessDispatch when that check is true, and otherwise runs its own body.
 */
package lorriren.ui.feature.preview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.AccountManager;
import lorriren.Analytics2;
import lorriren.App;
import lorriren.BeanKeys;
import rx.subscriptions.CompositeSubscription;
import rx.schedulers.Schedulers;
import lorriren.MediaDataObserver;
import lorriren.MediaSource;
import lorriren.R;
import rx.android.schedulers.AndroidSchedulers;
import lorriren.ServiceLocator;
import lorriren.ShareBucket;
import lorriren.SimpleSubscriber2;
import lorriren.SimpleSubscriber2;
import lorriren.StatusBarUtils;
import rx.Subscription;
import lorriren.common.util.DensityUtils;
import lorriren.common.util.Logger2;
import lorriren.model.data.Album;
import lorriren.model.data.Media;
import lorriren.preview.cview.PhotoView;
import lorriren.model.media.MediaUtils;
import lorriren.ui.feature.momentpage.MomentFilter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Extends ScrollView but consumes the vertical drags it intercepts itself, so ScrollView's own
 * scrolling only receives the events that onTouchEvent does not claim.
 */
public class PreviewScrollView extends ScrollView {
    /**
     * Read by each PatchProxy.isSupport check in this class; while that check is false, every such
     * method runs the body in its else branch.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * 160dp in pixels, computed once at class load from the application context. In the photo
     * container's parent coordinates it is where the photo's bottom ends up in related mode. At
     * density 3.0 it is 480px.
     */
    private static final float RELATED_OFFSET = DensityUtils.dpToPx(App.getAppContext(), 160.0F);
    /**
     * True from enterRelatedMode until exitRelatedMode. It picks which move and up handlers run,
     * and whether downward drags are intercepted.
     */
    public boolean inRelatedMode = false;
    /**
     * Both lists are refilled by splitRelatedList: type 200 items go here, and type 4 and 100
     * items go to relatedPhotos. They are passed to the panel in showRelatedView and
     * updateRelatedList.
     */
    public List<Album> bucketItems = new ArrayList();
    public List<Album> relatedPhotos = new ArrayList();
    /**
     * Null until showRelatedView first inflates mediaRelatedStub. Handlers that move it during a
     * drag rely on that having happened.
     */
    public MediaRelatedView relatedView;
    @BindView(R.id.media_related)
    ViewStub mediaRelatedStub;
    MediaDataObserver dataObserver;
    /**
     * The preview's MediaSource, set by setMediaContext. It gates interception through
     * PreviewScreen.isBatchMode, and it keeps five sources out of related and tag loading.
     */
    MediaSource hasBucketItem;
    @BindView(R.id.image)
    PhotoView photoView;
    @BindView(R.id.image_layout)
    View photoViewLayout;
    /**
     * Rect from photoView.getViewPosition(). It is cached until hideRelatedView clears it, so each
     * entry reads it afresh.
     */
    private Rect photoViewBounds;
    /**
     * Translation that lifts the photo container so its bottom sits at RELATED_OFFSET. It is set
     * in enterRelatedMode and serves as the photo's rest position while dragging in related mode.
     */
    private int photoViewBaseY;
    /**
     * Resting translationY of the panel in related mode: RELATED_OFFSET less the status bar
     * height, truncated to an int in init.
     */
    private float relatedTopOffset;
    private PreviewScrollView.RelatedModeListener relatedModeListener;
    private int touchSlop;
    /**
     * True while animateToRelated or animateExitRelated runs. Meanwhile onInterceptTouchEvent lets
     * every touch through to the children.
     */
    private boolean relatedAnimating;
    private boolean hasTagItemFlag;
    /**
     * True while animateRelatedReturn or animateRelatedDismiss runs. Meanwhile onTouchEvent
     * consumes every event without acting on it.
     */
    private boolean dismissAnimating;
    /**
     * Set when a second pointer goes down, and cleared on the next ACTION_DOWN.
     */
    private boolean multiTouch;
    /**
     * Panel and photo translations captured at ACTION_DOWN in related mode. Drags add the finger
     * delta to them, and animateRelatedReturn goes back to photoStartY.
     */
    private int relatedStartY;
    private int photoStartY;
    /**
     * False after a down until the first move, which resets downOrientation and relatedSwiped.
     */
    private boolean touchStarted;
    /**
     * Whether the panel is counted as shown and tracking the drag. It starts true, and at each
     * down it takes the value of inRelatedMode.
     */
    private boolean relatedTranslated;
    /**
     * Whether this drag brought the panel in after it last went out. On release it chooses between
     * entering related mode and resetting, or between exiting and returning.
     */
    private boolean relatedSwiped;
    /**
     * True when the first move of a gesture went down or stayed level, meaning a raw y delta of
     * zero or more.
     */
    private boolean downOrientation;
    private float downX;
    private float downY;
    /**
     * True while applyPhotoBounds has replaced the container's layout params. resetPhotoLayout
     * restores them only in this state.
     */
    private boolean layoutAdjusted;
    private ShareBucket statsStore;
    /**
     * Set when a swipe up ends in enterRelatedMode, so that reportEnterEvent labels the entry
     * swipeUp. It is cleared after each report.
     */
    private boolean swipeUpGesture;
    private CompositeSubscription subscriptions;
    private PreviewScreen previewScreen;
    /**
     * 0 is transparent, 1 white and 2 black, as applied by setBackgroundMode.
     */
    private int backgroundMode;
    /**
     * Ids of the albums left in the list by the last non-empty splitRelatedList call.
     */
    public long[] relatedIds;
    /**
     * Guards loadRelatedPhotos. It stays true after a request, and only reloadRelatedPhotos clears
     * it.
     */
    private boolean loadingRelated;
    /**
     * Guards loadRelatedTags. Once set it is not cleared anywhere in this class.
     */
    private boolean relatedLoading;
    private RelatedLoader relatedLoader;
    /**
     * Set by splitRelatedList when an album with id 2 is present.
     */
    private boolean hasBucketItemFlag;
    private Media media;
    /**
     * Last type 2 album seen by splitRelatedList.
     */
    private Album coverItem;

    public PreviewScrollView(Context context) {
        this(context, (AttributeSet) null);
    }

    public PreviewScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Sets per-gesture defaults and then calls init, which reads the touch slop and the status bar
     * height. The context must be an Activity for the cast in init.
     */
    public PreviewScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.relatedStartY = 0;
        this.photoStartY = 0;
        this.relatedTranslated = true;
        this.relatedSwiped = false;
        this.downOrientation = false;
        this.layoutAdjusted = false;
        this.swipeUpGesture = false;
        this.subscriptions = new CompositeSubscription();
        this.backgroundMode = 0;

        // Empty rather than null until splitRelatedList fills it.
        this.relatedIds = new long[0];
        this.loadingRelated = false;
        this.init(context);
    }

    /**
     * animatePhotoReset calls this listener without a null check, so it must be set before a
     * photo-mode drag is released.
     */
    public void setRelatedModeListener(PreviewScrollView.RelatedModeListener relatedModeListener) {
        this.relatedModeListener = relatedModeListener;
    }

    /**
     * Enters related mode through the same checks as a swipe. It leaves swipeUpGesture untouched,
     * which is normally false here, so the entry is reported as clickHint.
     */
    public void showRelatedMode() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 13854, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 13854, new Class[0], Void.TYPE);
        } else {
            this.enterRelatedMode();
        }
    }

    /**
     * Starts the exit animation. It does nothing when related mode is not on.
     */
    public void hideRelatedMode() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 13855, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 13855, new Class[0], Void.TYPE);
        } else {
            this.exitRelatedMode();
        }
    }

    /**
     * Decides whether a drag is taken from the children. It declines in landscape, outside batch
     * mode, during the enter or exit animation, or when the photo can drag exit. Otherwise it
     * records the down state and claims vertical drags: upward ones always, downward ones only in
     * related mode. Example with slop 24: after a down at y=1000, a move to 970 gives distY 30 and
     * is claimed, while a move to 980 is not.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (PatchProxy.isSupport(new Object[]{ev}, this, patchRedirect, false, 13856, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return (Boolean)PatchProxy.accessDispatch(new Object[]{ev}, this, patchRedirect, false, 13856, new Class[]{MotionEvent.class}, Boolean.TYPE);
        } else {
            try {
                // The result is ignored, but the call lets ScrollView keep its own drag state
                // current.
                super.onInterceptTouchEvent(ev);
                if (this.getMeasuredHeight() < this.getMeasuredWidth()) {
                    return false;
                } else if (!PreviewScreen.isBatchMode(this.hasBucketItem)) {
                    return false;
                } else if (this.relatedAnimating) {
                    return false;
                } else if (this.photoView.canDragExit()) {
                    return false;
                } else {
                    // Masking strips the pointer index. After a second finger lands, moves are not
                    // intercepted until the next down.
                    switch (ev.getAction() & MotionEvent.ACTION_MASK) {
                        // When one of the guards above returned early, this branch is skipped and
                        // the down fields keep the previous gesture's values.
                        case MotionEvent.ACTION_DOWN:
                            Logger2.debug("EP_PreScrollView", "ACTION_DOWN");
                            // onTouchEvent sets direction and swipe state on the first move after
                            // this.
                            this.touchStarted = false;
                            if (this.inRelatedMode) {
                                this.relatedTranslated = true;
                            } else {
                                this.relatedTranslated = false;
                            }

                            this.multiTouch = false;
                            // Raw screen coordinates, so the start point does not shift while the
                            // photo and panel are translated under the finger.
                            this.downX = ev.getRawX();
                            this.downY = ev.getRawY();
                            if (this.inRelatedMode) {
                                // Drags in related mode are applied on top of where the panel and
                                // photo already are, not from their rest positions.
                                this.relatedStartY = (int)this.relatedView.getTranslationY();
                                this.photoStartY = (int)this.photoViewLayout.getTranslationY();
                            }
                            break;
                        case MotionEvent.ACTION_MOVE:
                            if (this.multiTouch) {
                                return false;
                            }

                            float x = ev.getRawX();
                            float y = ev.getRawY();
                            int distX = (int)Math.abs(x - this.downX);
                            int distY = (int)Math.abs(y - this.downY);
                            // A horizontal drag beyond the slop is not intercepted for this move.
                            if (distX > distY && distX > this.touchSlop) {
                                return false;
                            }

                            // An upward drag beyond the slop is claimed in either mode; y - downY
                            // below zero means the finger rose.
                            if (distY > distX && distY > this.touchSlop && y - this.downY < 0) {
                                return true;
                            }

                            // distX can exceed distY here only when both are within the slop, so
                            // this still needs a drag led by the vertical axis.
                            if (this.inRelatedMode && distY > this.touchSlop && y > this.downY) {
                                return true;
                            }
                            break;
                        case MotionEvent.ACTION_POINTER_DOWN:
                            this.multiTouch = true;
                    }

                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
    }

    /**
     * Caches the mode so that a repeat call with the same value does not set the colour again.
     * Values other than 1 and 2 fall back to transparent.
     */
    private void setBackgroundMode(int mode) {
        if (PatchProxy.isSupport(new Object[]{new Integer(mode)}, this, patchRedirect, false, 13857, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(mode)}, this, patchRedirect, false, 13857, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            if (this.backgroundMode != mode) {
                this.backgroundMode = mode;
                switch (this.backgroundMode) {
                    case 1:
                        this.setBackgroundColor(this.getResources().getColor(R.color.white));
                        break;
                    case 2:
                        this.setBackgroundColor(this.getResources().getColor(R.color.material_black));
                        break;
                    default:
                        this.setBackgroundColor(this.getResources().getColor(R.color.transparent));
                }
            }

        }
    }

    /**
     * Handles a drag once intercepted. Down, up, cancel and move are consumed; up/cancel and move
     * go to the related or photo handler according to inRelatedMode. getAction() is not masked
     * here, so pointer actions fall through to ScrollView. An exception is logged and the current
     * value of result is returned.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (PatchProxy.isSupport(new Object[]{ev}, this, patchRedirect, false, 13858, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return (Boolean)PatchProxy.accessDispatch(new Object[]{ev}, this, patchRedirect, false, 13858, new Class[]{MotionEvent.class}, Boolean.TYPE);
        } else {
            boolean result = false;
            // During the return and dismiss animations every event is swallowed, so a new drag
            // cannot move the views the animator is moving.
            if (this.dismissAnimating) {
                result = true;
            } else {
                try {
                    switch (ev.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            result = true;
                            break;
                        // Cancel is settled like a release, so an interrupted drag still ends at a
                        // rest position.
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            if (this.inRelatedMode) {
                                this.processRelatedUp(ev);
                            } else {
                                this.processPhotoUp(ev);
                            }

                            result = true;
                            break;
                        case MotionEvent.ACTION_MOVE:
                            Logger2.debug("EP_PreScrollView", "ACTIONMOVE");
                            if (!this.touchStarted) {
                                // Direction is fixed by the first move only; later moves in the
                                // gesture keep it even if the finger turns.
                                this.downOrientation = ev.getRawY() - this.downY >= 0.0F;
                                this.relatedSwiped = false;
                                this.touchStarted = true;
                            }

                            if (this.inRelatedMode) {
                                this.processRelatedMove(ev);
                            } else {
                                this.processPhotoMove(ev);
                            }

                            result = true;
                    }

                    if (!result) {
                        result = super.onTouchEvent(ev);
                    }
                } catch (Exception e) {
                    Logger2.debug("EP_PreScrollView", e.toString());
                }
            }

            return result;
        }
    }

    /**
     * Moves the panel and photo with the finger in related mode. y is the panel's new translation
     * (start plus raw delta) and dy its offset from relatedTopOffset. over is how far this view's
     * bottom lies from the panel's laid-out bottom, negative when the panel is taller. Example:
     * relatedStartY 408, downY 1000 and rawY 900 give y 308 and dy -100.
     */
    private void processRelatedMove(MotionEvent ev) {
        if (PatchProxy.isSupport(new Object[]{ev}, this, patchRedirect, false, 13859, new Class[]{MotionEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{ev}, this, patchRedirect, false, 13859, new Class[]{MotionEvent.class}, Void.TYPE);
        } else {
            Logger2.debug("EP_PreScrollView", "processRelatedMoveAction");
            // White background for the whole drag in related mode.
            this.setBackgroundMode(1);
            int y = (int)((float)this.relatedStartY + ev.getRawY() - this.downY);
            int dy = (int)((float)y - this.relatedTopOffset);
            Logger2.debug("EP_PreScrollView", "dy = " + dy);
            int over = this.getHeight() - this.relatedView.getBottom();
            if (dy > 0) {
                // The gesture began upward and has come back below rest. The views move with
                // damping, and they stop updating once dy reaches 600.
                if (!this.downOrientation) {
                    Logger2.debug("EP_PreScrollView", "UpOrientSlideDown");
                    if (dy < 600) {
                        // Example: dy 100 moves both views about 79px past their rest positions.
                        this.relatedView.setTranslationY(this.relatedTopOffset + this.dampenOffset((float)dy));
                        this.photoViewLayout.setTranslationY((float)this.photoViewBaseY + this.dampenOffset((float)dy));
                    }
                } else {
                    // The gesture began downward. The photo follows one to one, and the panel
                    // follows only while it is counted as shown.
                    Logger2.debug("EP_PreScrollView", "DownOrientSlideDown");
                    this.photoViewLayout.setTranslationY((float)(this.photoViewBaseY + dy));
                    if (this.relatedTranslated) {
                        this.relatedView.setTranslationY((float)dy + this.relatedTopOffset);
                    }

                    Logger2.debug("EP_PreScrollView", "photoY = " + this.photoViewLayout.getTranslationY());
                    // Once the photo is back at or below its unshifted position, the panel is
                    // animated out. Lifting the photo above -1 again brings the panel back in.
                    if (this.photoViewLayout.getTranslationY() >= 0.0F) {
                        Logger2.debug("suntest", "isshow" + this.relatedTranslated);
                        if (this.relatedTranslated) {
                            this.relatedSwiped = false;
                            this.animateRelatedOut();
                            this.relatedTranslated = false;
                        }
                    } else if (this.photoViewLayout.getTranslationY() < -1.0F && !this.relatedTranslated) {
                        this.relatedSwiped = true;
                        this.animateRelatedIn(this.relatedTopOffset - this.photoStartY);
                        this.relatedTranslated = true;
                    }
                }
            } else if (dy < 0) {
                // Dragging up: the views follow the finger until the panel's bottom meets this
                // view's bottom (dy equal to over). They then move with damping for up to 600px
                // more, and after that they hold.
                if (dy > over) {
                    this.relatedView.setTranslationY((float)y);
                    this.photoViewLayout.setTranslationY((float)(dy + this.photoViewBaseY));
                } else if (dy > over - 600) {
                    // Example: over -480 and dy -500 give an excess of 20, damped to about 17, so
                    // the panel sits at relatedTopOffset - 497.
                    this.relatedView.setTranslationY((float)over + this.relatedTopOffset - this.dampenOffset((float)Math.abs(over - dy)));
                    this.photoViewLayout.setTranslationY((float)(this.photoViewBaseY + over) - this.dampenOffset((float)Math.abs(over - dy)));
                }
            }

        }
    }

    // Damps the drag distance so the view resists being pulled further.
    private float dampenOffset(float offset) {
        // Returns offset to the power 0.95: 100 gives about 79 and 600 about 436, so the lag grows
        // with distance. Callers pass only zero or positive values; a negative base would give
        // NaN.
        return PatchProxy.isSupport(new Object[]{new Float(offset)}, this, patchRedirect, false, 13860, new Class[]{Float.TYPE}, Float.TYPE) ? (Float)PatchProxy.accessDispatch(new Object[]{new Float(offset)}, this, patchRedirect, false, 13860, new Class[]{Float.TYPE}, Float.TYPE) : (float)Math.pow((double)offset, 0.95D);
    }

    /**
     * Settles related mode on release, judged by the panel's final offset dy from rest. If the
     * panel is above rest and past the bottom edge, it snaps back to the edge; above rest but
     * within it, the panel stays where it was left. Below rest, a gesture that began downward and
     * did not re-swipe the panel exits related mode; otherwise both views return to their start
     * positions. A dy of exactly zero leaves everything as it is.
     */
    private void processRelatedUp(MotionEvent ev) {
        if (PatchProxy.isSupport(new Object[]{ev}, this, patchRedirect, false, 13861, new Class[]{MotionEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{ev}, this, patchRedirect, false, 13861, new Class[]{MotionEvent.class}, Void.TYPE);
        } else {
            Logger2.debug("EP_PreScrollView", "processRelatedUpAction");
            int dy = (int)(this.relatedView.getTranslationY() - this.relatedTopOffset);
            Logger2.debug("EP_PreScrollView", "dy = " + dy + ";over = " + (this.getHeight() - this.relatedView.getBottom()));
            if (dy < 0) {
                // Example: with height 1920 and a panel bottom of 2400, any dy below -480 triggers
                // the snap.
                if (dy < this.getHeight() - this.relatedView.getBottom()) {
                    this.animateRelatedDismiss();
                }
            } else if (dy > 0) {
                if (this.downOrientation && !this.relatedSwiped) {
                    this.exitRelatedMode();
                } else {
                    this.animateRelatedReturn();
                }
            }

        }
    }

    /**
     * Ends a drag in photo mode. If the panel was swiped in and is still in, the swipe becomes a
     * related-mode entry tagged swipeUp. Otherwise the panel is parked below the view and the
     * photo slides back.
     */
    private void processPhotoUp(MotionEvent ev) {
        if (PatchProxy.isSupport(new Object[]{ev}, this, patchRedirect, false, 13862, new Class[]{MotionEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{ev}, this, patchRedirect, false, 13862, new Class[]{MotionEvent.class}, Void.TYPE);
        } else {
            Logger2.debug("EP_PreScrollView", "processPhotoUpAction");
            if (!this.relatedSwiped) {
                // A gesture that began downward never inflated the panel, so it may still be null
                // here.
                if (this.relatedView != null) {
                    this.relatedView.setTranslationY((float)this.getMeasuredHeight());
                }

                this.animatePhotoReset();
            } else {
                this.swipeUpGesture = true;
                this.enterRelatedMode();
            }

        }
    }

    /**
     * Slides the photo container back to zero over 150ms. When it ends, the container regains its
     * full-size layout, the panel is hidden and the listener hears onExitRelated.
     */
    private void animatePhotoReset() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 13863, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 13863, new Class[0], Void.TYPE);
        } else {
            AnimatorSet anim = new AnimatorSet();
            anim.play(ObjectAnimator.ofFloat(this.photoViewLayout, "translationY", new float[]{this.photoViewLayout.getTranslationY(), 0.0F}));
            anim.setDuration(150L);
            anim.addListener(new AnimatorListenerAdapter() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (PatchProxy.isSupport(new Object[]{animation}, this, patchRedirect, false, 13895, new Class[]{Animator.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{animation}, this, patchRedirect, false, 13895, new Class[]{Animator.class}, Void.TYPE);
                    } else {
                        super.onAnimationEnd(animation);
                        PreviewScrollView.this.resetPhotoLayout();
                        PreviewScrollView.this.hideRelatedView();
                        PreviewScrollView.this.relatedModeListener.onExitRelated();
                    }

                }

                @Override
                public void onAnimationStart(Animator animation) {
                    if (PatchProxy.isSupport(new Object[]{animation}, this, patchRedirect, false, 13896, new Class[]{Animator.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{animation}, this, patchRedirect, false, 13896, new Class[]{Animator.class}, Void.TYPE);
                    } else {
                        super.onAnimationStart(animation);
                    }

                }
            });
            anim.start();
        }
    }

    /**
     * Drives the swipe up from photo mode; gestures whose first move went down are ignored. Each
     * move makes sure the panel is inflated and bound, shrinks the container to the picture, and
     * moves the container by the raw delta dy. The panel is animated in once dy passes minus the
     * slop, and animated out when dy returns to zero or more.
     */
    private void processPhotoMove(MotionEvent ev) {
        if (PatchProxy.isSupport(new Object[]{ev}, this, patchRedirect, false, 13864, new Class[]{MotionEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{ev}, this, patchRedirect, false, 13864, new Class[]{MotionEvent.class}, Void.TYPE);
        } else {
            Logger2.debug("EP_PreScrollView", "processPhotoMoveAction");
            int dy = (int)(ev.getRawY() - this.downY);
            if (!this.downOrientation) {
                this.showRelatedView();
                // Parks the panel below the view on every move; the placement below overrides this
                // while the panel is shown.
                this.relatedView.setTranslationY((float)this.getMeasuredHeight());
                this.applyPhotoBounds();
                this.setBackgroundMode(1);
                RelativeLayout.LayoutParams params = this.getPhotoViewLayout();
                // Container bottom less the status bar height. Example: height 810, topMargin 360
                // and a 72px status bar give 1098, so with dy -200 the panel goes to 898.
                int photoBottom = params.height + params.topMargin - StatusBarUtils.getStatusBarHeight((Activity)this.getContext());
                Logger2.debug("EP_PreScrollView", "dy = " + dy);
                Logger2.debug("EP_PreScrollView", "photoBottom = " + photoBottom);
                this.photoViewLayout.setTranslationY((float)dy);
                if (this.relatedTranslated) {
                    this.relatedView.setTranslationY((float)(photoBottom + dy));
                }

                if (dy >= 0) {
                    if (this.relatedTranslated) {
                        this.relatedSwiped = false;
                        this.animateRelatedOut();
                        this.relatedTranslated = false;
                    }
                } else if (dy < -this.touchSlop && !this.relatedTranslated) {
                    this.relatedSwiped = true;
                    this.animateRelatedIn((float)(photoBottom + dy));
                    this.relatedTranslated = true;
                }
            }

        }
    }

    /**
     * The cast requires the photo container to sit in a RelativeLayout.
     */
    private RelativeLayout.LayoutParams getPhotoViewLayout() {
        return PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 13865, new Class[0], RelativeLayout.LayoutParams.class) ? (RelativeLayout.LayoutParams)PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 13865, new Class[0], RelativeLayout.LayoutParams.class) : (RelativeLayout.LayoutParams)this.photoViewLayout.getLayoutParams();
    }

    /**
     * Returns the container's parent, cast to View.
     */
    private View getPhotoViewParent() {
        return PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 13866, new Class[0], View.class) ? (View)PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 13866, new Class[0], View.class) : (View)this.photoViewLayout.getParent();
    }

    /**
     * Switches to related mode once, and only when height is not less than width. It sets the
     * flag, tells the listener, locks portrait, and inflates and binds the panel. It then shrinks
     * the container to the picture, records the enter time, reports the entry and animates both
     * views to rest. A call while already in the mode does nothing.
     */
    private void enterRelatedMode() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 13867, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 13867, new Class[0], Void.TYPE);
        } else {
            Logger2.debug("EP_PreScrollView", "enterRelatedMode");
            if (!this.inRelatedMode) {
                if (this.getMeasuredHeight() < this.getMeasuredWidth()) {
                    return;
                }

                this.inRelatedMode = true;
                this.photoView.setInRelatedMode(true);
                if (this.relatedModeListener != null) {
                    this.relatedModeListener.onEnterRelated();
                }

                if (this.getMeasuredHeight() > this.getMeasuredWidth() && this.previewScreen.getActivity() != null && !this.previewScreen.getActivity().isFinishing()) {
                    // 1 is SCREEN_ORIENTATION_PORTRAIT; exitRelatedMode releases it with -1,
                    // SCREEN_ORIENTATION_UNSPECIFIED. A square view is not locked.
                    this.previewScreen.getActivity().setRequestedOrientation(1);
                }

                this.showRelatedView();
                // A zero image height stops entry here, undoing the mode flag, the portrait lock
                // and the panel, and telling the listener of the exit.
                if (this.photoViewBounds == null) {
                    this.photoViewBounds = this.photoView.getViewPosition();
                    if (this.photoViewBounds.height() == 0) {
                        this.photoViewBounds = null;
                        this.inRelatedMode = false;
                        this.photoView.setInRelatedMode(false);
                        if (this.previewScreen.getActivity() != null && !this.previewScreen.getActivity().isFinishing()) {
                            this.previewScreen.getActivity().setRequestedOrientation(-1);
                        }
                        this.hideRelatedView();
                        if (this.relatedModeListener != null) {
                            this.relatedModeListener.onExitRelated();
                        }
                        return;
                    }

                    // Resizes the container to those bounds so that the params read below describe
                    // the picture, not the full view.
                    this.applyPhotoBounds();
                }

                // Black first; animateToRelated switches the background to white when its
                // animation starts.
                this.setBackgroundMode(2);
                RelativeLayout.LayoutParams params = this.getPhotoViewLayout();
                // Example: height 810, topMargin 360 and RELATED_OFFSET 480 give -690, which moves
                // the container's bottom from 1170 to 480.
                this.photoViewBaseY = -params.height - params.topMargin + (int)RELATED_OFFSET;
                Logger2.debug("EP_PreScrollView", "layoutParams.height = " + params.height + "layoutParams.topMargin = " + params.topMargin);
                this.recordRelatedEnterTime();
                this.reportEnterEvent();
                this.animateToRelated(this.photoViewBaseY);
            }
        }
    }

    /**
     * Shrinks the photo container to the rect from getViewPosition, keeping it in place by
     * deriving the bottom and right margins from this view's measured size. It runs at most once
     * before resetPhotoLayout, and not before the container is measured. Example: in a 1080x1920
     * view, bounds (0, 360, 1080, 1170) give width 1080, height 810, topMargin 360 and
     * bottomMargin 750.
     */
    private void applyPhotoBounds() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 13868, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 13868, new Class[0], Void.TYPE);
        } else if (this.photoViewLayout.getMeasuredHeight() > 0 && !this.layoutAdjusted) {
            if (this.photoViewBounds == null) {
                this.photoViewBounds = this.photoView.getViewPosition();
            }

            this.layoutAdjusted = true;
            RelativeLayout.LayoutParams params = this.getPhotoViewLayout();
            params.width = this.photoViewBounds.width();
            params.height = this.photoViewBounds.height();
            params.topMargin = this.photoViewBounds.top;
            params.bottomMargin = this.getMeasuredHeight() - this.photoViewBounds.bottom;
            params.leftMargin = this.photoViewBounds.left;
            params.rightMargin = this.getMeasuredWidth() - this.photoViewBounds.right;
            this.photoViewLayout.requestLayout();
        }
    }

    /**
     * Leaves related mode once: it clears the flag, reports the time spent, releases the
     * orientation lock, logs swipe_down, including when reached from hideRelatedMode, and starts
     * the exit animation. The panel is hidden and the layout restored only when that animation
     * ends.
     */
    private void exitRelatedMode() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 13869, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 13869, new Class[0], Void.TYPE);
        } else {
            Logger2.debug("EP_PreScrollView", "exitRelatedMode");
            if (this.inRelatedMode) {
                this.inRelatedMode = false;
                this.photoView.setInRelatedMode(false);
                this.reportRelatedStay();
                if (this.previewScreen.getActivity() != null && !this.previewScreen.getActivity().isFinishing()) {
                    this.previewScreen.getActivity().setRequestedOrientation(-1);
                }

                Analytics2.event("swipe_down");
                this.animateExitRelated();
            }

        }
    }

    /**
     * Moves the photo to offset and the panel to relatedTopOffset together over 200ms.
     * relatedAnimating is held for the whole duration, so interception stays off.
     */
    private void animateToRelated(int offset) {
        if (PatchProxy.isSupport(new Object[]{new Integer(offset)}, this, patchRedirect, false, 13870, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(offset)}, this, patchRedirect, false, 13870, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            AnimatorSet anim = new AnimatorSet();
            ObjectAnimator animImage = ObjectAnimator.ofFloat(this.photoViewLayout, "translationY", new float[]{this.photoViewLayout.getTranslationY(), (float)offset});
            ObjectAnimator animRelated = ObjectAnimator.ofFloat(this.relatedView, "translationY", new float[]{this.relatedView.getTranslationY(), this.relatedTopOffset});
            animImage.setDuration(200L);
            animRelated.setDuration(200L);
            anim.playTogether(new Animator[]{animImage, animRelated});
            anim.addListener(new AnimatorListenerAdapter() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onAnimationStart(Animator animation) {
                    if (PatchProxy.isSupport(new Object[]{animation}, this, patchRedirect, false, 13897, new Class[]{Animator.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{animation}, this, patchRedirect, false, 13897, new Class[]{Animator.class}, Void.TYPE);
                    } else {
                        PreviewScrollView.this.setBackgroundMode(1);
                        PreviewScrollView.this.relatedAnimating = true;
                    }

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (PatchProxy.isSupport(new Object[]{animation}, this, patchRedirect, false, 13898, new Class[]{Animator.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{animation}, this, patchRedirect, false, 13898, new Class[]{Animator.class}, Void.TYPE);
                    } else {
                        PreviewScrollView.this.relatedAnimating = false;
                    }

                }
            });
            anim.start();
        }
    }

    /**
     * Slides the panel below the view over 150ms from wherever it is. The panel stays visible, so
     * it can be brought back during the same gesture.
     */
    private void animateRelatedOut() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 13871, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 13871, new Class[0], Void.TYPE);
        } else {
            AnimatorSet anim = new AnimatorSet();
            int height = this.getMeasuredHeight();
            anim.play(ObjectAnimator.ofFloat(this.relatedView, "translationY", new float[]{this.relatedView.getTranslationY(), (float)height}));
            anim.setDuration(150L);
            anim.addListener(new AnimatorListenerAdapter() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (PatchProxy.isSupport(new Object[]{animation}, this, patchRedirect, false, 13899, new Class[]{Animator.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{animation}, this, patchRedirect, false, 13899, new Class[]{Animator.class}, Void.TYPE);
                    } else {
                        super.onAnimationEnd(animation);
                    }

                }

                @Override
                public void onAnimationStart(Animator animation) {
                    if (PatchProxy.isSupport(new Object[]{animation}, this, patchRedirect, false, 13900, new Class[]{Animator.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{animation}, this, patchRedirect, false, 13900, new Class[]{Animator.class}, Void.TYPE);
                    } else {
                        super.onAnimationStart(animation);
                    }

                }
            });
            anim.start();
        }
    }

    /**
     * Jumps the panel to the bottom of the view and slides it to the target over 50ms. The
     * listener gets onEnterRelated as the animation starts, so it may hear that more than once per
     * entry.
     */
    private void animateRelatedIn(float to) {
        if (PatchProxy.isSupport(new Object[]{new Float(to)}, this, patchRedirect, false, 13872, new Class[]{Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Float(to)}, this, patchRedirect, false, 13872, new Class[]{Float.TYPE}, Void.TYPE);
        } else {
            AnimatorSet anim = new AnimatorSet();
            int offset = this.getMeasuredHeight();
            anim.play(ObjectAnimator.ofFloat(this.relatedView, "translationY", new float[]{(float)offset, to}));
            anim.setDuration(50L);
            anim.addListener(new AnimatorListenerAdapter() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (PatchProxy.isSupport(new Object[]{animation}, this, patchRedirect, false, 13901, new Class[]{Animator.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{animation}, this, patchRedirect, false, 13901, new Class[]{Animator.class}, Void.TYPE);
                    } else {
                        super.onAnimationEnd(animation);
                    }

                }

                @Override
                public void onAnimationStart(Animator animation) {
                    if (PatchProxy.isSupport(new Object[]{animation}, this, patchRedirect, false, 13902, new Class[]{Animator.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{animation}, this, patchRedirect, false, 13902, new Class[]{Animator.class}, Void.TYPE);
                    } else {
                        super.onAnimationStart(animation);
                        if (PreviewScrollView.this.relatedModeListener != null) {
                            PreviewScrollView.this.relatedModeListener.onEnterRelated();
                        }
                    }

                }
            });
            anim.start();
        }
    }

    /**
     * Puts the panel back at relatedTopOffset and the photo at its translation from the last down,
     * over 200ms. While it runs, onTouchEvent swallows events.
     */
    private void animateRelatedReturn() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 13873, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 13873, new Class[0], Void.TYPE);
        } else {
            AnimatorSet anim = new AnimatorSet();
            anim.play(ObjectAnimator.ofFloat(this.relatedView, "translationY", new float[]{this.relatedView.getTranslationY(), this.relatedTopOffset})).with(ObjectAnimator.ofFloat(this.photoViewLayout, "translationY", new float[]{this.photoViewLayout.getTranslationY(), (float)this.photoStartY}));
            anim.setDuration(200L);
            anim.addListener(new AnimatorListenerAdapter() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onAnimationStart(Animator animation) {
                    if (PatchProxy.isSupport(new Object[]{animation}, this, patchRedirect, false, 13903, new Class[]{Animator.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{animation}, this, patchRedirect, false, 13903, new Class[]{Animator.class}, Void.TYPE);
                    } else {
                        super.onAnimationStart(animation);
                        PreviewScrollView.this.dismissAnimating = true;
                    }

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (PatchProxy.isSupport(new Object[]{animation}, this, patchRedirect, false, 13904, new Class[]{Animator.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{animation}, this, patchRedirect, false, 13904, new Class[]{Animator.class}, Void.TYPE);
                    } else {
                        super.onAnimationEnd(animation);
                        PreviewScrollView.this.dismissAnimating = false;
                    }

                }
            });
            anim.start();
        }
    }

    /**
     * Snaps an over-scrolled panel back so its bottom meets this view's bottom, and moves the
     * photo by the same distance from photoViewBaseY. Example: a view height of 1920 and a panel
     * bottom of 2400 give distanceY -480.
     */
    private void animateRelatedDismiss() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 13874, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 13874, new Class[0], Void.TYPE);
        } else {
            int distanceY = this.getHeight() - this.relatedView.getBottom();
            int offsetY = this.photoViewBaseY + distanceY;
            AnimatorSet anim = new AnimatorSet();
            anim.play(ObjectAnimator.ofFloat(this.relatedView, "translationY", new float[]{this.relatedView.getTranslationY(), (float)distanceY + this.relatedTopOffset})).with(ObjectAnimator.ofFloat(this.photoViewLayout, "translationY", new float[]{this.photoViewLayout.getTranslationY(), (float)offsetY}));
            anim.setDuration(200L);
            anim.addListener(new AnimatorListenerAdapter() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onAnimationStart(Animator animation) {
                    if (PatchProxy.isSupport(new Object[]{animation}, this, patchRedirect, false, 13905, new Class[]{Animator.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{animation}, this, patchRedirect, false, 13905, new Class[]{Animator.class}, Void.TYPE);
                    } else {
                        super.onAnimationStart(animation);
                        PreviewScrollView.this.dismissAnimating = true;
                    }

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (PatchProxy.isSupport(new Object[]{animation}, this, patchRedirect, false, 13906, new Class[]{Animator.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{animation}, this, patchRedirect, false, 13906, new Class[]{Animator.class}, Void.TYPE);
                    } else {
                        super.onAnimationEnd(animation);
                        PreviewScrollView.this.dismissAnimating = false;
                    }

                }
            });
            anim.start();
        }
    }

    /**
     * Returns the photo to zero in 200ms and drops the panel below the view in 270ms. The set ends
     * after the longer of the two, and only then is the listener told, the layout restored and the
     * panel hidden.
     */
    private void animateExitRelated() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 13875, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 13875, new Class[0], Void.TYPE);
        } else {
            AnimatorSet anim = new AnimatorSet();
            ObjectAnimator animImage = ObjectAnimator.ofFloat(this.photoViewLayout, "translationY", new float[]{this.photoViewLayout.getTranslationY(), 0.0F});
            ObjectAnimator animRelated = ObjectAnimator.ofFloat(this.relatedView, "translationY", new float[]{this.relatedView.getTranslationY(), (float)this.getMeasuredHeight()});
            animImage.setDuration(200L);
            animRelated.setDuration(270L);
            anim.playTogether(new Animator[]{animImage, animRelated});
            anim.addListener(new AnimatorListenerAdapter() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onAnimationStart(Animator animation) {
                    if (PatchProxy.isSupport(new Object[]{animation}, this, patchRedirect, false, 13907, new Class[]{Animator.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{animation}, this, patchRedirect, false, 13907, new Class[]{Animator.class}, Void.TYPE);
                    } else {
                        PreviewScrollView.this.relatedAnimating = true;
                    }

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (PatchProxy.isSupport(new Object[]{animation}, this, patchRedirect, false, 13908, new Class[]{Animator.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{animation}, this, patchRedirect, false, 13908, new Class[]{Animator.class}, Void.TYPE);
                    } else {
                        PreviewScrollView.this.relatedAnimating = false;
                        if (PreviewScrollView.this.relatedModeListener != null) {
                            PreviewScrollView.this.relatedModeListener.onExitRelated();
                        }

                        PreviewScrollView.this.resetPhotoLayout();
                        PreviewScrollView.this.hideRelatedView();
                    }

                }
            });
            anim.start();
        }
    }

    /**
     * Undoes applyPhotoBounds only if it took effect, and clears the background colour.
     */
    private void resetPhotoLayout() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 13876, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 13876, new Class[0], Void.TYPE);
        } else if (this.layoutAdjusted) {
            this.layoutAdjusted = false;
            RelativeLayout.LayoutParams params = this.getPhotoViewLayout();
            // The container is restored to full size.
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            params.topMargin = 0;
            params.bottomMargin = 0;
            params.leftMargin = 0;
            params.rightMargin = 0;
            this.photoViewLayout.requestLayout();
            this.setBackgroundColor(this.getResources().getColor(R.color.transparent));
        }

    }

    /**
     * Restarts the stay timer, so the paused stretch is not counted.
     */
    public final void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 13877, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 13877, new Class[0], Void.TYPE);
        } else {
            if (this.inRelatedMode) {
                this.recordRelatedEnterTime();
            }

        }
    }

    /**
     * Reports the time spent in related mode so far and resets the panel; onResume then starts a
     * new segment.
     */
    public final void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 13878, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 13878, new Class[0], Void.TYPE);
        } else {
            if (this.inRelatedMode) {
                this.reportRelatedStay();
                this.relatedView.reset();
            }

        }
    }

    /**
     * Binds mediaRelatedStub, photoView and photoViewLayout. They stay null until inflation
     * finishes, so the touch and mode methods depend on this having run.
     */
    @Override
    public void onFinishInflate() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 13879, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 13879, new Class[0], Void.TYPE);
        } else {
            super.onFinishInflate();
            ButterKnife.bind(this);
        }
    }

    /**
     * Reads the scaled touch slop, the ShareBucket used for timing, and relatedTopOffset. The
     * context is cast to Activity for the status bar height. Example: RELATED_OFFSET 480 and a
     * 72px status bar give 408.
     */
    private void init(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, 13880, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, 13880, new Class[]{Context.class}, Void.TYPE);
        } else {
            this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
            this.statsStore = (ShareBucket)ServiceLocator.get().getBean(BeanKeys.BEAN_SHARE_BUCKET);
            this.relatedTopOffset = (float)((int)(RELATED_OFFSET - (float)StatusBarUtils.getStatusBarHeight((Activity)this.getContext())));
        }
    }

    /**
     * Hides the panel without removing it, clears the background, and drops the cached bounds so
     * the next entry reads them again.
     */
    private void hideRelatedView() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 13881, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 13881, new Class[0], Void.TYPE);
        } else {
            if (this.relatedView != null) {
                Logger2.info("EP_PreScrollView", "do goneRelatedView");
                this.relatedView.setVisibility(View.GONE);
            }

            this.setBackgroundMode(0);
            this.photoViewBounds = null;
        }
    }

    /**
     * Inflates the panel on first use, hidden, with a dp20 top margin and a minimum height of this
     * view's height less dp20. Each time the panel goes from hidden to visible, it is rebound with
     * the current screen, source, media, lists and cover, then parked below the view. While it is
     * already visible a call does nothing, so repeated moves do not rebind it.
     */
    private void showRelatedView() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 13882, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 13882, new Class[0], Void.TYPE);
        } else {
            if (this.relatedView == null) {
                this.relatedView = (MediaRelatedView)this.mediaRelatedStub.inflate();
                ((ViewGroup.MarginLayoutParams)this.relatedView.getLayoutParams()).topMargin = (int)this.getResources().getDimension(R.dimen.dp20);
                this.relatedView.setMinimumHeight(this.getMeasuredHeight() - (int)this.getResources().getDimension(R.dimen.dp20));
                this.relatedView.setVisibility(View.GONE);
            }

            if (this.relatedView.getVisibility() != View.VISIBLE) {
                Logger2.info("EP_PreScrollView", "do showRelatedView");
                // previewScreen and media must already be set; the lists hold whatever the last
                // splitRelatedList put there.
                this.relatedView.bind(this.previewScreen, this.hasBucketItem, this.media, this.bucketItems, this.relatedPhotos, this.coverItem);
                this.relatedView.setVisibility(View.VISIBLE);
                this.relatedView.setTranslationY((float)this.getMeasuredHeight());
            }

        }
    }

    /**
     * Forwarded only once the panel exists.
     */
    public void updateStorageState() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 13883, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 13883, new Class[0], Void.TYPE);
        } else {
            if (this.relatedView != null) {
                this.relatedView.updateStorageState();
            }

        }
    }

    /**
     * Pushes the current bucketItems and relatedPhotos to the panel, if it has been inflated.
     */
    private void updateRelatedList() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 13885, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 13885, new Class[0], Void.TYPE);
        } else {
            if (this.relatedView != null) {
                this.relatedView.updateRelated(this.bucketItems, this.relatedPhotos);
            }

        }
    }

    /**
     * Stores the current time under a fixed key; reportRelatedStay subtracts it from the time of
     * its own call.
     */
    private void recordRelatedEnterTime() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 13886, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 13886, new Class[0], Void.TYPE);
        } else {
            this.statsStore.put("preview.related.enter.time", Long.valueOf(System.currentTimeMillis()));
        }
    }

    /**
     * Sends the time elapsed since the stored enter time. Any exception from reading or unboxing
     * the stored value is printed, and no event is sent.
     */
    private void reportRelatedStay() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 13887, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 13887, new Class[0], Void.TYPE);
        } else {
            try {
                long start = (Long)this.statsStore.get("preview.related.enter.time");
                Analytics2.relatedEvent("stay", System.currentTimeMillis() - start);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Clears the request guard so that loadRelatedPhotos issues a new request.
     */
    public void reloadRelatedPhotos() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 13888, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 13888, new Class[0], Void.TYPE);
        } else {
            this.loadingRelated = false;
            this.loadRelatedPhotos();
        }
    }

    /**
     * Requests related albums for media unless the source is Recycler, Consistency,
     * SingleExternalLocal, MultiExternalLocal or Kids. The load subscribes on the io scheduler and
     * is observed on the main thread, so RelatedTransform and the subscriber both run on the main
     * thread.
     */
    public void loadRelatedPhotos() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 13889, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 13889, new Class[0], Void.TYPE);
        } else if (this.hasBucketItem != MediaSource.Recycler && this.hasBucketItem != MediaSource.Consistency && this.hasBucketItem != MediaSource.SingleExternalLocal && this.hasBucketItem != MediaSource.MultiExternalLocal && this.hasBucketItem != MediaSource.Kids) {
            if (!this.loadingRelated) {
                this.loadingRelated = true;
                Subscription sub = AccountManager.getMediaModel().loadRelated(this.media).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).map(new RelatedTransform(this)).subscribe(new SimpleSubscriber2() {
                    public static ChangeQuickRedirect patchRedirect;

                    @Override
                    public void onNext(Object result) {
                        this.handleRelated((List)result);
                    }

                    // The albums list itself is not read here. The panel is refreshed from the
                    // bucketItems and relatedPhotos fields, and dataObserver and
                    // mediaChangedSubject are told that media changed, so dataObserver must have
                    // been set.
                    public void handleRelated(List<Album> albums) {
                        if (PatchProxy.isSupport(new Object[]{albums}, this, patchRedirect, false, 13909, new Class[]{List.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{albums}, this, patchRedirect, false, 13909, new Class[]{List.class}, Void.TYPE);
                        } else {
                            PreviewScrollView.this.dataObserver.onMediaChanged(PreviewScrollView.this.media);
                            PreviewScrollView.this.updateRelatedList();
                            PreviewScrollView.this.previewScreen.mediaChangedSubject.onNext(PreviewScrollView.this.media);
                        }

                    }
                });
                // Held so that onDetachedFromWindow can cancel it.
                this.subscriptions.add(sub);
            }
        }
    }

    // Sorts items into related photos and bucket items; keeps only types 4 and 200 in the list.
    final List splitRelatedList(List<Album> albums) {
        // Both lists and both flags are reset before the loop so the previous call's results do
        // not mix in; coverItem alone keeps its old value.
        Iterator iterator = albums.iterator();
        this.relatedPhotos.clear();
        this.bucketItems.clear();
        this.hasBucketItemFlag = false;
        this.hasTagItemFlag = false;

        // The outer loop body runs once: the inner loop drains the iterator and the body then
        // returns.
        while (true) {
            while (iterator.hasNext()) {
                Album albumItem = (Album) iterator.next();
                // Type 4 goes to relatedPhotos only when MomentFilter does not filter it, yet
                // stays in the returned list either way; type 100 goes to relatedPhotos but is
                // removed from the list. Example: types [4 filtered, 100, 200, 2] leave
                // relatedPhotos [100], bucketItems [200], coverItem the type 2 item, and the list
                // [4, 200].
                if (albumItem.type == 4 && !MomentFilter.isFiltered(albumItem) || albumItem.type == 100) {
                    this.relatedPhotos.add(albumItem);
                } else if (albumItem.type == 200) {
                    this.bucketItems.add(albumItem);
                } else if (albumItem.type == 2) {
                    this.coverItem = albumItem;
                }

                // These flags go by id, independently of type.
                if (albumItem.id == 2L) {
                    this.hasBucketItemFlag = true;
                } else if (albumItem.id == 71L) {
                    this.hasTagItemFlag = true;
                }

                // Removes through the iterator, so the caller's list is changed in place.
                if (albumItem.type != 4 && albumItem.type != 200) {
                    iterator.remove();
                }
            }

            Collections.sort(this.bucketItems, BucketComparator.INSTANCE);
            if (albums.size() > 0) {
                // Reallocated only when the size changes; an empty result leaves the previous ids
                // in place.
                if (this.relatedIds == null || this.relatedIds.length != albums.size()) {
                    this.relatedIds = new long[albums.size()];
                }

                for (int i = 0; i < albums.size(); ++i) {
                    this.relatedIds[i] = ((Album) albums.get(i)).id;
                }
            }

            return albums;
        }
    }

    /**
     * Orders by whether name is empty: unnamed before named, with ties and nulls equal. Example: a
     * named lhs and an unnamed rhs return 1, placing lhs after rhs.
     */
    static final int compareBuckets(Album lhs, Album rhs) {
        if (lhs != null && rhs != null) {
            return !TextUtils.isEmpty(lhs.name) ? (!TextUtils.isEmpty(rhs.name) ? 0 : 1) : (!TextUtils.isEmpty(rhs.name) ? -1 : 0);
        } else {
            return 0;
        }
    }

    /**
     * Reflects the last splitRelatedList call.
     */
    public boolean hasBucketItemFlag() {
        return this.hasBucketItemFlag;
    }

    public void setDataObserver(MediaDataObserver dataObserver) {
        this.dataObserver = dataObserver;
    }

    /**
     * Stored in hasBucketItem, which interception and both loaders read.
     */
    public void setMediaContext(MediaSource mediaContext) {
        this.hasBucketItem = mediaContext;
    }

    public void setPreviewScreen(PreviewScreen previewScreen) {
        this.previewScreen = previewScreen;
    }

    public void setMedia(Media media) {
        this.media = media;
    }

    public PhotoView getPhotoView() {
        return this.photoView;
    }

    /**
     * Starts the tag load through RelatedLoader for the same sources loadRelatedPhotos accepts,
     * and only when the user is logged in. Because relatedLoading is not reset in this class, the
     * load starts at most once per view instance.
     */
    public void loadRelatedTags() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 13890, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 13890, new Class[0], Void.TYPE);
        } else if (this.hasBucketItem != MediaSource.Recycler && this.hasBucketItem != MediaSource.Consistency && this.hasBucketItem != MediaSource.SingleExternalLocal && this.hasBucketItem != MediaSource.MultiExternalLocal && this.hasBucketItem != MediaSource.Kids) {
            if (!this.relatedLoading) {
                if (AccountManager.getInstance().isLoggedIn()) {
                    this.relatedLoading = true;
                    // One loader is created lazily and kept for the life of this view.
                    if (this.relatedLoader == null) {
                        this.relatedLoader = new RelatedLoader();
                    }

                    Subscription sub = this.relatedLoader.load(this.media).subscribe(new SimpleSubscriber2());
                    this.subscriptions.add(sub);
                }
            }
        }
    }

    /**
     * Cancels pending related and tag loads. A CompositeSubscription that has been unsubscribed
     * also unsubscribes anything added to it later, so loads started after detach are cancelled at
     * once.
     */
    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 13891, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 13891, new Class[0], Void.TYPE);
        } else {
            super.onDetachedFromWindow();
            this.subscriptions.unsubscribe();
        }
    }

    /**
     * Labels the entry swipeUp when processPhotoUp set swipeUpGesture, and clickHint otherwise,
     * adding the media type label and the screen's tags text. The flag is then cleared, so the
     * next entry starts as clickHint.
     */
    private void reportEnterEvent() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 13892, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 13892, new Class[0], Void.TYPE);
        } else {
            if (!this.swipeUpGesture) {
                Analytics2.relatedEvent("enter", "clickHint", MediaUtils.getTypeLabel(this.media), this.previewScreen.getTagsText());
            } else {
                Analytics2.relatedEvent("enter", "swipeUp", MediaUtils.getTypeLabel(this.media), this.previewScreen.getTagsText());
                Analytics2.event("swipe_up");
            }

            this.swipeUpGesture = false;
        }
    }

    /**
     * Told when related mode starts and ends. onEnterRelated may arrive more than once per entry.
     * onExitRelated also follows an entry stopped by a zero image height, and the end of a
     * photo-mode drag that did not enter related mode.
     */
    public interface RelatedModeListener {
        void onEnterRelated();

        void onExitRelated();
    }
}
