/*
 * Shows a four-character verification code as four separate text slots, each with an underline,
 * while the typing itself happens in one EditText. Once the framework calls onFinishInflate, the
 * layout is inflated, ButterKnife fills the view fields, and the slot and underline views are
 * gathered into two ordered lists. A text watcher copies each typed character into its slot and
 * saves the text length. onEditFocusChanged handles focus changes, and both paths end in
 * updateLines, which colours each underline by whether it is filled, current or empty. Each method
 * first lets PatchProxy redirect the call and skips its own body when it does.
 */
package lorriren.ui.widget;

import androidx.core.content.ContextCompat;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 验证码输入界面
 */
public class VerifyInputViewTemp extends LinearLayout {
    /**
     * Static hook handed to PatchProxy at the top of each method to decide whether that call is
     * redirected.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @BindView(R.id.verify_show_text_temp1) TextView verifyShow1;
    @BindView(R.id.verify_show_text_temp2) TextView verifyShow2;
    @BindView(R.id.verify_show_text_temp3) TextView verifyShow3;
    @BindView(R.id.verify_show_text_temp4) TextView verifyShow4;

    @BindView(R.id.verify_show_line_temp1) View verifyLine1;
    @BindView(R.id.verify_show_line_temp2) View verifyLine2;
    @BindView(R.id.verify_show_line_temp3) View verifyLine3;
    @BindView(R.id.verify_show_line_temp4) View verifyLine4;

    @BindView(R.id.verify_edit_text_temp) EditText editText;

    /**
     * Slot text views in display order, index 0 to 3; collectViews builds it and the text watcher
     * reads it by index, so it must hold exactly four entries.
     */
    private List<TextView> verifyShows;
    /**
     * Underline views in the same order as the slots, indexed by updateLines.
     */
    private List<View> verifyLines;

    /**
     * Length of the current EditText text, saved by the text watcher so a focus change can repaint
     * the underlines without reading the text again.
     */
    private int inputLength;

    protected VerifyInputViewTemp() {
        super(null);
    }

    public VerifyInputViewTemp(Context context) {
        this(context, null);
    }

    public VerifyInputViewTemp(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16247, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16247, new Class[]{}, Void.TYPE);
            return;
        }
        // The lists are created before collectViews, which fills them only when they are non-null.
        verifyShows = new ArrayList<>();
        verifyLines = new ArrayList<>();
        // The layout is inflated into this view and bound before collecting, since the slot fields
        // stay null until ButterKnife.bind has run.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_input_verify_temp, this);
        ButterKnife.bind(this);
        collectViews();
    }

    private void collectViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16248, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16248, new Class[0], Void.TYPE);
            return;
        }
        // Clearing first keeps each list at four entries even if this runs more than once.
        if (verifyShows != null) {
            verifyShows.clear();
            verifyShows.add(verifyShow1);
            verifyShows.add(verifyShow2);
            verifyShows.add(verifyShow3);
            verifyShows.add(verifyShow4);
        }
        if (verifyLines != null) {
            verifyLines.clear();
            verifyLines.add(verifyLine1);
            verifyLines.add(verifyLine2);
            verifyLines.add(verifyLine3);
            verifyLines.add(verifyLine4);
        }
    }

    /**
     * Set-up happens here rather than in the constructors, so the child views and listeners exist
     * only after the framework finishes inflating this view from XML; a view built in code through
     * the constructors alone never gets them.
     */
    @Override public void onFinishInflate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16249, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16249, new Class[0], Void.TYPE);
            return;
        }
        super.onFinishInflate();
        initViews();


        TextWatcher textWatcher = new TextWatcher() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (PatchProxy.isSupport(new Object[]{s, start, before, count}, this, changeQuickRedirect, false, 16252, new Class[]{CharSequence.class, int.class, int.class, int.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{s, new Integer(start), new Integer(before), new Integer(count)}, this, changeQuickRedirect, false, 16252, new Class[]{CharSequence.class, int.class, int.class, int.class}, Void.TYPE);
                    return;
                }
                // Stored before the null check so the saved length stays current even when the
                // lists are missing.
                inputLength = s.length();
                if (verifyLines == null || verifyShows == null) {
                    return;
                }

                // Fills all four slots from the text and blanks any slot past its end; for "12"
                // the slots read "1", "2", "", "".
                for (int i = 0; i < 4; i++) {
                    if (i < s.length()) {
                        String str = s.charAt(i)+"";
                        verifyShows.get(i).setText(str);
                    } else {
                        verifyShows.get(i).setText("");
                    }
                }
                // Passes the new length and the field's current focus to updateLines; with "12"
                // and focus, slot 2 becomes the current underline.
                updateLines(s.length(), 4, editText.hasFocus());
            }

            @Override public void afterTextChanged(Editable s) {

            }
        };
        editText.addTextChangedListener(textWatcher);

        EditFocusListener editFocusListener = new EditFocusListener(this);
        editText.setOnFocusChangeListener(editFocusListener);
    }

    /**
     * Repaints the underlines for a new focus state using the length saved by the text watcher,
     * since a focus change carries no text.
     */
    final void onEditFocusChanged(View view, boolean hasFocus) {
        updateLines(inputLength, 4, hasFocus);
    }

    // 已输入的位置用半透明强调色；有焦点时当前位置用强调色；其余用默认线条色
    private void updateLines(int inputLength, int allLength, boolean hasFocus) {
        if (PatchProxy.isSupport(new Object[]{inputLength, allLength, (byte)(hasFocus ? 1 : 0)}, this, changeQuickRedirect, false, 16250, new Class[]{int.class, int.class, boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(inputLength), new Integer(allLength), new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 16250, new Class[]{int.class, int.class, boolean.class}, Void.TYPE);
            return;
        }
        // Worked case with inputLength 2, allLength 4 and focus: underlines 0 and 1 get the accent
        // colour at alpha 76 out of 255, underline 2 gets the full accent colour as the current
        // slot, and underline 3 gets the line colour.
        if (hasFocus) {
            for (int i = 0; i < inputLength; i++) {
                verifyLines.get(i).setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
                // The alpha is applied to the background drawable that the line above just set, so
                // filled slots show a faint form of the accent colour.
                verifyLines.get(i).getBackground().setAlpha(76);
            }
            // At inputLength 4 every slot is filled, so there is no current underline, and the
            // loop below starts past the end and does nothing.
            if (inputLength < 4) {
                verifyLines.get(inputLength).setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
            }
            for (int i = inputLength + 1; i < allLength; i++) {
                verifyLines.get(i).setBackgroundColor(ContextCompat.getColor(getContext(), R.color.bg_line));
            }
        } else {
            // Without focus, no slot is marked as current: with inputLength 2, underlines 2 and 3
            // both get the line colour.
            for (int i = 0; i < inputLength; i++) {
                verifyLines.get(i).setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
                verifyLines.get(i).getBackground().setAlpha(76);
            }
            for (int i = inputLength; i < allLength; i++) {
                verifyLines.get(i).setBackgroundColor(ContextCompat.getColor(getContext(), R.color.bg_line));
            }
        }


    }
}
