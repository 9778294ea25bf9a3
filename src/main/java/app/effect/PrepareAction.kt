package app.effect

import com.ss.android.vesdk.VEEditor

/**
 * Stateless singleton that returns the result of prepare().
 */
object PrepareAction : (VEEditor) -> Int {
    override fun invoke(p1: VEEditor): Int {
        return p1.prepare()
    }
}
