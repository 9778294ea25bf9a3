/*
 * Function object that seeks the editor to position zero using the LastSeek flag.
 */
package app.effect

import com.ss.android.vesdk.VEEditor

object SeekStartAction : (VEEditor) -> Int {
    override fun invoke(editor: VEEditor): Int {
        return editor.seek(0, VEEditor.SEEK_MODE.EDITOR_SEEK_FLAG_LastSeek)
    }
}
