/*
 * Do-nothing callback that BubbleTipController starts with as onDismiss.
 */
package app.reminder.bubble

object NoOpDismissCallback : () -> Unit {
    override fun invoke() = Unit
}
