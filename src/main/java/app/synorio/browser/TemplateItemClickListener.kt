/*
 * Handles a tap in the bottom template list by selecting the template at that position on the
 * activity, then logging the switch with its template id.
 */
package app.synorio.browser

import android.view.View

import app.events.Monitor
import synorio.template.list.TemplateAdapter

import cn.lorriren.lite.ui.photomovie.MovieTemplateBrowserActivity

class TemplateItemClickListener(private val activity: MovieTemplateBrowserActivity) : TemplateAdapter.OnItemClickListener {

    override fun onItemClick(view: View, position: Int) {
        val synoRioTemplate = activity.bottomTemplateListAdapter.list[position]
        activity.selectTemplate(synoRioTemplate, position)
        Monitor.logGroup34("switchTemplate", synoRioTemplate.templateId)
    }
}
