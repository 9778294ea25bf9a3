/*
 * Drives per-page visual effects for DorneRenPager from each page's offset position, where 0 is
 * the settled current page, negative values move left and positive values come in from the right.
 * animatePageScroll keeps the incoming right-hand page pinned in place while it fades in, and
 * restores the first-start state once a page settles. animateWaitDelete shrinks, rotates and fades
 * the leaving page while flying it toward the wait-delete toolbar's on-screen location, and
 * switches the toolbar between its normal and animated icons.
 */
package app.dorneren.pager

import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import app.util2.CommonUtils
import cn.lorriren.lite.ep5.ui.dorneren.view.DorneRenToolBarWaitDelete
import cn.lorriren.lite.ep5.ui.dorneren.view.viewpager.DorneRenBigImgView
import cn.lorriren.lite.ep5.ui.dorneren.view.viewpager.DorneRenPager

/**
 * The cast relies on the caller having checked that the view is a DorneRenBigImgView; first start
 * is restored only when the pager is not animating.
 */
private fun resetItemState(pager: DorneRenPager, view: View) {
    if (!pager.isAnimating) {
        (view as DorneRenBigImgView).updateFirstStart(true)
    }
}

fun animatePageScroll(pager: DorneRenPager, view: View, position: Float) {
    if (view is DorneRenBigImgView) {
        val width = view.getWidth()
        when {
            position < -1 -> view.alpha = 0f
            position <= 0 -> {
                view.alpha = 1f
                if (position == 0f) {
                    // Once a page rests exactly at 0, the first-start reset waits 300 ms and is
                    // skipped if an animation is then running.
                    view.postDelayed({ resetItemState(pager, view) }, 300)
                } else {
                    view.updateFirstStart(false)
                }

                view.translationX = 0f
                view.scaleX = 1f
                view.scaleY = 1f
            }
            position <= 1 -> {
                if (position < 1) {
                    // Alpha runs from 0.2 at offset 1 up to 1 at offset 0; for example, offset 0.5
                    // gives 0.5 * 0.8 + 0.2 = 0.6.
                    view.alpha = ((1 - position) * 0.8 + 0.2f).toFloat()
                } else {
                    view.alpha = 0f
                }
                view.updateFirstStart(false)

                // The translation cancels the normal scroll so the page stays stacked under the
                // current one; offset 0.5 on a 1080 px page gives -540.
                view.translationX = -position * width
            }
            else -> view.alpha = 0f
        }
    }
}

/**
 * absoluteX and absoluteY plus half the page size give the point that is moved onto the toolbar's
 * top-left corner. Without a page view, the pager width and display size are used instead.
 */
fun animateWaitDelete(
    pager: DorneRenPager,
    absoluteX: Int,
    absoluteY: Int,
    dorneRenBigImgView: DorneRenBigImgView?,
    toolBar: DorneRenToolBarWaitDelete,
    position: Float
) {
    val interPolator = AccelerateDecelerateInterpolator()
    var offsetX = 0
    var offsetY = 0
    val itemWidth = dorneRenBigImgView?.width ?: pager.width
    val tmp = IntArray(2)
    toolBar.getLocationOnScreen(tmp)
    // Example: toolbar at y 2000, absoluteY 0 and page height 1600 give offsetY = 2000 - 800 =
    // 1200.
    offsetY = tmp[1] - (absoluteY + (dorneRenBigImgView?.height?.div(2)
        ?: CommonUtils.getDisplayHeight(toolBar.context)))
    offsetX = tmp[0] - (absoluteX + (dorneRenBigImgView?.width?.div(2)
        ?: CommonUtils.getDisplayWidth(toolBar.context)))
    // Negating the offset turns the leftward move into progress from 0 to 1.
    val normalPos = -position
    when {
        position < -1 ->
            //隐藏
            dorneRenBigImgView?.alpha = 0f
        position <= 0 -> {
            // At rest, the page and toolbar icons return to their untransformed state.
            if (position == 0f) {
                toolBar.animaView.visibility = View.INVISIBLE
                toolBar.normalView.visibility = View.VISIBLE
                //展示
                dorneRenBigImgView?.alpha = 1f
                dorneRenBigImgView?.scaleY = 1f
                dorneRenBigImgView?.scaleX = 1f
                dorneRenBigImgView?.translationY = 0f
                dorneRenBigImgView?.translationX = 0f
            } else {
                if (normalPos <= 1) {
                    when {
                        // The first 20% of progress rotates the inner view from 0 to 15 degrees;
                        // at progress 0.1 the interpolator gets 0.5 and returns 0.5, giving 7.5
                        // degrees.
                        normalPos <= 0.2f -> {
                            //两个icon的切换更新
                            dorneRenBigImgView?.animateView?.rotation =
                                    15 * interPolator.getInterpolation(normalPos / 0.2f)
                            toolBar.animaView.visibility = View.INVISIBLE
                            toolBar.normalView.visibility = View.VISIBLE
                        }
                        else -> {
                            //两个icon的切换更新
                            toolBar.normalView.visibility = View.INVISIBLE
                            toolBar.animaView.visibility = View.VISIBLE
                            toolBar.animaView.alpha = 1f
                            dorneRenBigImgView?.animateView?.rotation = 15f
                            // The remaining 80% moves the page toward the toolbar; at progress 0.6
                            // the input is (0.6 - 0.2) / 0.8 = 0.5, so the page covers half the
                            // offset.
                            dorneRenBigImgView?.translationX = offsetX * interPolator.getInterpolation((normalPos - 0.2f) / 0.8f)
                            dorneRenBigImgView?.translationY = offsetY * interPolator.getInterpolation((normalPos - 0.2f) / 0.8f)
                        }
                    }

                    //item的透明度更新
                    dorneRenBigImgView?.animateView?.alpha =
                            (1 - interPolator.getInterpolation(normalPos) * 0.3f)

                    //item的缩放动画更新
                    dorneRenBigImgView?.animateView?.scaleX =
                            (1 - interPolator.getInterpolation(normalPos) * 0.8f)
                    // At progress 0.5 the scale is 0.6 and the alpha above is 0.85; at full
                    // progress they reach 0.2 and 0.7.
                    dorneRenBigImgView?.animateView?.scaleY =
                            (1 - interPolator.getInterpolation(normalPos) * 0.8f)
                }
            }
        }
        // The incoming right-hand page fades from 0.2 toward 1 as it nears the centre and is
        // hidden at exactly 1.
        position <= 1 -> {
            if (position == 1f) {
                dorneRenBigImgView?.alpha = 0f
            } else {
                dorneRenBigImgView?.alpha =
                        0.2f + (interPolator.getInterpolation(1 - position) * 0.8f)
            }
            //将item放到正确的位置
            dorneRenBigImgView?.scaleY = 1f
            dorneRenBigImgView?.scaleX = 1f
        }
        else -> dorneRenBigImgView?.alpha = 0f
    }
}
