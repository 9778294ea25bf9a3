package core.util

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.Window
import android.widget.TextView
import app.base.ui.common.theme.ThemedActivity
import app.mission.ui.Coin
import app.util3.ArgbUtil
import tc.lorriren.R

/**
 * The mission center's view helpers: the check-in week's coins and the toolbar colour that follows
 * the scroll. The general helpers hand on to [app.util2.CommonUtils].
 */
object CommonUtils {

    fun showToast(context: Context?, text: CharSequence) = app.util2.CommonUtils.showToast(context, text)

    fun dpToPxFloat(context: Context, dp: Float): Float = app.util2.CommonUtils.dpToPxFloat(context, dp)

    fun setFullScreenFlags(window: Window) = app.util2.CommonUtils.setFullScreenFlags(window)

    fun orZero(value: Long?): Long = value ?: 0L

    /** Paints [view] between the two colours by [rate]; [positiveOrder] false runs from end to start. */
    fun applyBackgroundStyle(view: View, startColor: Int, endColor: Int, position: Int, rate: Float, positiveOrder: Boolean) {
        val ratio = if (positiveOrder) rate else 1 - rate
        val alpha = Color.alpha(startColor) + (Color.alpha(endColor) - Color.alpha(startColor)) * ratio
        view.setBackgroundColor(ArgbUtil.blendColors(startColor, endColor, ratio, alpha / 255f))
    }

    /** The toolbar goes from clear to [color] as the content scrolls from 0 to [scrollRange]. */
    fun setStatusBarOverlay(activity: ThemedActivity, color: Int, scrollY: Int, scrollRange: Int) {
        val rate = if (scrollRange <= 0) 1f else (scrollY.toFloat() / scrollRange).coerceIn(0f, 1f)
        activity.applyThemeStyle(scrollY, Color.TRANSPARENT, color, rate, true)
    }

    /** One coin of the week: [coin] holds its image and reward texts, [desc] names its day. */
    fun createCoinViews(coin: View, desc: TextView): Coin = Coin(
        coin.findViewById(R.id.coin_img),
        coin.findViewById(R.id.coin_reward_num),
        coin.findViewById(R.id.coin_reward_unit),
        desc,
        coin.findViewById(R.id.tv_factor)
    )

    /** A day already claimed: no reward shown, the coin greyed. */
    fun bindCoin(coin: Coin, day: Int, abbreviated: Boolean, today: Boolean, context: Context) {
        coin.desc.text = dayText(context, day, abbreviated, today)
        coin.reward_num.text = ""
        coin.reward_unit.text = ""
        coin.factorTextView.visibility = View.GONE
        coin.image.isEnabled = false
        coin.image.isSelected = today
        coin.image.setOnClickListener(null)
    }

    /**
     * A day still to claim, with its reward and the member's factor; a tap on today's coin hands
     * [callback] the action to run once its popup closes.
     */
    fun bindRewardCoin(
        coin: Coin,
        day: Int,
        abbreviated: Boolean,
        today: Boolean,
        rewardNum: String = "",
        rewardUnit: String = "",
        context: Context,
        factor: Double,
        callback: (() -> Unit) -> Unit
    ) {
        coin.desc.text = dayText(context, day, abbreviated, today)
        coin.reward_num.text = rewardNum
        coin.reward_unit.text = rewardUnit
        coin.factorTextView.visibility = if (factor > 1) View.VISIBLE else View.GONE
        coin.factorTextView.text = "x$factor"
        coin.image.isEnabled = true
        coin.image.isSelected = today
        if (today) coin.image.setOnClickListener { callback {} } else coin.image.setOnClickListener(null)
    }

    private fun dayText(context: Context, day: Int, abbreviated: Boolean, today: Boolean): String = when {
        today -> context.getString(R.string.mission_center_today)
        abbreviated -> context.getString(R.string.mission_center_ith_day_abbreviation, day)
        else -> context.getString(R.string.mission_center_ith_day, day)
    }
}
