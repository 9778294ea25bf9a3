/*
 * Shows a short code as a row of equal cells with underlines, while one EditText holds the text
 * itself, capped at divisionCount characters. Construction reads a cell count and a flag from XML,
 * inflates the layout, binds the two views and adds one DivisionInputItem per cell. Only after
 * that does it attach the text watcher, so the cell lists exist before any text change arrives.
 * Each change stores the length in textLength, copies characters into the cells and recolors the
 * underlines through setCursorActive, which onDivisionFocusChange also calls. onDivisionTouch
 * focuses the EditText, puts the caret at the end and shows the keyboard after 100 ms.
 */
package lorriren.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import androidx.core.content.ContextCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import lorriren.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class DivisionInputView extends FrameLayout {

    /**
     * Parallel lists filled in cell order, so index i in both refers to the same cell.
     */
    List<TextView> divisionTextViews;
    List<View> divisionLines;

    private int divisionCount;
    /**
     * Current length of the EditText text, which setCursorActive reads to know how many cells are
     * filled.
     */
    private int textLength;
    private boolean showCursor;

    @BindView(R.id.division_show_layout)
    LinearLayout divisionShowLayout;
    @BindView(R.id.division_edit_text)
    public EditText divisionEdit;

    public DivisionInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public DivisionInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    @TargetApi(21)
    public DivisionInputView(Context context, AttributeSet attrs, int defStyleAttr,
                             int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        final TypedArray attributes = context.getTheme()
                .obtainStyledAttributes(attrs, R.styleable.DivisionInputView, 0, 0);
        try {
            // Attributes are read by their index in the styleable array; a missing count gives 4
            // cells.
            divisionCount = attributes.getInteger(0, 4);
            showCursor = attributes.getBoolean(1, false);
        } finally {
            attributes.recycle();
        }
        // Starting at zero makes setCursorActive treat the first cell as the current one.
        textLength = 0;
        inflateDivisions(context, attrs);
        addTextWatcher();
    }

    private void inflateDivisions(Context context, AttributeSet attrs) {
        divisionTextViews = new ArrayList<>();
        divisionLines = new ArrayList<>();
        LayoutInflater.from(getContext()).inflate(R.layout.layout_input_division, this);
        // Binding must follow the inflate, or divisionShowLayout and divisionEdit stay null.
        ButterKnife.bind(this);
        for (int i = 0; i < divisionCount; i++) {
            DivisionInputItem divisionInputItem = new DivisionInputItem(context, attrs);
            // Zero width with weight 1 splits the row equally; every cell but the last gets a 6 dp
            // right gap, so 4 cells give three gaps.
            LinearLayout.LayoutParams lp =
                    new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            if (i != divisionCount - 1) {
                lp.setMargins(0, 0, dpToPx(context, 6), 0);
            }
            divisionInputItem.setLayoutParams(lp);
            divisionShowLayout.addView(divisionInputItem);
            divisionTextViews.add(divisionInputItem.divisionText);
            divisionLines.add(divisionInputItem.divisionLine);
        }
        // The length filter keeps textLength at or below divisionCount, which keeps the index math
        // in updateTexts and setCursorActive within the lists.
        divisionEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(divisionCount) });
        clearTexts();
    }

    private void addTextWatcher() {
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // textLength must be updated before setCursorActive runs, since that method reads
                // it.
                textLength = s.length();
                updateTexts(s);
                // hasFocus() on this layout is also true when the EditText inside it holds focus.
                setCursorActive(hasFocus());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        divisionEdit.addTextChangedListener(textWatcher);
        DivisionFocusListener divisionFocusListener = new DivisionFocusListener(this);
        divisionEdit.setOnFocusChangeListener(divisionFocusListener);
    }

    /**
     * Package-private; it recolors the underlines for the new focus state.
     */
    void onDivisionFocusChange(View v, boolean hasFocus) {
        setCursorActive(hasFocus);
    }

    /**
     * Cell i shows character i or is blanked; with 4 cells and "12" the cells show "1", "2", "",
     * "".
     */
    private void updateTexts(CharSequence text) {
        for (int i = 0; i < divisionCount; i++) {
            if (i < text.length()) {
                String t = text.charAt(i) + "";
                divisionTextViews.get(i).setText(t);
            } else {
                divisionTextViews.get(i).setText("");
            }
        }
    }

    public void setCursorActive(boolean hasFocus) {
        // index is left at textLength after the loop and then marks the first empty cell.
        int index = 0;
        // Filled divisions get a faded accent line
        for (; index < textLength; index++) {
            divisionLines.get(index)
                    .setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
            // Alpha 76 of 255 fades the accent to about 30% for cells that are already filled.
            divisionLines.get(index)
                    .getBackground()
                    .setAlpha(76);
        }
        // The current division is highlighted while focused
        if (hasFocus && index < divisionCount) {
            divisionLines.get(index)
                    .setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
        } else if (!hasFocus && index < divisionCount) {
            divisionLines.get(index)
                    .setBackgroundColor(ContextCompat.getColor(getContext(), R.color.bg_line));
        } else if (hasFocus && index == divisionCount) {
            divisionLines.get(index - 1)
                    .setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
        }
        // Starts past index because index itself was colored above; with 4 cells, 2 characters and
        // focus, the lines are faded, faded, accent, grey.
        for (int j = index + 1; j < divisionCount; j++) {
            divisionLines.get(j)
                    .setBackgroundColor(ContextCompat.getColor(getContext(), R.color.bg_line));
        }
        if (hasFocus) {
            // Keeps the caret after the last character, so typing always appends.
            divisionEdit.setSelection(textLength);
        }
    }

    private void clearTexts() {
        for (int i = 0; i < divisionCount; i++) {
            divisionTextViews.get(i).setText("");
            divisionLines.get(i)
                    .setBackgroundColor(ContextCompat.getColor(getContext(), R.color.bg_line));
        }
    }

    /**
     * Rounds to the nearest pixel: 6 dp at density 2.75 gives 16.5 + 0.5 = 17 px.
     */
    public static int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    public static void showSoftKeyboard(Context context, final View view) {
        try {
            InputMethodManager imm =
                    (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, 0);
        } catch (Exception e) {
            // failures to show the keyboard are ignored
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Set on every attach; each call replaces the previous touch listener.
        divisionEdit.setOnTouchListener(new DivisionTouchListener(this));
    }

    boolean onDivisionTouch(View v, MotionEvent event) {
        // The EditText is focused with the caret at the end, regardless of where the touch landed.
        requestInputFocus();
        // Returns true to report the touch as handled.
        return true;
    }

    public String getText() {
        return divisionEdit.getText()
                .toString();
    }

    public void setText(String text) {
        // The text still passes the length filter, so a string longer than divisionCount is cut,
        // and the watcher refreshes the cells.
        divisionEdit.setText(text);
    }

    private void requestInputFocus() {
        // A view that is not focusable cannot take focus, so this must come before requestFocus.
        divisionEdit.setFocusable(true);
        divisionEdit.requestFocus();
        divisionEdit.setSelection(divisionEdit.getText()
                .length());
        // Show the keyboard after a short delay
        WeakReference<Handler> showTaskHandler = new WeakReference<>(new Handler());
        if (showTaskHandler.get() != null) {
            showTaskHandler.get()
                    .postDelayed(new DivisionShowKeyboardTask(this), 100);
        }
    }

    void showKeyboard() {
        showSoftKeyboard(getContext(), divisionEdit);
    }
}
