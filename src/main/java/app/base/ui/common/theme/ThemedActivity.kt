package app.base.ui.common.theme

/**
 * A screen whose toolbar background follows the content's scroll: the colour goes from [startColor]
 * to [endColor] as [rate] goes from 0 to 1 ([position] is the scroll offset it was computed from).
 */
interface ThemedActivity {
    fun applyThemeStyle(position: Int, startColor: Int, endColor: Int, rate: Float, positiveOrder: Boolean)
}
