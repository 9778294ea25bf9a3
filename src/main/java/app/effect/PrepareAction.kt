package app.effect

import com.ss.android.vesdk.VEEditor

/**
 * Stateless singleton that returns the result of prepare().
 */
object PrepareAction : (VEEditor) -> Int {
    override fun invoke(editor: VEEditor): Int {
        return editor.prepare()
    }
}
