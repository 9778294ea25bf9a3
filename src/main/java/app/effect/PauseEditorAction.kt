/*
 * Function object that pauses the editor and returns pause's integer result.
 */
package app.effect

import com.ss.android.vesdk.VEEditor

object PauseEditorAction : (VEEditor) -> Int {
    override fun invoke(editor: VEEditor): Int {
        return editor.pause()
    }
}
