/*
 * Pairs a frequency behavior with title, subtitle, button-text and icon resource IDs.
 */
package app.reminder.bubble

import app.frequency.FrequencyBehavior

data class UserReminderPriorityCards(
    val behavior: FrequencyBehavior,
    val titleRes: Int,
    val subtitleRes: Int,
    val gotoRes: Int,
    val iconRes: Int,
)
