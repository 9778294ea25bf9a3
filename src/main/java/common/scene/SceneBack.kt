package common.scene

import app.util3.Logger2

/**
 * Notes that a preview scene took a back press; the scene consumes it and the preview stays open.
 */
fun onSceneBackPressed(scene: Any) {
    Logger2.debug("Scene", "${scene.javaClass.simpleName} back pressed")
}
