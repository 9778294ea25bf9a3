package app.bridge.core

import android.view.View

/** The bridge of one container: the view that shows its page, under the container's id and namespace. */
open class BridgeEngine(val containerId: String, val view: View, val namespace: String)
