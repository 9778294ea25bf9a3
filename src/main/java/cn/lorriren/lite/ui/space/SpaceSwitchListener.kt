/*
 * A singleton switch callback that receives the checked state and does nothing.
 */
package cn.lorriren.lite.ui.space

object SpaceSwitchListener: (Boolean) -> Unit {
    override fun invoke(checked: Boolean) {

    }
}
