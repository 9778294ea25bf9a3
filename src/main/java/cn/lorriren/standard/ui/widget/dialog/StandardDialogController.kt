/*
 * Builds and drives a full-screen dialog whose layout comes from a DialogStyleHelper chosen by the
 * style. The constructor requests a window with no title, sets the content view, binds every
 * widget by id and sizes the window to the screen. After that, the public setters show or fill the
 * title, message, image, loading bar, custom view, input field and buttons. setUpBtn decides which
 * of five button views serve as positive and negative. It must run before setInput, because input
 * validation toggles the positive button. Enter and exit animations play only after
 * switchAnim(true); the exit path holds back dismissal and dismissCallback until the animation
 * ends.
 */
package cn.lorriren.standard.ui.widget.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.res.ColorStateList
import android.graphics.Color
import android.text.Editable
import android.text.Html
import android.text.InputFilter
import android.text.Spannable
import android.text.Spanned
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.method.ScrollingMovementMethod
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.Window
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import app.util2.CommonUtils
import app.res.color.AnimRes
import app.res.color.ResId
import lib.base.ui.res.StyleRes
import app.res.color.util.DisplayUtils
import app.glide.asset.ImageLoader2
import lib.base.ui.res.link.LinkColorHandler

class StandardDialogController (
    private val context: Context,
    val dialog: StandardDialog,
    style: DialogStyle,
    private val window: Window) {

       // ui
    private lateinit var container: View
    /**
     * Every view here except btnPositive and customView is bound in setupView during construction,
     * so any setter can use them right away.
     */
    private lateinit var titleView: TextView
    private lateinit var messageView: TextView
    private lateinit var bigImageView: ImageView
    private lateinit var imageView: ImageView
    private lateinit var loadingView: ProgressBar
    private lateinit var centerBtn: TextView
    private lateinit var leftBtn: TextView
    private lateinit var rightBtn: TextView
    private lateinit var topBtn: TextView
    private lateinit var bottomBtn: TextView
    /**
     * Assigned only inside setUpBtn, to centerBtn, rightBtn or topBtn; getButton and setInput read
     * it, so they rely on setUpBtn having run.
     */
    private lateinit var btnPositive: TextView
    /**
     * Stays null when setUpBtn picks the single-button layout, so getButton(BUTTON_NEGATIVE) then
     * returns null.
     */
    private var  btnNegative: TextView? = null
    private lateinit var btnContainer: LinearLayout
    private lateinit var btnClose: View
    private lateinit var customPanel: ViewGroup
    private lateinit var customView: View
    private lateinit var inputStub: ViewStub
    /**
     * Non-null only after setInput inflates the stub; the positive click reads its text for
     * inputCallback.
     */
    private var inputText: EditText? = null
    private lateinit var contentView: View
    private lateinit var textContainer: View

    private lateinit var styleHelper: DialogStyleHelper

    // input
    private var inputCallback: ((DialogInterface, CharSequence) -> Unit)? = null

    // animation
    private var animTurn: Boolean = false

    // other
    private var supportInput: Boolean = false

    private val style: DialogStyle = style

    // btn type
    private var judgeButtonType: Boolean = true

    private var dialogType: Int = -1

    // 原本的Dialog 点击button 都会消失
    private var clickBtnToClose = true

    // dialog dismiss callback
    var dismissCallback: (() -> Unit)? = null

    /**
     * The order is required: the no-title feature must be requested before setStyle calls
     * setContentView, and setupView can only find views once that content is set.
     */
    init {
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        setStyle(style)
        setupView()
        // Copying the current attributes first keeps every other window setting and overrides only
        // the size.
        var params = WindowManager.LayoutParams()
        params.copyFrom(window.attributes)
        // 这里直接取屏幕分辨率
        params.width = DisplayUtils.screenWidth(context)
        // Width and height both take the screen size, which makes the window full-screen.
        params.height = DisplayUtils.screenHeight(context)
        window.attributes = params
    }

  
    /**
     * Only a dialog that went through setInput has an input field to close the keyboard for.
     */
    private fun hideSoftInputMethodIfNeed() {
        if (supportInput) {
            DisplayUtils.setSoftInputVisible(context, inputText, false)
        }
    }

    /**
     * Shows the target view before loading, and attaches a click listener only when a callback is
     * given.
     */
    private fun loadImageView(target: ImageTarget<Any>, imageView: ImageView, width: Int, height: Int, onClickImage: (() -> Unit)? = null) {
        imageView.visibility = View.VISIBLE
        styleHelper.loadImage(context, target, imageView, width, height)
        if (onClickImage != null) {
            imageView.setOnClickListener {
                onClickImage()
            }
        }
    }

    private fun setStyle(style: DialogStyle) {
        styleHelper = DialogStyleHelper(style)
        dialog.setContentView(styleHelper.getLayout())
    }

    private fun setupView() {
        // These lookups must follow setStyle, since each id is resolved in the layout that the
        // style helper supplied.
        container = window.findViewById(ResId.total_container)
        titleView = window.findViewById(ResId.tv_title)
        messageView = window.findViewById(ResId.tv_message)
        bigImageView = window.findViewById(ResId.image_big)
        imageView = window.findViewById(ResId.iv_image)
        loadingView = window.findViewById(ResId.progress_bar)
        centerBtn = window.findViewById(ResId.btn_one)
        leftBtn = window.findViewById(ResId.left_btn)
        rightBtn = window.findViewById(ResId.right_btn)
        topBtn = window.findViewById(ResId.top_btn)
        bottomBtn = window.findViewById(ResId.bottom_btn)
        btnContainer = window.findViewById(ResId.btn_container)
        btnClose = window.findViewById(ResId.btn_close)
        customPanel = window.findViewById(ResId.custom_panel)
        inputStub = window.findViewById(ResId.stub_input)
        contentView = window.findViewById(ResId.content_view)
        textContainer = window.findViewById(ResId.text_container)
        // The close button always dismisses, whatever clickBtnToClose says; it stays hidden until
        // setClosable(true).
        btnClose.setOnClickListener {
            CommonUtils.dismissDialogSafely(dialog)
        }
    }

    /**
     * Does nothing unless switchAnim(true) was called; it sets the window animation and also plays
     * a view animation on contentView.
     */
    fun dialogEnterAnimStart() {
        if (animTurn) {
            window.setWindowAnimations(StyleRes.DialogTheme_PririMex_Anim)
            contentView.startAnimation(AnimationUtils.loadAnimation(context, AnimRes.dialog_view_in))
        }
    }

    /**
     * With animation on, superDismiss is deferred to onAnimationEnd so the exit animation can
     * finish on screen; with it off, both calls happen at once. In both cases dismissCallback runs
     * before superDismiss.
     */
    fun dialogOutAnimStart(superDismiss: () -> Unit) {
        if (animTurn) {
            contentView.startAnimation(AnimationUtils.loadAnimation(context, AnimRes.dialog_view_out))
            // startAnimation has just set contentView.animation, which is why the listener can be
            // attached to it here.
            contentView.animation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {

                }

                override fun onAnimationEnd(animation: Animation?) {
                    dismissCallback?.invoke()
                    superDismiss()
                }

                override fun onAnimationRepeat(animation: Animation?) {

                }
            })
        } else {
            dismissCallback?.invoke()
            superDismiss()
        }
    }

    /**
     * BUTTON_NEUTRAL and any other value give null; only the two slots that setUpBtn assigns are
     * reachable.
     */
    fun getButton(which: Int): TextView? {
        return when (which) {
            Dialog.BUTTON_POSITIVE -> btnPositive
            Dialog.BUTTON_NEGATIVE -> btnNegative
            Dialog.BUTTON_NEUTRAL -> null
            else -> null
        }
    }

    /**
     * Passing true also lets a tap on container dismiss the dialog. Passing false adds no
     * listener, so one attached earlier stays in place.
     */
    fun setCancelable(cancelable: Boolean) {
        dialog.setCancelable(cancelable)
        if (cancelable) {
            container.setOnClickListener {
                dialog.dismiss()
            }
        }
    }

    /**
     * when click button if auto dismiss
     */
    fun setClickBtnToClosable(clickBtnToClosable: Boolean) {
        this.clickBtnToClose = clickBtnToClosable;
    }

    /**
     * show the x button
     */
    fun setClosable(closable: Boolean) {
        // Only ever makes the close button visible; passing false leaves its visibility unchanged.
        if (closable) {
            btnClose.visibility = View.VISIBLE
        }
    }

    fun setDialogType(dialogType : Int) {
        this.dialogType = dialogType
    }

    /**
     * Returns at once unless setInput has run. Otherwise it asks for the keyboard twice: once on
     * the next message-loop turn, and again after 50 ms.
     */
    fun setEnableSoftInput() {
        if (!supportInput) {
            return
        }
        inputText?.let {
            it.post { DisplayUtils.setSoftInputVisible(it.context, it, true) }
            it.postDelayed({ DisplayUtils.setSoftInputVisible(it.context, it, true) }, 50)
        }
    }

    /**
     * A null asset hides the small image and returns. An invalid context returns with nothing
     * shown.
     */
    fun setImage(asset: ImageTarget<Any>?, buttonHorizontal: Int,  ratio: Float, callback: (() -> Unit)? = null) {
        if (asset == null)  {
            imageView.visibility = View.GONE
            return
        }

        if(!ImageLoader2.isContextValid(context)) {
            return
        }
        when (buttonHorizontal) {
            0 -> {
                // Width is the screen width minus 96 dp and height is width times ratio. On a 1080
                // px screen at density 3, 96 dp is 288 px, so width is 792; with ratio 0.5 the
                // height is 396.
                val imageWidth = DisplayUtils.screenWidth(context) - DisplayUtils.dpToPx(context, 96.0f)
                val imageHeight = (imageWidth  * ratio).toInt()
                loadImageView(asset, imageView, imageWidth, imageHeight, callback)
            }
            // Only value 1 uses bigImageView and a smaller 64 dp inset; 0 and every other value
            // share the small-image path.
            1 -> {
                val imageWidth = DisplayUtils.screenWidth(context) - DisplayUtils.dpToPx(context, 64.0f)
                val imageHeight = (imageWidth  * ratio).toInt()
                loadImageView(asset, bigImageView, imageWidth, imageHeight, callback)
            }
            else -> {
                val imageWidth = DisplayUtils.screenWidth(context) - DisplayUtils.dpToPx(context, 96.0f)
                val imageHeight = (imageWidth  * ratio).toInt()
                loadImageView(asset, imageView, imageWidth, imageHeight, callback)
            }
        }
        
       
    }

    fun setInput(prefillText: CharSequence?,
                 hint: CharSequence?,
                 minLength: Int,
                 maxLength: Int,
                 inputType: Int,
                 inputCallback: ((dialogInterface: DialogInterface, input: CharSequence)-> Unit)?) {
        // ViewStub.inflate replaces the stub in its parent, so this method can succeed only once
        // per dialog.
        val view = inputStub.inflate() as EditText
        inputText = view
        this.inputCallback = inputCallback
        supportInput = true

        view.inputType = inputType
        view.hint = hint
        if (prefillText != null) {
            view.setText(prefillText)
            view.setSelection(prefillText.length)
        }
        // The length filter stops typing past maxLength, while minLength is enforced only through
        // the enabled state of the positive button.
        view.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(maxLength))

        // Lengths are measured after trimming. With minLength 2 and maxLength 10, prefill "  ab "
        // has trimmed length 2, so the button starts enabled.
        val textLen = view.text.trim().length
        btnPositive.isEnabled = (minLength <= textLen && textLen <= maxLength)
        view.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(editable: Editable?) {
                // A null editable counts as length 0, which disables the button whenever minLength
                // is above 0.
                val textLen = editable?.trim()?.length ?: 0
                btnPositive.isEnabled = (minLength <= textLen && textLen <= maxLength)
            }
        })
    }

    fun setJudgeButtonType(judgeButtonType : Boolean) {
        this.judgeButtonType = judgeButtonType
    }

    fun setLoading(loading: Boolean) {
        if (loading) {
            loadingView.visibility = View.VISIBLE
        }
    }

    fun setLoadingProgress(progress: Int) {
        loadingView.visibility = View.VISIBLE
        loadingView.isIndeterminate = false
        loadingView.max = 100
        loadingView.progress = progress
    }

    /**
     * A null message hides only messageView and leaves textContainer as it was; any other message
     * also makes textContainer visible.
     */
    fun setMessage(msg: CharSequence?, isHTML: Boolean) {
        if (msg == null) {
            messageView.visibility = View.GONE
            return
        }
        messageView.visibility = View.VISIBLE
        textContainer.visibility = View.VISIBLE
        messageView.text = msg
        messageView.movementMethod = ScrollingMovementMethod.getInstance()
        // Spannable text gets the link movement method in place of plain scrolling, so embedded
        // links can be tapped.
        if (msg is Spannable) {
            messageView.isClickable = true
            messageView.movementMethod = LinkMovementMethod.getInstance()
        }
        // The HTML branch rebuilds the text from msg.toString(), so any spans already on msg are
        // dropped; links are tinted through LinkColorHandler with a fixed color.
        if (isHTML) {
            val linkHandler: LinkColorHandler = LinkColorHandler(context, ColorStateList.valueOf(Color.parseColor("#cc1c1f23")))
            val messageText: Spanned = Html.fromHtml(msg.toString(), null, linkHandler)
            messageView.text = messageText
            messageView.movementMethod = LinkMovementMethod.getInstance()
        }
    }

    fun setMessageCenter() {
        // Works only when the parent is a LinearLayout; with other layout params nothing changes.
        val layoutParams  = messageView.layoutParams as? LinearLayout.LayoutParams
        layoutParams?.let { params ->
            params.gravity = Gravity.CENTER_HORIZONTAL
            messageView.layoutParams = params
        }
    }

    fun setTitle(title: CharSequence?) {
        if (title == null) {
            titleView.visibility = View.GONE
            return
        }
        textContainer.visibility = View.VISIBLE
        titleView.visibility = View.VISIBLE
        titleView.text = title
    }

    /**
     * If both texts are empty, the method returns before any button is shown or assigned.
     */
    fun setUpBtn(positiveText: CharSequence,
                 negativeText: CharSequence,
                 btnPositiveCallback: DialogInterface.OnClickListener? = null,
                 btnNegativeCallback: DialogInterface.OnClickListener? = null,
                 buttonVertical: Int) {
        if (positiveText.isEmpty() && negativeText.isEmpty()) {
            return
        }

        // Only the stacked layout removes the bottom margin from btnContainer.
        fun setOutsideSpace() {
            val layoutParams = btnContainer.layoutParams
            if (layoutParams is ViewGroup.MarginLayoutParams) {
                layoutParams.bottomMargin = 0
            }
        }

        btnContainer.visibility = View.VISIBLE
        // In automatic mode, an empty negative text gives one center button. Texts of 8 characters
        // or fewer, such as "OK" and "Cancel", go side by side. A longer text, such as a
        // 16-character label, stacks the buttons top and bottom.
        if (judgeButtonType) {
            if (negativeText.isEmpty()) {
                // 1.如果Negative为空, 只有一个按钮, 按钮都放在Positive上.
                btnPositive = centerBtn
            } else if (negativeText.length <= 8 && positiveText.length <= 8) { // 两个按钮, 文字长度不超过8
                // 2.如果两个都不为空, 都比较短, 则两个按钮放在底部
                btnPositive = rightBtn
                btnNegative = leftBtn
            } else {
                // 3.两个都不为空, 有一个比较长, 两个按钮位于弹窗上下
                btnPositive = topBtn
                btnNegative = bottomBtn
                setOutsideSpace()
            }
        } else {
            // When chosen by the caller, 0 means one center button, 2 side by side and 1 stacked.
            when (buttonVertical) {
                0 -> {
                    // 1.如果Negative为空, 只有一个按钮, 按钮都放在Positive上.
                    btnPositive = centerBtn
                }
                2 -> {
                    // 2.两个按钮
                    btnPositive = rightBtn
                    btnNegative = leftBtn
                }
                1 -> {
                    // 3.两个按钮上下
                    btnPositive = topBtn
                    btnNegative = bottomBtn
                    setOutsideSpace()
                }
            }
        }
        btnPositive.visibility = View.VISIBLE
        btnNegative?.visibility = View.VISIBLE
        btnPositive.text = positiveText
        btnNegative?.text = negativeText
        // Dismissal comes first when clickBtnToClose is set; the callback, input delivery and
        // keyboard hiding still run afterwards.
        btnPositive.setOnClickListener {
            if (clickBtnToClose) {
                CommonUtils.dismissDialogSafely(dialog)
            }
            // selectWhich is never changed from -1, so this callback gets -1 as which.
            btnPositiveCallback?.onClick(dialog, selectWhich)
            // Gives an empty string when there is no input field, so inputCallback never receives
            // null.
            inputCallback?.invoke(dialog, inputText?.text ?: "")
            hideSoftInputMethodIfNeed()
        }
        btnNegative?.setOnClickListener {
            if (clickBtnToClose) {
                CommonUtils.dismissDialogSafely(dialog)
            }
            btnNegativeCallback?.onClick(dialog, Dialog.BUTTON_NEGATIVE)
            hideSoftInputMethodIfNeed()
        }
    }

    /**
     * Uses the view's own layout params when it has them, and otherwise fills customPanel in both
     * directions.
     */
    fun setView(view: View) {
        customView = view
        val layoutParams = view.layoutParams ?: ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        customPanel.addView(customView, layoutParams)
        customPanel.visibility = View.VISIBLE
    }

    /**
     * Has to be called before the enter and exit animation methods run, since both read this flag
     * at call time.
     */
    fun switchAnim(isTurn: Boolean) {
        animTurn = isTurn
    }

    /**
     * The positive button passes this value to its listener as the which argument.
     */
    private var selectWhich = -1

}
