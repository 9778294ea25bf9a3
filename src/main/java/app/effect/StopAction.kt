/*
 * Stateless action that calls stop() on whatever editor it is given.
 */
package app.effect

import com.ss.android.vesdk.VEEditor

object StopAction : (VEEditor) -> Unit {
    override fun invoke(editor: VEEditor) {
        editor.stop()
    }
}
