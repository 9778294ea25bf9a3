package app.preview.detail

import java.util.Stack

/**
 * 用于记录预览图片页 PreviewFragment 的历史。
 */
object PreviewHistory {
    /**
     * LIFO: peek() returns the most recently pushed PreviewFragment.
     */
    val history = Stack<PreviewFragment>()
}
