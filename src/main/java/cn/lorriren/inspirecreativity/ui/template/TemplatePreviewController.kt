/*
 * A gesture video controller for the template preview player; it reports a layout id of 0.
 */
package cn.lorriren.inspirecreativity.ui.template

import android.content.Context
import xyz.doikki.videoplayer.controller.GestureVideoController

class TemplatePreviewController(context: Context) : GestureVideoController(context) {

    override fun getLayoutId(): Int = 0
}
