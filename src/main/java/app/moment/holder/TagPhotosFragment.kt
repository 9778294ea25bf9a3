package app.moment.holder

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import androidx.lifecycle.ViewModelProvider
import app.asset.query.MosaicContext
import app.asset.query.SectionType
import app.decoration.MenuUtils
import app.photo.viewmodel.AbstractPhotosFragment
import app.photo.viewmodel.PhotosViewModel
import app.photo.viewmodel.TagPhotosViewModel
import app.coroutine.CoroutineHelper
import cn.lorriren.presentation.ui.pick.PeopleCoverPickActivity
import cn.lorriren.standard.ui.widget.dialog.StandardDialog
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import tc.lorriren.R

/**
 * Photo grid of one subject that the activity's intent names: a tag ("tagId"), an album
 * ("albumId", whose tag has the same id) or a person ("peopleId"). The activity takes the
 * subject's name as its title.
 */
open class TagPhotosFragment : AbstractPhotosFragment() {
    lateinit var viewModel: TagPhotosViewModel
    var tagId = 0L
    var personId = 0L
    private var isAlbum = false

    override fun getMosaicContext(): MosaicContext = when {
        personId != 0L -> SectionType.people
        tagId == FAVORITE_TAG_ID -> SectionType.favorite
        tagId == HIDDEN_TAG_ID -> SectionType.hidden
        isAlbum -> SectionType.album
        else -> SectionType.tag
    }

    override fun getBottomMenuRes(): Int = MenuUtils.getMenuForMosaic(spaceContext, getMosaicContext())

    /** A tag id wins over an album id, which wins over a person id; each page is named by its kind. */
    override fun createPhotosVm(): PhotosViewModel {
        val intent = requireActivity().intent
        tagId = intent.getLongExtra("tagId", 0)
        if (tagId == 0L) {
            tagId = intent.getLongExtra("albumId", 0)
            isAlbum = tagId != 0L
        }
        personId = if (tagId == 0L) intent.getLongExtra("peopleId", 0) else 0L
        viewModel = ViewModelProvider(this, spaceStore)[TagPhotosViewModel::class.java]
        if (tagId != 0L) {
            viewModel.setTagId(tagId)
        } else if (personId != 0L) {
            viewModel.setPersonId(personId)
        }
        arguments?.putInt("key_fragment_extra", when {
            personId != 0L -> 10010
            tagId == FAVORITE_TAG_ID -> 10003
            tagId == HIDDEN_TAG_ID -> 10005
            isAlbum -> 10000
            else -> 10001
        })
        return viewModel
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel.albumNameResult.observe(viewLifecycleOwner) { activity?.title = it }
        // DeleteAlbumListener reports through renameResult: a deleted album closes its page
        viewModel.renameResult.observe(viewLifecycleOwner) { if (it) activity?.finish() }
    }

    /** A person's page has the person's menu: hide, and unmark for a person the user marked; an album's page (not the favourites) has rename and delete. */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        if (personId != 0L) inflater.inflate(R.menu.menu_people, menu)
        if (getMosaicContext() == SectionType.album) inflater.inflate(R.menu.menu_album, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        if (personId != 0L) PeopleMenuVisibilityTask(spaceDetector.getPersons().getPeople(personId), menu).run()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        R.id.people_hide -> { CoroutineHelper.launch { HidePeopleAction(this@TagPhotosFragment)() }; true }
        R.id.people_unmark -> { CoroutineHelper.launch { unmarkPeople(this@TagPhotosFragment) }; true }
        R.id.people_edit -> {
            startActivityForResult(Intent(requireContext(), PeopleCoverPickActivity::class.java).putExtra("peopleId", personId), PICK_COVER)
            true
        }
        R.id.album_change_name -> { showRenameDialog(); true }
        R.id.delete_album -> {
            StandardDialog.Builder(requireContext()).setTitle(R.string.albums_action_deleteAlbum)
                .setPositiveButton("", DeleteAlbumListener(this)).setNegativeButton("").create().show()
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

    /** The album's name in an input that refuses a blank name; confirm renames the album and retitles the page. */
    private fun showRenameDialog() {
        val input = TextInputLayout(requireContext())
        val name = TextInputEditText(input.context).apply { setText(activity?.title) }
        input.addView(name)
        val dialog = StandardDialog.Builder(requireContext()).setTitle(R.string.albums_actionMenu_editAlbum).setView(input)
            .setPositiveButton("", RenameAlbumListener(input, this)).setNegativeButton("").create()
        name.addTextChangedListener(AlbumNameWatcher(input, dialog))
        dialog.show()
    }

    /** The picked cover (the "result" extra of [PeopleCoverPickActivity]) becomes the person's cover. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val cover = data?.getStringExtra("result")
        if (requestCode == PICK_COVER && resultCode == Activity.RESULT_OK && cover != null) {
            CoroutineHelper.launch { ModifyPeopleCoverAction(this@TagPhotosFragment, cover)() }
        }
    }

    /** Reloads the grid after the person changed. */
    fun refreshAll() {
        viewModel.requestReload("people changed")
    }

    companion object {
        private const val PICK_COVER = 1001
        const val FAVORITE_TAG_ID = 70001L
        const val HIDDEN_TAG_ID = 70003L
    }
}
