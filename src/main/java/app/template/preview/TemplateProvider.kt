/*
 * Lets adapter users add an optional view to each item and bind items themselves.
 */
package app.template.preview

import android.view.View

interface TemplateProvider<T> {
    /**
     * A null return adds nothing to the item frame.
     */
    fun getView(): View?
    fun bindItem(holder: TemplateAdapter.TemplateViewHolder, position: Int, items: List<TemplatePreviewModel<T>>)
}
