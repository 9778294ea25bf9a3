/*
 * Initializes the editor's MV from the effect's unzipped directory and the maker's transformed
 * photos, passing one "img" type per photo in matching order, and returns initMV's result.
 */
package app.effect

import com.ss.android.vesdk.VEEditor

class InitMvAction(
        private val movie: MvEffectPackage,
        private val maker: SynoRioMaker
) : (VEEditor) -> Any {
    override fun invoke(editor: VEEditor): Any {
        return editor.initMV(
                movie.effect.unzipPath,
                maker.transformedPhotos.map { it.transformedPath }.toTypedArray(),
                Array(maker.transformedPhotos.size) { "img" })
    }
}
