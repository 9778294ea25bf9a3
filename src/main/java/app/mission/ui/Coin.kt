/*
 * Groups the views that show one coin reward: icon, amount, unit, description and factor.
 */
package app.mission.ui

import android.widget.ImageView
import android.widget.TextView

data class Coin(
    val image: ImageView,
    val reward_num: TextView,
    val reward_unit: TextView,
    val desc: TextView,
    val factorTextView: TextView
)
