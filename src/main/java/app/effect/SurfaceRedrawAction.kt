/*
 * Function object that turns on surface redraw for the given editor.
 */
package app.effect

import com.ss.android.vesdk.VEEditor

object SurfaceRedrawAction : (VEEditor) -> Unit {
    override fun invoke(editor: VEEditor) {
        editor.setSurfaceReDraw(true)
    }
}
