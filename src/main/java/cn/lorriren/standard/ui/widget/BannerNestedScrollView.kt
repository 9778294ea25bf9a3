/*
 * A NestedScrollView that lets a top banner scroll out of view before its nested scrolling child
 * takes vertical scroll, and brings the banner back only once the child is at its top.
 * onNestedPreScroll compares scrollY against bannerHeight, which the two resize methods fill from
 * layout listeners on the banner. Those methods also set the child's height to this view's
 * measured height, minus an optional toolbar height, so the child fills the viewport once the
 * banner is gone. Until the banner listener runs, bannerHeight keeps its value (0 by default), so
 * upward scroll goes straight to super.
 */
package cn.lorriren.standard.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.core.widget.NestedScrollView
import app.util3.Logger2

class BannerNestedScrollView : NestedScrollView {

    /**
     * Scroll offset at which the banner is fully hidden, including its vertical margins; it is
     * public, so it can also be set directly.
     */
    @JvmField
    var bannerHeight: Int = 0
    constructor(context: Context) : super(context)
    constructor(context: Context, set: AttributeSet?) : super(context, set)
    constructor(context: Context, set: AttributeSet?, i: Int) : super(context, set, i)

    // Scrolls this view itself while the banner is still (partly) visible, before the nested child gets the scroll
    override fun onNestedPreScroll(target: View, dx: Int, dy: Int, consumed: IntArray, type: Int) {
        Logger2.debug("BannerNestedScrollView", "banner height: $bannerHeight")
        Logger2.debug("BannerNestedScrollView", "ScrollY height: $scrollY")
        // Example: with bannerHeight 300, scrollY 120 and dy 40, this view scrolls to 160 and the
        // child does not move.
        val shouldScrollUpBanner = dy > 0 && scrollY < bannerHeight
        // Downward scroll reveals the banner only once the child cannot scroll further toward its
        // top, so the child's own content unwinds first.
        val shouldScrollDownBanner = dy < 0 && scrollY > 0 && !target.canScrollVertically(-1)
        if (shouldScrollUpBanner || shouldScrollDownBanner) {
            scrollBy(0, dy)
            // Marking both axes as consumed keeps the nested child from applying any of this delta
            // itself.
            consumed[0] = dx
            consumed[1] = dy
            Logger2.debug("BannerNestedScrollView", "consume: $dy")
        } else {
            Logger2.debug("BannerNestedScrollView", "consume by super")
            super.onNestedPreScroll(target, dx, dy, consumed, type)
        }
    }

    fun resizeChildRecyclerViewHeightByBanner(banner: View, nestedChild: View) {
        this.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // A layout pass may report height 0; waiting for a positive height and then
                // removing the listener resizes the child once.
                if (this@BannerNestedScrollView.height > 0) {
                    this@BannerNestedScrollView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    val newHeight = this@BannerNestedScrollView.height
                    // Reassigning layoutParams, not only mutating them, requests a new layout with
                    // the new height.
                    nestedChild.layoutParams = nestedChild.layoutParams.also {
                        it.height = newHeight
                    }
                    Logger2.debug("BannerNestedScrollView", "resize: $newHeight")
                }
            }
        })
        // This listener is never removed, so bannerHeight follows every later layout of the
        // banner.
        val vto = banner.viewTreeObserver.takeIf { it.isAlive }
        if (vto != null) {
            vto.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    val layoutParams = banner.layoutParams
                    this@BannerNestedScrollView.bannerHeight = banner.height
                    if (layoutParams is ViewGroup.MarginLayoutParams) {
                        this@BannerNestedScrollView.bannerHeight += layoutParams.topMargin + layoutParams.bottomMargin
                    }
                }
            })
        }
    }

    fun resizeChildRecyclerViewHeightByFixedBanner(banner: View, nestedChild: View, fixedBannerHeight: Int? = null, toolbarHeight: Int? = null) {
        this.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (this@BannerNestedScrollView.height > 0) {
                    this@BannerNestedScrollView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    // Example: a height of 1800 with toolbarHeight 168 gives the child 1632.
                    val newHeight = this@BannerNestedScrollView.height - (toolbarHeight ?: 0)
                    nestedChild.layoutParams = nestedChild.layoutParams.also {
                        it.height = newHeight
                    }
                    Logger2.debug("BannerNestedScrollView", "resize: $newHeight")
                }
            }
        })
        val vto = banner.viewTreeObserver.takeIf { it.isAlive }
        if (vto != null) {
            vto.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    val layoutParams = banner.layoutParams
                    // A fixed height replaces the measured banner height and its margins on every
                    // banner layout.
                    if (fixedBannerHeight != null) {
                        this@BannerNestedScrollView.bannerHeight = fixedBannerHeight
                    } else {
                        this@BannerNestedScrollView.bannerHeight = banner.height
                        if (layoutParams is ViewGroup.MarginLayoutParams) {
                            this@BannerNestedScrollView.bannerHeight += layoutParams.topMargin + layoutParams.bottomMargin
                        }
                    }
                }
            })
        }
    }

}
