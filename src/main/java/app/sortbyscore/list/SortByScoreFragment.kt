/*
 * Shows a photo grid whose view model is chosen from the launching activity's intent extras. A tap
 * on an asset routes to a single-photo view. The score option swaps in HappyScoreSortOrder and
 * reloads, the upload option opens a naming dialog, and a third title sends the checked items' ids
 * to a marking page.
 */
package app.sortbyscore.list

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.widget.EditText
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import app.gallery.ui.photos.adapter.MosaicAdapter
import app.photo.viewmodel.AbstractPhotosFragment
import app.photo.viewmodel.CommonPhotosViewModel
import app.photo.viewmodel.PhotosViewModel
import app.photo.viewmodel.TagPhotosViewModel
import app.gallery.ui.route.Router
import app.util3.Logger2

open class SortByScoreFragment : AbstractPhotosFragment() {
    /**
     * Only asset items react; other adapter items are ignored. The entry id is passed under the
     * key "entry" to the route opened from this fragment.
     */
    private fun onItemClick(item: MosaicAdapter.AdapterItem?, i1: Int) {
        if (item is MosaicAdapter.AssetItem) {
            val asset = item.assetEntry
            Logger2.debug("xxx", "onItemsClicked:$asset")
            var id = asset.id
            val navigateToAssetView = Router.route(this, "//demoPhoto/view", null)
            navigateToAssetView.intent.putExtra("entry", id)
            navigateToAssetView.open()
        }
    }


    override val bottomMenuRes: Int
        get() = 0

    /**
     * The priority is tagId (falling back to albumId when tagId is 0), then peopleId, then
     * similarId, then a non-empty folder, else a space-wide AssetQueryViewModel; an extra of 0
     * counts as absent. For example, tagId 0, albumId 7 and peopleId 3 give a TagPhotosViewModel
     * with tagId 7.
     */
    override fun createPhotosVm(): PhotosViewModel {
        val folder = requireActivity().intent.getStringExtra("folder")
        var id = requireActivity().intent.getLongExtra("tagId", 0)
        val id1 = requireActivity().intent.getLongExtra("peopleId", 0)
        val id2 = requireActivity().intent.getLongExtra("similarId", 0)
        if (id == 0L) {
            id = requireActivity().intent.getLongExtra("albumId", 0)
        }
        requireActivity().intent.getStringExtra("albumName")
        requireActivity().intent.getBooleanExtra("filterCloud", false)
        requireActivity().intent.getStringArrayListExtra("assetId")
        requireActivity().intent.getBooleanExtra("notags", false)
        return when {
            id != 0L ->
                ViewModelProvider(this, viewModelFactory()).get(
                    TagPhotosViewModel::class.java
                ).apply {
                    tagId = id
                }

            id1 != 0L -> {
                ViewModelProvider(this, viewModelFactory()).get(
                    TagPhotosViewModel::class.java
                ).apply {
                    personId = id1
                }
            }

            // A similarId is stored into tagId, just as a tag or album id is.
            id2 != 0L -> {
                ViewModelProvider(this, viewModelFactory()).get(
                    TagPhotosViewModel::class.java
                ).apply {
                    tagId = id2
                }
            }

            // TextUtils.isEmpty is true for both null and an empty string, so the !! below runs
            // only when a folder extra is present.
            !TextUtils.isEmpty(folder) -> ViewModelProvider(
                this,
                viewModelFactory()
            ).get(CommonPhotosViewModel::class.java).apply { path = folder!! }
            else -> ViewModelProvider(
                this,
                viewModelFactory()
            ).get(AssetQueryViewModel::class.java)
        }
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Routes every grid tap to onItemClick with the tapped adapter item.
        mediaAdapter.setOnItemClickListener { item, position -> onItemClick(item, position) }
    }

    /**
     * Items are added by title only; onOptionsItemSelected matches on these exact strings, so
     * renaming one here must be mirrored there.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        menu.add("uploadBadcases")
        menu.add("sort by happy_score")
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when (item.title) {
            "sort by happy_score" -> {
                // Setting the section definition before requestReload makes the reload build
                // sections with the score grouping and ordering.
                getPhotosVm().mosaicDataBuilder.sectionDefinition = HappyScoreSortOrder(this)
                getPhotosVm().requestReload("order by happyscore")
            }
            "uploadBadcases" -> {
                val assets = mediaAdapter.checkedAssetItems
                val builder = AlertDialog.Builder(context)
                builder.setTitle("命名badcases为: ")
                val et = EditText(context)
                builder.setView(et)
                builder.setPositiveButton(
                    "Upload"
                ) { dialog, which ->
                    et.text.toString()
                }
                builder.setNegativeButton("Cancel", this@SortByScoreFragment::onCancelClicked)
                builder.show()
            }
            "功能标注入口" -> {
                val assets = mediaAdapter.checkedAssetItems
                // With nothing checked, only a short toast appears and no navigation happens.
                when (assets.size) {
                    0 -> Toast.makeText(activity, "请至少选择一张照片", Toast.LENGTH_SHORT).show()
                    else -> {
                        //跳转到标记页面
                        val iterator = assets.iterator()
                        val m: Array<String?> = Array(assets.size) {
                            val entry = iterator.next()
                            entry.id
                        }
                        val navigateToGapView = Router.route(this, "//demoPhotos/mark", null)
                        navigateToGapView.intent.putExtra(
                            "assetIds",
                            m
                        )
                        navigateToGapView.open()
                    }
                }

            }
        }
        // Returns the base class's result for every title, including the ones handled above.
        return super.onOptionsItemSelected(item)
    }

    private fun onCancelClicked(dialog: DialogInterface, which: Int) {
        dialog.cancel()
    }

}
