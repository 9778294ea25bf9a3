/*
 * Only the Add sheet type is handled. For an existing space, it builds a cloud-space target from
 * that space's id and logs a send event with the asset's local-only flag and the previous fragment
 * name. It then makes sure the fragment has a source space context and opens the post feed through
 * the navigator delegate with a one-asset list.
 */
package app.preview.slideup

import app.activity.FragmentTracker
import app.util2.CommonUtils
import app.events.Monitor
import app.reminder.bubble.BubbleManager
import app.space.SpaceContext
import app.space.ui2.SpaceNavigatorProxy
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.presentation.ui.widgets.AddMediasToSpaceBottomSheetDialog

/**
 * Handles clicks in the add-to-space sheet for a single asset: item type 0 opens the
 * create-space dialog, item type 1 moves the asset into the chosen space.
 */
class AddMediasClickListener(
    private val fragment: PreviewAssetSlideUpFragment,
    private val entry: AssetEntry
) : AddMediasToSpaceBottomSheetDialog.OnClickListener {

    override fun onClick(
        type: AddMediasToSpaceBottomSheetDialog.Type,
        item: AddMediasToSpaceBottomSheetDialog.Item
    ) {
        // Any sheet type other than Add is ignored.
        when (type) {
            AddMediasToSpaceBottomSheetDialog.Type.Add -> {
                when (item.type) {
                    0 -> {
                        fragment.showCreateSpaceDialog(CommonUtils.newArrayList(entry))
                    }
                    1 -> {
                        // An item without a space does nothing.
                        item.space?.let { space ->
                            val toContext = SpaceContext.cloudSpace(space.id)

                            val isLocal = BubbleManager.isLocalOnly(entry)
                            val sourceName = FragmentTracker.previousName()
                            // The event is logged before the context check, so it is recorded even
                            // when the fragment is detached.
                            Monitor.logGroup03("sharespace_send", sourceName, isLocal, 1)

                            // This non-local return leaves onClick entirely when the fragment has
                            // no context.
                            val context = fragment.context ?: return
                            // Must run before spaceContext is read so the source context is
                            // initialised.
                            fragment.ensureSpaceContext()
                            val sourceSpaceContext = fragment.spaceContext

                            // If no navigator delegate is registered, nothing opens and nothing is
                            // reported.
                            CommonUtils.newArrayList(entry).let { assetEntries ->
                                SpaceNavigatorProxy.delegate?.openPostFeed(
                                    context, sourceSpaceContext, toContext,
                                    assetEntries,
                                    "大图页",
                                    isLocal, 1
                                )
                            }
                        }
                    }
                }
            }
            else -> {}
        }
    }
}
