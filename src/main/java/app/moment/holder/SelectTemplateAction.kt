/*
 * Opens the movie template browser for the selected entries and refuses selections that contain
 * video or GIF. It preselects the loaded template whose photo_max is nearest to the selection
 * size, falls back to a fixed template id, logs the click and ends edit mode.
 */
package app.moment.holder

import app.util2.CommonUtils
import app.space.ui2.SpaceContextWrapper
import app.space.ui2.SpaceNavigatorProxy
import app.activity.FragmentTracker
import cn.lorriren.domain.core.entity.AssetEntry
import app.events.Monitor
import app.effect.SynoRioTemplate
import kotlin.math.abs

internal class SelectTemplateAction(val fragment: CommonPhotosFragment) : (List<AssetEntry>) -> Unit {
    override fun invoke(list: List<AssetEntry>) {
        if (fragment.hasVideoOrGif(list)) {
            CommonUtils.showMessage(fragment.context, "暂不支持视频或GIF")
        } else {
            val size = list.size

            var bestTemplate: SynoRioTemplate? = null
            var diff = Int.MAX_VALUE

            // Picks the template whose photo_max is closest to the number of selected items
            if (fragment.templates.isNullOrEmpty().not()) {
                // Ties keep the earlier template because only a strictly smaller difference
                // replaces it. For example, 4 selected items with photo_max values of 3, 5 and 9
                // give differences of 1, 1 and 5, so the first template (photo_max 3) is picked.
                for (template in fragment.templates!!) {
                    val photoMax = template?.extraInfo?.photo_max?.let {
                        abs(it - size)
                    }

                    // A template without photo_max is never chosen.
                    if (photoMax != null) {
                        if (photoMax < diff) {
                            diff = photoMax
                            bestTemplate = template
                        }
                    }
                }
            }

            // requireContext throws when the fragment is not attached.
            val context = fragment.requireContext()
            val spaceContext = fragment.spaceContext
            Monitor.logGroup03("movie_click", FragmentTracker.currentName(), FragmentTracker.previousName(), list.size)
            SpaceNavigatorProxy.delegate?.openMovieTemplateBrowserWithId(
                SpaceContextWrapper(context, spaceContext),
                list,
                bestTemplate?.templateId ?: "a8ce7b48ec99f350501358183ac61ef3",
                fragment.getMosaicContext().label
            )
            fragment.mediaAdapter.stopEdit()
        }
    }
}
