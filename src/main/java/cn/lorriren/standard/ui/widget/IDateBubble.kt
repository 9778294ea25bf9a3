/*
 * Exposes a date split into day, month and year strings.
 */
package cn.lorriren.standard.ui.widget

interface IDateBubble {
    abstract fun getDay(): String

    abstract fun getMonth(): String

    abstract fun getYear(): String
}
