/*
 * Wraps every subclass's content in a shared toolbar frame and times how long the page stays open.
 * onCreate installs the base layout, builds a ToolbarHelper over the root and toolbar views, and
 * binds the toolbar. After that, every setContentView overload and stub inflation goes through
 * that helper. A PageStayTracker is started in onCreate and stopped in onDestroy. The helper
 * exists only after onCreate, so calling any method that dereferences delegate before then throws
 * NullPointerException.
 */
package cn.lorriren.presentation.base

import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.core.ui.R
import app.space.ui2.PageHost
import app.space.ui2.ToolbarHelper
import app.space.ui2.ToolbarPosition
import app.space.ui2.ToolbarUtil
import app.analytics2.PageStay
import app.analytics2.PageStayTracker
import cn.lorriren.standard.ui.widget.PinnedBar
import app.util2.CommonUtils

abstract class AbsToolbarActivity : BaseActivity(), PageHost {
    @JvmField
    var toolbarLayout: ViewGroup? = null
    @JvmField
    var delegate: ToolbarHelper? = null
    @JvmField
    var toolbarConfig: PageStay? = null
    @JvmField
    var toolbarBinder: PageStayTracker? = null

    override fun getPageView(res: Int, alignInParent: Boolean): View {
        // Both assertions throw if the helper is absent or the stub inflation returns null.
        return delegate!!.inflateStub(res, alignInParent)!!
    }

    /** Puts the layout in the toolbar's content slot, beside the navigation icon. */
    fun setToolbarLayout(res: Int): View? = delegate!!.inflateStub(res, false)

    override fun getDefaultPageView(pageId: Int): View = ToolbarUtil.getPageViewFor(this, pageId)

    override fun getToolbarPosition(): ToolbarPosition = ToolbarUtil.resolveToolbarPosition(this)

    override fun isToolbarEnabled(): Boolean = ToolbarUtil.isToolbarVisible(this)

    /**
     * Delegates to [onBackPressed] and always reports the press as handled.
     */
    override fun handleBack(): Boolean {
        onBackPressed()
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Calls the superclass directly because the overridden setContentView would hand the
        // layout to a delegate that does not exist yet.
        super.setContentView(R.layout.layout_base_content)
        CommonUtils.initWindow(window)
        toolbarLayout = findViewById(R.id.toolbar_layout)
        val root: ViewGroup = findViewById(R.id.ep_root)
        val layout = toolbarLayout!!
        val enabled = isToolbarEnabled()
        delegate = ToolbarHelper(this, null, this, root, layout, enabled)
        delegate!!.bindToolbar()
        // Goes to the superclass so the bold wrapping in this class's setTitle is skipped.
        super.setTitle(null)
        // A subclass may preset toolbarConfig; otherwise createToolbarConfig is used, and a null
        // from it falls back to PageStay.EMPTY.
        if (toolbarConfig == null) {
            toolbarConfig = createToolbarConfig()
            if (toolbarConfig == null) {
                toolbarConfig = PageStay.EMPTY
            }
        }
        val binder = PageStayTracker(toolbarConfig!!)
        toolbarBinder = binder
        binder.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Safe call, since toolbarBinder stays null if onCreate never reached the tracker setup.
        toolbarBinder?.stop()
    }

    open fun createToolbarConfig(): PageStay? {
        return PageStay.EMPTY
    }

    override fun setContentView(layoutResID: Int) {
        val inflater = LayoutInflater.from(this)
        val root: ViewGroup = findViewById(R.id.ep_root)
        // The root is passed only so the layout's params are resolved; attachToRoot is false, so
        // placement is left to the helper.
        val view = inflater.inflate(layoutResID, root, false)
        delegate!!.addView(view)
    }

    override fun setTitle(title: CharSequence?) {
        val text = title ?: ""
        val builder = SpannableStringBuilder(text)
        // The span covers the whole text, e.g. "Inbox" is bold over 0 to 5; a null title becomes
        // an empty 0 to 0 span. INCLUSIVE_INCLUSIVE also bolds text later typed at either end.
        builder.setSpan(StyleSpan(Typeface.BOLD), 0, text.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        super.setTitle(builder)
    }

    open fun obtainPinnedBar(): PinnedBar {
        val helper = delegate!!
        var pinnedBar = helper.pinnedBar
        // The pinned bar is inflated lazily on first access.
        if (pinnedBar == null) {
            // Requires the helper's stub to exist; the result is stored on the helper so later
            // calls return the same instance.
            pinnedBar = helper.pinnedBarStub!!.inflate() as PinnedBar
            helper.pinnedBar = pinnedBar
        }
        return pinnedBar
    }

    override fun setContentView(view: View) {
        delegate!!.addView(view)
    }

    override fun setContentView(view: View, params: ViewGroup.LayoutParams) {
        // Unlike the single-argument overload, this keeps the caller's layout params by using the
        // helper's addContentView.
        delegate!!.addContentView(view, params)
    }
}
