/*
 * Function object that compiles the editor's video to outputPath with the given encode settings,
 * reports through a new CompileListener, and returns compile's integer result.
 */
package app.effect

import com.ss.android.vesdk.VEEditor
import com.ss.android.vesdk.VEVideoEncodeSettings

class CompileEditorAction(
    val outputPath: String,
    private val encodeSettings: VEVideoEncodeSettings,
    val maker: SynoRioMaker,
    val callback: ExportCallback?
) : (VEEditor) -> Int {
    override fun invoke(editor: VEEditor): Int {
       return editor.compile(
            outputPath,
            null,
            encodeSettings,
            CompileListener(maker, outputPath, callback)
        )
    }
}
