/*
 * Passes preview surface size changes to the effect image maker so its canvas width and height
 * follow the surface; the created and destroyed callbacks do nothing.
 */
package app.effect

import android.view.SurfaceHolder
import com.ss.android.vesdk.VESurfaceCallback

class PreviewSurfaceListener(
    private val effectImageMaker: EffectImageMaker
) : VESurfaceCallback.SurfaceListener {

    override fun onSurfaceCreated(holder: SurfaceHolder?) {
    }

    override fun onSurfaceChanged(width: Int, height: Int) {
        this.effectImageMaker.canvasWidth = width
        this.effectImageMaker.canvasHeight = height
    }

    override fun onSurfaceDestory() {
    }
}
