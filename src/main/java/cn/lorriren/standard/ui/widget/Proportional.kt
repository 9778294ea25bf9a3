package cn.lorriren.standard.ui.widget

/**
 * A view whose size follows a width:height proportion, measured from its width or its height.
 */
interface Proportional {
    fun setUseWidthProportion(useWidthProportion: Boolean)
}
