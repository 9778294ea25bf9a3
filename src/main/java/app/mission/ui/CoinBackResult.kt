/*
 * Carries a check-in result: the anchor image plus today's and tomorrow's reward text.
 */
package app.mission.ui

import android.widget.ImageView

data class CoinBackResult(
    val image: ImageView,
    val tomorrowReward: String,
    val todayReward: String
)
