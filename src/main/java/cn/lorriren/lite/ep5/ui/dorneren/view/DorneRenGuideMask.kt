/*
 * Overlay tutorial that walks through three steps in enum order, starting at GUIDE_UP_SLIDE, whose
 * layout is applied on creation. Each advanceGuide call moves to the next step and reapplies the
 * image and the text for it. On the last step it hides the mask and calls the given callback. The
 * image and the text are placed with FrameLayout gravity, and the text's padding pushes it away
 * from the image.
 */
package cn.lorriren.lite.ep5.ui.dorneren.view

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.res.color.util.DisplayUtils
import tc.lorriren.R

class DorneRenGuideMask : FrameLayout {

    /**
     * Declaration order is the order advanceGuide walks through.
     */
    enum class GuideStep { GUIDE_UP_SLIDE, GUIDE_TAP, GUIDE_LEFT_SLIDE }

    private var guideStep: GuideStep = GuideStep.GUIDE_UP_SLIDE
    private val imageView: ImageView
    private val textView: TextView

    /**
     * Only a Context constructor exists, so the view must be created in code; XML inflation needs
     * a constructor that also takes an AttributeSet.
     */
    constructor(context: Context) : super(context, null, 0)

    /**
     * Runs during construction, after the FrameLayout super call, so the views are found and the
     * first step is shown before anyone can call advanceGuide.
     */
    init {
        val view = LayoutInflater.from(context).inflate(R.layout.view_fast_arrange_guide_mask, this)
        imageView = view.findViewById(R.id.image)
        textView = view.findViewById(R.id.text)

        setImageLayout(guideStep)
        setTextLayout(guideStep)
    }

    private fun setImageLayout(guideStep: GuideStep) {
        // A fresh LayoutParams on every call means the gravity from the previous step never
        // carries over.
        val params = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)

        when (guideStep) {
            GuideStep.GUIDE_UP_SLIDE -> {
                params.gravity = Gravity.CENTER
                imageView.setImageResource(R.drawable.finger_swipe_up)
            }
            GuideStep.GUIDE_TAP -> {
                params.gravity = Gravity.BOTTOM or Gravity.CENTER
                imageView.setImageResource(R.drawable.finger_tap)
            }
            GuideStep.GUIDE_LEFT_SLIDE -> {
                params.gravity = Gravity.CENTER
                imageView.setImageResource(R.drawable.finger_swipe_left)
            }
        }

        imageView.layoutParams = params
    }

    private fun setTextLayout(guideStep: GuideStep) {
        val params = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)

        when (guideStep) {
            GuideStep.GUIDE_UP_SLIDE -> {
                params.gravity = Gravity.CENTER
                // dpToPx turns 140 dp into pixels for the current screen density. The top padding
                // moves the text's visible line down relative to the centred image.
                textView.setPadding(0, DisplayUtils.dpToPx(140f), 0, 0)
                textView.text = "上划加入待删除"
            }
            GuideStep.GUIDE_TAP -> {
                params.gravity = Gravity.BOTTOM or Gravity.CENTER
                // Bottom padding of 130 dp lifts the text above the bottom edge, where the tap
                // image sits.
                textView.setPadding(0, 0, 0, DisplayUtils.dpToPx(130f))
                textView.text = "点击添加到相册"
            }
            GuideStep.GUIDE_LEFT_SLIDE -> {
                params.gravity = Gravity.CENTER
                textView.setPadding(0, DisplayUtils.dpToPx(140f), 0, 0)
                textView.text = "左划下一张"
            }
        }

        textView.layoutParams = params
    }

    fun advanceGuide(completeCallback: () -> Unit) {
        when (guideStep) {
            GuideStep.GUIDE_UP_SLIDE -> guideStep = GuideStep.GUIDE_TAP
            GuideStep.GUIDE_TAP -> guideStep = GuideStep.GUIDE_LEFT_SLIDE
            // guideStep stays at GUIDE_LEFT_SLIDE, so any further call hides the mask again and
            // fires the callback again.
            GuideStep.GUIDE_LEFT_SLIDE -> {
                visibility = View.GONE
                completeCallback()
            }
        }

        // Runs for every branch, including the final one, which just reapplies the last step's
        // layout to the hidden view.
        setImageLayout(guideStep)
        setTextLayout(guideStep)
    }
}
