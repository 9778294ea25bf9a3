/*
 * Drives the feedback form: a contact email field, a message field, a row of picked image
 * thumbnails and a submit menu action. Images come from the asset picker through onAddImageClicked
 * and are added as ImageViews whose tag holds the file path; at submission those tags are read
 * back. With an image, the file goes through Uploader first; without one, the view model posts
 * directly. The view model's postResult then re-enables submit, reports a message through z_2.a
 * and, on success, finishes the host activity with RESULT_OK. The submit item stays disabled from
 * menu creation until setSubmitEnabled(true) is called.
 */
package cn.lorriren.lite.feedback.fragment

import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.core.result.Result
import app.album.ui.AssetListCallback
import app.album.ui.JsonPolymorphic
import app.feedback.fragment.PosterResultCallback
import app.feedback.fragment.PosterUploadListener
import app.feedback.fragment.TrimTextWatcher
import app.feedback.upload.model.UploadInfo
import app.feedback.upload.progress.UploadTask
import app.feedback.vm.FeedbackViewModel
import app.events.Monitor
import app.space.ui2.SpaceNavigatorProxy
import app.util2.CommonUtils
import cn.lorriren.domain.core.entity.AssetEntry
import com.bytedance.common.utility.Logger
import com.bumptech.glide.Glide
import app.util2.z_2
import app.space.SpaceContext
import app.base.ui.feedback.upload.Uploader
import app.res.color.util.DisplayUtils
import tc.lorriren.R
import java.io.File

class MessagePosterFragment : Fragment() {

    var addButton: View? = null
    /**
     * Thumbnail edge and spacing in pixels, converted from 80dp and 10dp in onActivityCreated;
     * both stay 0 until then.
     */
    var imageSize = 0
    var imageMargin = 0
    var emailEditText: EditText? = null
    var feedbackEditText: EditText? = null
    var imageContainer: LinearLayout? = null
    /**
     * Passed unchanged to postMessage and PosterUploadListener; after a post result, submit is
     * re-enabled only when this is non-empty.
     */
    var contact: String? = null
    var submitMenuItem: MenuItem? = null
    /**
     * Caps the thumbnails in imageContainer; at 1, adding one image hides the add button and
     * removing it shows the button again.
     */
    val maxImages = 1

    /**
     * Assigned in onActivityCreated, so reading it any earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var vm: FeedbackViewModel
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(R.layout.fragment_post_message, container, false)
        emailEditText = root.findViewById(R.id.setting_help_email)
        feedbackEditText = root.findViewById(R.id.setting_help_feedback)
        addButton = root.findViewById(R.id.setting_help_add)
        imageContainer = root.findViewById(R.id.setting_help_group)
        return root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        vm = ViewModelProvider(this)[FeedbackViewModel::class.java]
        // Has an effect only if the menu already exists; otherwise submitMenuItem is null and
        // onCreateOptionsMenu disables the item itself.
        setSubmitEnabled(false)
        imageSize = DisplayUtils.dpToPx(context, 80f)
        imageMargin = DisplayUtils.dpToPx(context, 10f)
        setHasOptionsMenu(true)
        Logger.d(TAG, "initAction.... ")
        // These non-null assertions rely on onCreateView having found the views in the layout.
        addButton!!.setOnClickListener { view: View ->
            onAddImageClicked(
                view
            )
        }
        feedbackEditText!!.addTextChangedListener(TrimTextWatcher(this))
        // Observing with the view lifecycle stops delivery once the view is destroyed, so results
        // never reach a view that has gone.
        vm.postResult.observe(viewLifecycleOwner) { result: Result<*>? ->
            onFeedbackResult(
                result
            )
        }
    }

    private fun onFeedbackResult(result: Result<*>?) {
        // Runs after both success and failure, undoing the disable done at submission.
        setSubmitEnabled(!TextUtils.isEmpty(contact))
        if (result!!.hasValue()) {
            z_2.a(context, "反馈成功")
            val activity: Activity? = activity
            if (activity != null) {
                // Returns the intent that launched the host activity as the result data;
                // FaqDetailActivity passes it on to its own caller.
                activity.setResult(Activity.RESULT_OK, activity.getIntent())
                activity.finish()
            }
        } else {
            z_2.a(context, result.error?.message.toString())
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clearing first drops any items already in the menu, so only the post-feedback item is
        // shown.
        menu.clear()
        inflater.inflate(R.menu.menu_post_feedback, menu)
        submitMenuItem = menu.findItem(R.id.action_post_feedback)
        if (submitMenuItem != null) {
            submitMenuItem!!.isEnabled = false
        }
    }

    fun setSubmitEnabled(enabled: Boolean) {
        if (submitMenuItem == null) {
            return
        }
        if (submitMenuItem!!.isEnabled == enabled) {
            return
        }
        submitMenuItem!!.isEnabled = enabled
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_post_feedback) {
            Monitor.logEvent("submitFeedback")
            val imageList = ArrayList<String>()
            // Only children tagged with a String under R.id.setting_help_add count;
            // addImageThumbnail sets that tag to the picked path.
            if (imageContainer != null && imageContainer!!.childCount > 0) {
                for (i in 0 until imageContainer!!.childCount) {
                    val imageView = imageContainer!!.getChildAt(i)
                    if (imageView != null) {
                        if (imageView.getTag(R.id.setting_help_add) is String) {
                            imageList.add(imageView.getTag(R.id.setting_help_add) as String)
                        }
                    }
                }
            }
            // Only the first path is used; with no images the path is the empty string and the
            // direct-post branch runs.
            val imagePath: String =
                if (imageList.size > 0) imageList[0] else ""
            val contact = contact
            val email = emailEditText!!.text.toString()
            if (!TextUtils.isEmpty(imagePath)) {
                // The attached image is uploaded first; the listener posts the message afterwards
                val callback: Callback = PosterUploadListener(this, contact, email)
                if (TextUtils.isEmpty(imagePath)) {
                    callback.onDismissed()
                }
                // Uploader.upload builds the task for the file, and PosterResultCallback relays
                // its outcome to the listener.
                UploadTask.executor
                    .execute(
                        Uploader.upload<UploadTask>(File(imagePath), 0, PosterResultCallback(callback))
                    )
            } else {
                // Without an image, an empty string is sent as the image argument.
                vm.postMessage(contact, email, "")
            }
            // Disabled right after dispatch so repeated taps don't send again; onFeedbackResult
            // may re-enable it.
            setSubmitEnabled(false)
        } else if (item.itemId == android.R.id.home) {
            requireActivity().setResult(Activity.RESULT_CANCELED)
            requireActivity().finish()
        }
        // Every item, including ones this fragment does not handle, is reported as consumed.
        return true
    }

    /**
     * Picked assets are added one by one through addImageThumbnail, which drops any beyond
     * maxImages; if the picker returns a null list, nothing is added.
     */
    fun onAddImageClicked(v: View) {
        Monitor.logAction("enter", "2", "")
        val spaceContext = SpaceContext.current()
        val context = requireContext()
        // Opens the asset picker when a navigator is registered
        SpaceNavigatorProxy.delegate?.openPick(
            spaceContext,
            context,
            JsonPolymorphic.EmptyTypeC(),
            1,
            0,
            object : AssetListCallback() {
                fun getPayload(): Any? {
                    return null
                }

                override fun onResult(result: MutableList<AssetEntry>?) {
                    if (null != result) {
                        // The view changes below must happen on the main thread; this asserts that
                        // the picker called back there.
                        CommonUtils.assertMainThread()
                        for (asset in result) {
                            addImageThumbnail(asset.resourcePath)
                        }
                    }
                }

                override fun getAssetList(): MutableList<AssetEntry>? {
                    return null
                }
            },
            false
        )
    }

    private fun addImageThumbnail(imageUri: String?) {
        // A null path, a missing container or a full row makes this a no-op.
        if (null != imageUri && imageContainer != null && imageContainer!!.childCount < maxImages) {
            val imageView = ImageView(activity)
            val params = LinearLayout.LayoutParams(imageSize, imageSize)
            // Spacing is added only before thumbnails that follow the first.
            if (imageContainer!!.childCount > 0) {
                params.leftMargin = imageMargin
            }
            imageView.setBackgroundResource(R.drawable.shape_feedback_image)
            imageView.layoutParams = params
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            imageContainer!!.addView(imageView)
            imageView.setOnClickListener { view: View -> showRemoveImageDialog(view) }
            // This tag is the path that onOptionsItemSelected collects for upload.
            imageView.setTag(R.id.setting_help_add, imageUri)
            Glide.with(requireActivity()).load(imageUri).into(imageView)
            if (imageContainer!!.childCount >= maxImages) {
                addButton!!.visibility = View.GONE
            }
        }
    }

    private fun showRemoveImageDialog(v: View) {
        // Index 0 is the delete option handled in onRemoveImageConfirmed; index 1 closes the
        // dialog without change.
        val options = arrayOf("删除", "取消")
        val builder = AlertDialog.Builder(requireActivity())
        builder.setCancelable(true)
        builder.setItems(
            options
        ) { dialog: DialogInterface, which: Int ->
            onRemoveImageConfirmed(
                v,
                dialog,
                which
            )
        }
        builder.create().show()
    }

    private fun onRemoveImageConfirmed(item: View, dialog: DialogInterface, which: Int) {
        when (which) {
            0 -> {
                if (imageContainer != null) {
                    // Removing any thumbnail leaves room below maxImages, so the add button is
                    // shown again.
                    imageContainer!!.removeView(item)
                    addButton!!.visibility = View.VISIBLE
                }
            }
            else -> {}
        }
    }

    /**
     * PosterUploadListener is assigned to this type at submission and handed to
     * PosterResultCallback, which wraps it for the upload.
     */
    interface Callback {
        fun onUploaded(res: UploadInfo)
        fun onDismissed()
    }

    companion object {
        /**
         * The simple class name, used as the log tag.
         */
        private val TAG: String

        init {
            TAG = MessagePosterFragment::class.java.simpleName
        }
    }
}
