/*
 * Function object that starts editor playback and returns play's integer result.
 */
package app.effect

import com.ss.android.vesdk.VEEditor

object PlayEditorAction : (VEEditor) -> Int {
    override fun invoke(editor: VEEditor): Int {
       return editor.play()
    }
}
