/*
 * A memo field that switches between a read-only, collapsible text and an editable EditText with a
 * clickable edit icon. updateText sets the content and chooses the mode. In edit mode, non-empty
 * text gets an icon and a FocusEditSpan on its last character. Empty text instead gets a
 * placeholder hint and focus on tap. A label below the text toggles between unExpandMaxLine and
 * expandMaxLine lines. The focus listener installed by setContentTxtFocusChangeListener manages
 * the caret, padding and soft keyboard, and collapsing clears focus so that listener runs.
 */
package cn.lorriren.presentation.ui.preview

import android.content.Context
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.method.ArrowKeyMovementMethod
import android.text.method.LinkMovementMethod
import android.text.style.ImageSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import app.res.color.util.DisplayUtils
import app.base.ui.R
import app.preview.detail.FocusEditSpan

class PreviewMemoCollapsibleEditTV : LinearLayout {
    var expandMaxLine=20
    /**
     * Besides capping collapsed height, this is the threshold that decides whether the expand
     * label is shown at all.
     */
    var unExpandMaxLine=3
    internal val contentText: EditText
    private val expandTextView: TextView
    /**
     * Invoked only when the label expands the text, never on collapse.
     */
    var expandTextOnExpandCallback:(()->Unit)?=null
    /**
     * One ImageSpan instance serves both as the trailing icon on non-empty text and as the icon in
     * the empty placeholder hint.
     */
    var verticalImageSpan=ImageSpan(context, R.drawable.ic_edit)
    @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : super(context, attrs, defStyle) {
        LayoutInflater.from(context).inflate(R.layout.collapsible_textview, this)
        expandTextView=findViewById(R.id.expand_text)
        contentText=findViewById(R.id.content_text)
        contentText.addTextChangedListener(object:TextWatcher{
            override fun afterTextChanged(text: Editable?) {
                contentText.removeTextChangedListener(this)
                contentText.addTextChangedListener(this)
            }

            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
                val selectionStart = contentText.getSelectionStart()
            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
        expandTextView.setOnClickListener {
            if (it is TextView) {
                // The label's current text is the state: one value expands, the other collapses,
                // and any other text does nothing.
                if (it.text == "展开") {
                    contentText.setMaxLines(expandMaxLine)
                    it.setText("收起")
                    expandTextOnExpandCallback?.invoke()

                } else if (it.text == "收起") {
                    // Focus is cleared before collapsing so a focus listener set via
                    // setContentTxtFocusChangeListener resets the caret and hides the keyboard.
                    contentText.clearFocus()
                    contentText.setMaxLines(unExpandMaxLine)
                    it.setText("展开")

                }
            }
        }
        contentText.setOnClickListener {
            // A single-space hint replaces the placeholder and its icon as soon as the field is
            // tapped.
            contentText.setHint(" ")
            // Only empty text gets keyboard focus here; non-empty text stays non-focusable after
            // updateText.
            if(contentText.text.isNullOrEmpty()) {
                contentText.setFocusableInTouchMode(true)
                contentText.requestFocus()
                val inputManager =
                    context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
                inputManager?.showSoftInput(contentText, 0)
            }
        }

    }

    fun getText(): String {
        return contentText.text.toString()
    }
    fun setTextColor(color:Int){
        contentText.setTextColor(color)
    }
    fun setContentTxtFocusChangeListener(listener: View.OnFocusChangeListener){
        // The caller's listener runs first; then losing focus moves the caret to 0, removes
        // padding and hides the keyboard, while gaining focus adds 20dp bottom padding.
        contentText.setOnFocusChangeListener{v,hasFocus->
            listener.onFocusChange(v,hasFocus)
            if(!hasFocus){
                contentText.setSelection(0)
                contentText.setPadding(0, 0, 0, 0);
                val inputManager =
                    context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
                inputManager?.hideSoftInputFromWindow(contentText.windowToken, 0)
            }else{
                contentText.setPadding(0, 0, 0, DisplayUtils.dpToPx(context,20F));
            }
        }
    }

    fun updateText(text: CharSequence?,isEdit:Boolean) {
        // While the user is editing, incoming text is dropped so it cannot overwrite the edit in
        // progress.
        if (contentText.hasFocus()) {
            return
        }
        // All changes run later on the view's message queue, including the line-count check at the
        // end.
        contentText.post {
            if (isEdit) {
                this.visibility=View.VISIBLE
                contentText.setText(Editable.Factory.getInstance().newEditable(text ?: ""))
                if (!contentText.text.isNullOrEmpty()) {
                    contentText.setFocusable(false)
                    contentText.setMovementMethod(LinkMovementMethod.getInstance())
                    // The icon is appended only when the last character carries no ImageSpan, so
                    // text already ending in one gets no second icon.
                    if(contentText.text.getSpans(contentText.text.length - 1, contentText.text.length, ImageSpan::class.java).isNullOrEmpty()){
                        // The edit icon and its click span sit on the last of the appended spaces
                        contentText.text.append("   ")
                        // For "abc" the text becomes "abc   " (length 6), and both spans cover
                        // only index 5 to 6.
                        contentText.text.setSpan(verticalImageSpan,contentText.text.length - 1, contentText.text.length,Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                        contentText.text.setSpan(FocusEditSpan(this),contentText.text.length - 1, contentText.text.length,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)


                    }
                } else {
                    // The first of the three leading spaces (index 0 to 1) is drawn as the edit
                    // icon.
                    var placeholder = SpannableString("   点击添加备注")
                    placeholder.setSpan(verticalImageSpan,0,1,Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    contentText.setHint(placeholder)
                    contentText.setFocusable(true)
                    // Focusable but not in touch mode, so a tap reaches the click listener, which
                    // then enables touch focus and opens the keyboard.
                    contentText.setFocusableInTouchMode(false)
                    // The text is cleared so the placeholder hint is visible.
                    contentText.setText(null)
                    contentText.setMovementMethod(ArrowKeyMovementMethod.getInstance())
                }
            } else {
                if(text.isNullOrEmpty()) {
                    // Empty read-only content is stored as one space and the whole view is hidden.
                    contentText.setText(Editable.Factory.getInstance().newEditable(" "))
                    this.visibility=View.GONE
                }else{
                    contentText.setText(Editable.Factory.getInstance().newEditable(text))
                    this.visibility=View.VISIBLE
                }
                contentText.setFocusable(false)
                contentText.setMovementMethod(LinkMovementMethod.getInstance())
            }


            // The toggle appears only when the text needs more lines than the collapsed limit:
            // with the default of 3, three lines hide it and four show it.
            if (contentText.lineCount <= unExpandMaxLine) {
                expandTextView.visibility = View.GONE
            } else {
                expandTextView.visibility = View.VISIBLE
            }
        }

    }
}
