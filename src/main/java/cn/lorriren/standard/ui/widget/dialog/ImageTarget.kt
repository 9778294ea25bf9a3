package cn.lorriren.standard.ui.widget.dialog

/**
 * T 可以使String 也可以是int 可以做扩展
 */
data class ImageTarget<T>(val imageResource: T)
