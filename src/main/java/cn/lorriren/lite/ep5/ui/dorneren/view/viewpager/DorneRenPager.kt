/*
 * Turns a ViewPager of DorneRenBigImgView pages into a pager with two gestures: horizontal paging,
 * and an upward drag that carries the current page toward a toolbar view supplied by
 * TargetViewProvider. During horizontal scrolling in SMOOTHNESS mode, onPageScrolled passes each
 * visible page its scroll fraction through animatePageScroll. An upward drag works in three steps:
 * checkSlideStart detects it and captures the page's screen origin, handleSlideTouch maps the
 * accumulated travel to a ratio fed to animateWaitDelete, and finishSlide on release either plays
 * a send-off animation or restores the page. The isAnimating flag is the shared lock: while it is
 * set, both touch entry points stop paging and tap detection. setPagerSliUpTargetViewGetter must
 * be called before any slide reaches handleSlideTouch or finishSlide.
 */
package cn.lorriren.lite.ep5.ui.dorneren.view.viewpager

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.viewpager.widget.ViewPager
import app.dorneren.pager.WaitDeleteAnimListener
import app.dorneren.pager.WaitDeleteAnimListenerCopy
import app.dorneren.pager.animatePageScroll
import app.dorneren.pager.animateWaitDelete
import app.scene.image.VideoScene
import app.util3.Logger2
import cn.lorriren.lite.ep5.ui.dorneren.view.DorneRenToolBarWaitDelete

class DorneRenPager : ViewPager {
    /**
     * Last position seen by onPageSelected; a move of exactly one page fires onMovedForward or
     * onMovedBack, and a jump of two or more pages fires neither.
     */
    var lastPosition = 0
    /**
     * Built in onFinishInflate; it receives only events inside isTouchInSlideArea, and a confirmed
     * single tap forwards to clickListener.
     */
    var gestureDetector: GestureDetector? = null
    var clickListener: OnClickListener? = null

    /**
     * Set once checkSlideStart sees the upward threshold and cleared on UP or CANCEL; while true
     * and no page is mid-scroll, onTouchEvent hands every event to handleSlideTouch.
     */
    private var isSlideStarted = false
    /**
     * True whenever the last onPageScrolled call had a nonzero pixel offset, so a vertical slide
     * can neither start nor be handled in the middle of a horizontal page scroll.
     */
    private var isPageScrolling = false


    /**
     * Previous raw Y, used for the per-move delta in handleSlideTouch; the down coordinates below
     * are the reference points for both the 100 px slide threshold and the end-of-list check.
     */
    private var lastRawY = 0f
    private var downRawY = 0f
    private var downRawX = 0f
    /**
     * Upward travel in pixels accumulated since the slide started; moving up gives a negative
     * delta, so the distance grows.
     */
    private var slideDistance = 0f

    private var viewChangeListener: ViewChangeListener? = null
    /**
     * lateinit, so it must be set before a slide reaches handleSlideTouch or finishSlide, or
     * access throws UninitializedPropertyAccessException.
     */
    private lateinit var pagerSlideUpTargetViewGetter: TargetViewProvider
    /**
     * Screen position of the current page captured when a slide starts; the send-off animation
     * computes its translations relative to this origin.
     */
    private var startScreenX = 0
    private var startScreenY = 0

    /**
     * Only SMOOTHNESS reaches the neighbor animation in onPageScrolled; UP_GLIDE returns early and
     * UNDO and ADD_TO_ALBUM do nothing there. onInterceptTouchEvent resets the mode to SMOOTHNESS
     * whenever ViewPager takes over a drag.
     */
    enum class ArrangeMode {
        SMOOTHNESS,
        UP_GLIDE,
        UNDO,
        ADD_TO_ALBUM
    }

    /**
     * onSlideStart and onSlideEnd come from the send-off animator, onReachedEnd from dragging left
     * on the last page, and the move callbacks from onPageSelected.
     */
    interface ViewChangeListener {
        fun onSlideEnd(position: Int)
        fun onSlideStart(position: Int)
        fun onReachedEnd(position: Int)
        fun onMovedForward(position: Int)
        fun onMovedBack(position: Int)
    }

    /**
     * Queried fresh on every slide step and on release, so the returned toolbar view can change
     * between calls.
     */
    interface TargetViewProvider {
        fun getView(): DorneRenToolBarWaitDelete
    }

    /**
     * Input lock: while true, onInterceptTouchEvent never intercepts and onTouchEvent neither
     * feeds the gesture detector nor lets ViewPager scroll. Setting it to true also calls
     * updateFirstStart(false) on the current page.
     */
    var isAnimating = false
        set(value) {
            field = value
            if (value) {
                val currentView: DorneRenBigImgView? = currentView
                currentView?.updateFirstStart(false)
            }
        }

    var scrollMode = ArrangeMode.SMOOTHNESS

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // Any nonzero pixel offset counts as scrolling; the flag clears only when a
                // callback reports exactly zero offset.
                isPageScrolling = positionOffsetPixels != 0
                when (scrollMode) {
                    ArrangeMode.UNDO -> {


                    }
                    ArrangeMode.ADD_TO_ALBUM -> {

                    }
                    ArrangeMode.UP_GLIDE -> {
                        // Returning here skips the neighbor animation for this mode;
                        // isPageScrolling has already been updated above.
                        return
                    }
                    else -> {
                        // Each page gets its signed distance from the settled layout in page
                        // fractions. Example: position 2 with offset 0.25 gives page 1 −1.25, page
                        // 3 0.75 and page 2 −0.25. findViewAtPosition returns null at the list
                        // edges, so those calls are skipped.
                        val currentView: DorneRenBigImgView? = findViewAtPosition(position)
                        val leftView: DorneRenBigImgView? = findViewAtPosition(position - 1)
                        val rightView: DorneRenBigImgView? = findViewAtPosition(position + 1)
                        leftView?.let { animatePageScroll(this@DorneRenPager, it, -(1.0f + positionOffset)) }
                        rightView?.let { animatePageScroll(this@DorneRenPager, it, (1 - positionOffset)) }
                        currentView?.let { animatePageScroll(this@DorneRenPager, it, -positionOffset) }
                    }
                }
            }


            override fun onPageSelected(position: Int) {
                // Only the child that is the current page gets updateFirstStart(true); every other
                // page child gets false.
                val currentView: DorneRenBigImgView? = currentView
                for (index in 0 until childCount) {
                    val child: View = getChildAt(index)
                    if (child is DorneRenBigImgView) {
                        child.updateFirstStart(currentView === child)
                    }
                }
                // Uses the previous value before it is overwritten below.
                if (lastPosition == position - 1) {
                    viewChangeListener?.onMovedForward(position)
                }
                if (lastPosition == position + 1) {
                    viewChangeListener?.onMovedBack(position)
                }
                lastPosition = position
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
    }

    /**
     * Called for each event once a slide has started. Example: a 2000 px display gives baseHeight
     * 200 and distantRange 1000; a distance of 300 gives a ratio of 0.3, so the next page gets 0.7
     * and the current page −0.3. At 1000 px or more, the ratio stays at 0.999.
     */
    private fun handleSlideTouch(event: MotionEvent?) {
        if (event == null) {
            return
        }
        when (event.action) {
            MotionEvent.ACTION_MOVE -> {
                // toInt truncates toward zero, so sub-pixel movement is dropped and never
                // accumulates.
                val deltaY = (event.rawY - lastRawY).toInt()
                lastRawY = event.rawY
                val newDistance = slideDistance - deltaY
                // Dragging back below the start clamps to a tiny positive value instead of zero,
                // so release still takes finishSlide's restore branch rather than the bare unlock.
                slideDistance = if (newDistance <= 0) {
                    0.00001f
                } else newDistance
                val currentView: DorneRenBigImgView? = currentView
                val nextView: DorneRenBigImgView? = nextView
                val baseHeight = app.util2.CommonUtils.getDisplayHeight(context) * 0.1f
                val waitDeleteView: DorneRenToolBarWaitDelete = pagerSlideUpTargetViewGetter.getView()
                val distance: Int = slideDistance.toInt()
                val startX = startScreenX
                val startY = startScreenY
                val distantRange = (baseHeight * 5)
                val reachTopRatio = when {
                    distance >= distantRange -> {
                        0.999f
                    }
                    distance >= 0 -> {
                        distance / distantRange
                    }
                    else -> {
                        0f
                    }
                }
                currentView?.let {
                    val location = intArrayOf(0, 0)
                    it.getLocationOnScreen(location)
                }
                animateWaitDelete(this, startX, startY, nextView, waitDeleteView, (1 - reachTopRatio))
                animateWaitDelete(this, startX, startY, currentView, waitDeleteView, -reachTopRatio)
            }
            // Clearing isSlideStarted before finishSlide means later events fall back to the
            // normal path, while isAnimating keeps input blocked until the chosen animation ends.
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                isSlideStarted = false
                finishSlide()
            }
        }
    }

    /**
     * A video page accepts a touch only when rawY lies in [top − height, top + height/2] of the
     * player's first child, with integer halving. Example: top 400 and height 600 accept 0 to 700
     * relative to −200, i.e. −200..700. A non-video page, or a player with no child, accepts every
     * touch.
     */
    private fun isTouchInSlideArea(event: MotionEvent): Boolean {
        val currentView: DorneRenBigImgView? = currentView
        val currentScene = currentView?.currentScene
        if (currentScene is VideoScene) {
            val videoScene = currentScene
            val playerView = videoScene.playerView
            val realVideoView: View? = playerView?.getChildAt(0)
            val videoViewLocation = intArrayOf(0, 0)
            realVideoView?.getLocationOnScreen(videoViewLocation)
            if (realVideoView != null) {
                return (event.rawY > (realVideoView.height / 2 + videoViewLocation[1]) || event.rawY < videoViewLocation[1] - realVideoView.height).not()
            }
        }
        return true
    }

    /**
     * DOWN records the reference points. A MOVE at least 100 px above the down point while not
     * animating starts the slide: it locks input, parks the next page one width to the left at
     * alpha 0.2, resets slideDistance and captures the current page's screen origin. The method
     * returns true only for that starting move.
     */
    private fun checkSlideStart(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                downRawX = ev.rawX
                downRawY = ev.rawY
                lastRawY = ev.rawY
            }
            MotionEvent.ACTION_MOVE -> {
                val yOffset = ev.rawY - downRawY
                lastRawY = ev.rawY

                // 上滑超过阈值且不在动画中时开始上滑
                val slideStartOffsetThreshold = -100
                if (yOffset <= slideStartOffsetThreshold && !isAnimating) {
                    isAnimating = true
                    val currentView: DorneRenBigImgView? = currentView
                    val nextView: DorneRenBigImgView? = nextView
                    if (nextView != null) {
                        nextView.translationX = -nextView.width.toFloat()
                    }
                    nextView?.alpha = 0.2f
                    currentView?.updateFirstStart(false)

                    isSlideStarted = true
                    // The first 100 px of travel spent reaching the threshold is not counted in
                    // the distance.
                    slideDistance = 0f

                    val location = intArrayOf(0, 0)
                    currentView?.getLocationOnScreen(location)

                    startScreenX = location[0]
                    startScreenY = location[1]
                    return true
                }

            }
        }
        return false
    }

    /**
     * Matches by the page's own position against currentItem rather than by child order; it is
     * null while no matching child is attached.
     */
    val currentView: DorneRenBigImgView?
        get() {
            for (i in 0 until childCount) {
                val child = getChildAt(i)
                if (child is DorneRenBigImgView && child.getPosition() == currentItem) {
                    return child
                }
            }
            return null
        }

    /**
     * Null on the last page or when the following page is not attached, so every caller treats it
     * as optional.
     */
    val nextView: DorneRenBigImgView?
        get() {
            for (i in 0 until childCount) {
                val child = getChildAt(i)
                if (child is DorneRenBigImgView && child.getPosition() == currentItem + 1) {
                    return child
                }
            }
            return null
        }

    public override
    /**
     * Creates the tap detector. If no page child exists yet, the start coordinates stay 0,0 until
     * checkSlideStart captures them again.
     */
    fun onFinishInflate() {
        super.onFinishInflate()

        gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
            override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                Logger2.debug("DorneRenPager", "onclick")
                clickListener?.onClick(this@DorneRenPager)
                return true
            }
        })

        val location = intArrayOf(0, 0)
        val currentView: DorneRenBigImgView? = currentView
        currentView?.getLocationOnScreen(location)

        startScreenX = location[0]
        startScreenY = location[1]
    }

    /**
     * While not animating, the gesture detector sees the event first. If ViewPager declines to
     * intercept, the result is checkSlideStart's, so crossing the upward threshold takes the
     * gesture away from the child. If ViewPager intercepts, the mode returns to SMOOTHNESS. An
     * IllegalArgumentException from ViewPager is swallowed as "not intercepted".
     */
    override fun onInterceptTouchEvent(event: MotionEvent?): Boolean {
        return try {
            if (isAnimating) {
                return false
            }
            if (event != null && isTouchInSlideArea(event)) {
                gestureDetector?.onTouchEvent(event)
            }
            val onIntercept: Boolean = super.onInterceptTouchEvent(event)
            if (!onIntercept) {
                checkSlideStart(event!!)
            } else {
                scrollMode = ArrangeMode.SMOOTHNESS
                onIntercept
            }
        } catch (e: IllegalArgumentException) {
            false
        }
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return try {
            if (!isAnimating && event != null && isTouchInSlideArea(event)) {
                gestureDetector?.onTouchEvent(event)
            }
            // On the last page, for example currentItem 4 of count 5, a leftward drag of 100 px or
            // more from the down point reports onReachedEnd and consumes the event. Every further
            // such move calls it again.
            if (event != null && event.action == MotionEvent.ACTION_MOVE) {
                val nextIndex = currentItem + 1
                if (adapter != null && nextIndex == adapter!!.count && (event.rawX - downRawX) <= -100) {
                    viewChangeListener?.onReachedEnd(currentItem)
                    return true
                }
            }
            // Events also arrive here when no child consumed them, so the slide can start from
            // this path as well as from interception.
            if (!isSlideStarted && !isPageScrolling && event != null) {
                checkSlideStart(event)
            }
            // A slide in progress consumes the event, so ViewPager never sees these moves.
            if (isSlideStarted && !isPageScrolling) {
                handleSlideTouch(event)
                return true
            }
            // Once a slide has locked input but is no longer tracked, events are refused instead
            // of reaching ViewPager.
            if (isAnimating) {
                false
            } else super.onTouchEvent(event)
        } catch (e: IllegalArgumentException) {
            false
        } catch (e: IndexOutOfBoundsException) {
            false
        }
    }

    fun setOnCurrentViewChangeListener(onCurrentViewChangeListener: ViewChangeListener) {
        this.viewChangeListener = onCurrentViewChangeListener
    }

    fun setPagerSliUpTargetViewGetter(getter: TargetViewProvider) {
        this.pagerSlideUpTargetViewGetter = getter
    }

    /**
     * Same scan as currentView for an arbitrary position; out-of-range positions such as −1 simply
     * find no child.
     */
    private fun findViewAtPosition(position: Int): DorneRenBigImgView? {
        for (i in 0 until childCount) {
            val child: View? = getChildAt(i)
            if (child is DorneRenBigImgView) {
                if (child.getPosition() == position) {
                    return child
                }
            }
        }
        return null
    }

    /**
     * Release handling with three outcomes, based on baseHeight (10% of display height). Example
     * with a 2000 px display: a distance of 200 px or more plays the send-off animation, a
     * distance between 0 and 200 plays the restore animation, and otherwise input is only
     * unlocked.
     */
    private fun finishSlide() {
        val baseHeight = app.util2.CommonUtils.getDisplayHeight(context) * 0.1f
        val currentView: DorneRenBigImgView? = currentView
        val nextView: DorneRenBigImgView? = nextView
        val distance = slideDistance
        if (distance >= baseHeight) {

            // Defined as a local function and called right after its declaration.
            fun finishSlideDelete() {
                val waitDeleteView: DorneRenToolBarWaitDelete = pagerSlideUpTargetViewGetter.getView()
                // Start re-asserts the lock and reports onSlideStart. End releases the lock, 400
                // ms later if the next page holds a video scene, then reports onSlideEnd; cancel
                // releases the lock the same way without reporting.
                val listener: Animator.AnimatorListener = object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {
                        isAnimating = true
                        viewChangeListener?.onSlideStart(currentItem)
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        if (nextView?.currentScene is VideoScene) {
                            postDelayed({ isAnimating = false }, 400)
                        } else {
                            isAnimating = false
                        }
                        viewChangeListener?.onSlideEnd(currentItem)
                    }

                    override fun onAnimationCancel(animation: Animator) {
                        if (nextView?.currentScene is VideoScene) {
                            postDelayed({ isAnimating = false }, 400)
                        } else {
                            isAnimating = false
                        }
                    }

                    override fun onAnimationRepeat(animation: Animator) {
                        isAnimating = true
                    }
                }
                val startX = startScreenX
                val startY = startScreenY
                val distantRange = (baseHeight * 5)
                currentView?.getLocationOnScreen(IntArray(2))
                // For a negative distance, no animator is built and the end callback is called
                // directly, so the lock is released and onSlideEnd still fires.
                val animatorSet: AnimatorSet? = if (distance < 0) {
                    ObjectAnimator.ofFloat(currentView, "alpha", 0.0f, 0.0f).apply {
                        listener.onAnimationEnd(this)
                    }
                    null
                } else {
                    // Example: a distance of 500 with distantRange 1000 gives 0.5. Once the ratio
                    // reaches 1, only a 100 ms fade of the card from 0.7 to 0 and the toolbar
                    // crossfade run together.
                    val cappedRatio = minOf(distance / distantRange, 1.0f)
                    if (cappedRatio >= 1.0f) {
                        val currentAnimationView = currentView?.animateView
                        if (currentView != null && currentAnimationView != null) {
                            AnimatorSet().apply {
                                val waitDeleteViewAnima = ObjectAnimator.ofFloat(waitDeleteView.animaView, "alpha", 1.0f, 0.0f).apply {
                                    duration = 100
                                }
                                val waitDeleteViewNormal = ObjectAnimator.ofFloat(waitDeleteView.normalView, "alpha", 0.0f, 1.0f).apply {
                                    duration = 100
                                    addListener(WaitDeleteAnimListenerCopy(waitDeleteView))
                                }
                                val duration: Long = 100
                                val dirDuration = ObjectAnimator.ofFloat(currentAnimationView, "alpha", 0.7f, 0.0f).apply {
                                    this.duration = duration
                                }
                                play(dirDuration).with(waitDeleteViewAnima).with(waitDeleteViewNormal)
                                interpolator = AccelerateDecelerateInterpolator()
                            }
                        } else {
                            null
                        }
                    } else {
                        // Two phases. First, for the remaining time, the page translates from its
                        // current offset toward the toolbar, the card shrinks to 0.2 and dims to
                        // 0.7, and the next page fades in. Then the 100 ms fade-out and toolbar
                        // crossfade run.
                        currentView?.run {
                            val nul = IntArray(2)
                            waitDeleteView.getLocationOnScreen(nul)

                            val dir = IntArray(2)
                            getLocationOnScreen(dir)

                            AnimatorSet().apply {
                                // Scales with the travel still remaining. For example, a ratio of
                                // 0.5 gives 165 ms.
                                val offset: Long = ((1 - cappedRatio) * 1000 * 0.33f).toLong()

                                // Ends with the page's centre over the toolbar's top-left.
                                // Example: startY 300, toolbar top 1800 and height 1000 give an
                                // end translationY of 1800 − (300 + 500) = 1000.
                                val moveY = ObjectAnimator.ofFloat(
                                    currentView,
                                    "translationY",
                                    (dir[1] - startY).toFloat(),
                                    (nul[1] - (startY + height / 2)).toFloat()
                                ).apply {
                                    duration = offset
                                }
                                val moveX = ObjectAnimator.ofFloat(
                                    currentView,
                                    "translationX",
                                    (dir[0] - startX).toFloat(),
                                    (nul[0] - (startX + width / 2)).toFloat()
                                ).apply {
                                    duration = offset
                                }
                                val scaleX = ObjectAnimator.ofFloat(animateView, "scaleX", animateView.scaleX, 0.2f).apply {
                                    duration = offset
                                }
                                val scaleY = ObjectAnimator.ofFloat(animateView, "scaleY", animateView.scaleY, 0.2f).apply {
                                    duration = offset
                                }
                                val cardAlpha = ObjectAnimator.ofFloat(animateView, "alpha", animateView.alpha, 0.7f).apply {
                                    duration = offset
                                }
                                val duration: Long = 100
                                val dirDuration = ObjectAnimator.ofFloat(animateView, "alpha", 0.7f, 0.0f).apply {
                                    setDuration(duration)
                                }
                                val nextScale = if (nextView == null) null else ObjectAnimator.ofFloat(nextView, "alpha", nextView.alpha, 1.0f).apply {
                                    setDuration(offset)
                                }

                                val duration2: Long = 100
                                val waitDeleteViewAnima = ObjectAnimator.ofFloat(waitDeleteView.animaView, "alpha", 1.0f, 0.0f).apply {
                                    setDuration(duration2)
                                }

                                val waitDeleteViewNormal = ObjectAnimator.ofFloat(waitDeleteView.normalView, "alpha", 0.0f, 1.0f).apply {
                                    setDuration(duration)
                                    addListener(WaitDeleteAnimListener(waitDeleteView))
                                }

                                // Each before() is tied to the animator passed to play(), so all
                                // three second-phase animators start when moveX ends; the
                                // first-phase animators share its duration.
                                if (nextScale != null) {
                                    play(moveX).with(moveY).with(scaleX).with(scaleY).with(cardAlpha).with(nextScale)
                                        .before(dirDuration)
                                        .before(waitDeleteViewNormal)
                                        .before(waitDeleteViewAnima)
                                } else {
                                    play(moveX).with(moveY).with(scaleX).with(scaleY).with(cardAlpha)
                                        .before(dirDuration)
                                        .before(waitDeleteViewNormal)
                                        .before(waitDeleteViewAnima)
                                }

                                // The set has no duration of its own, so each child keeps its own
                                // timing and only the easing is shared.
                                interpolator = AccelerateDecelerateInterpolator()
                            }
                        }
                    }
                }
                animatorSet?.addListener(listener)
                animatorSet?.start()
            }

            finishSlideDelete()
        } else if (distance > 0) {
            // The toolbar switches back to normalView at once, without animation. When the
            // animation ends, the lock is released and the page, looked up again at that moment,
            // gets updateFirstStart(true).
            val waitDeleteView: DorneRenToolBarWaitDelete = pagerSlideUpTargetViewGetter.getView()
            val listener: Animator.AnimatorListener = object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    isAnimating = false
                    val position = this@DorneRenPager.currentView
                    position?.updateFirstStart(true)
                }

                override fun onAnimationCancel(animation: Animator) {
                    isAnimating = false
                }

                override fun onAnimationRepeat(animation: Animator) {
                    isAnimating = false
                }
            }
            waitDeleteView.animaView.visibility = View.INVISIBLE
            waitDeleteView.normalView.visibility = View.VISIBLE
            val distantRange = (baseHeight * 5)
            currentView?.getLocationOnScreen(IntArray(2))
            val animatorSet: AnimatorSet? = if (distance >= distantRange) {
                ObjectAnimator.ofFloat(currentView, "alpha", 0.0f, 0.0f).apply {
                    listener.onAnimationEnd(this)
                }
                null
            } else if (distance >= 0) {
                // The ratio is always below 0.2 here, because this branch needs distance <
                // baseHeight, which is one fifth of distantRange.
                val reachTopRatio = distance / distantRange
                if (reachTopRatio <= 0.2f) {
                    if (currentView == null) {
                        null
                    } else {
                        AnimatorSet().apply {
                            // The time is proportional to the distance dragged. Example: 100 px of
                            // 1000 gives a ratio of 0.1 and 100 ms. Setting duration on the
                            // AnimatorSet applies it to every child.
                            val restoreDuration: Long = (1000 * reachTopRatio).toLong()
                            val currentCardView = currentView.animateView

                            val cardAlpha = ObjectAnimator.ofFloat(currentCardView, "alpha", currentCardView.alpha, 1.0f)
                            val cardRotation = ObjectAnimator.ofFloat(currentCardView, "rotation", currentCardView.rotation, 0f)
                            val cardScaleX = ObjectAnimator.ofFloat(currentCardView, "scaleX", currentCardView.scaleX, 1.0f)
                            val cardScaleY = ObjectAnimator.ofFloat(currentCardView, "scaleY", currentCardView.scaleY, 1.0f)

                            val contentRawLocation = IntArray(2)
                            currentView.getLocationOnScreen(contentRawLocation)
                            // Fades the next page from the alpha it had, starting at 0.2 from
                            // slide start, back to 0.
                            val nextViewAlpha = if (nextView != null) ObjectAnimator.ofFloat(nextView, "alpha", nextView.alpha, 0f) else null

                            if (nextViewAlpha != null) {
                                playTogether(cardAlpha, cardRotation, cardScaleX, cardScaleY, nextViewAlpha)
                            } else {
                                playTogether(cardAlpha, cardRotation, cardScaleX, cardScaleY)
                            }
                            duration = restoreDuration
                            interpolator = AccelerateDecelerateInterpolator()
                        }
                    }
                } else {
                    throw IllegalStateException("not reach here")
                }
            } else {
                ObjectAnimator.ofFloat(currentView, "alpha", 0.0f, 0.0f).apply {
                    listener.onAnimationEnd(this)
                }
                null
            }
            animatorSet?.addListener(listener)
            animatorSet?.start()
        } else {
            // No upward travel was recorded, so only the lock set at slide start is released.
            isAnimating = false
        }
    }
}
