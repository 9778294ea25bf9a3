package app.effect

import com.ss.android.vesdk.VEEditor

/**
 * Stateless singleton that returns the result of prepare() as Any.
 */
object PrepareAction : (VEEditor) -> Any {
    override fun invoke(p1: VEEditor): Any {
        return p1.prepare()
    }
}
