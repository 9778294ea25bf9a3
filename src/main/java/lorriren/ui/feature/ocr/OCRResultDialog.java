/*
 * Inflates the result layout in its constructor and exposes its two buttons, so the caller wires
 * their clicks; the dialog itself only sets the text.
 */
package lorriren.ui.feature.ocr;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import lorriren.R;

/** Shows the recognized text with a close and a copy button. */
public class OCRResultDialog extends Dialog {
    private final TextView contentView;
    private final View closeButton;
    private final View copyButton;

    /**
     * setContentView must run before the findViewById calls, which would otherwise find no views.
     */
    public OCRResultDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_ocr_result);
        contentView = findViewById(R.id.ocr_content);
        closeButton = findViewById(R.id.close_btn);
        copyButton = findViewById(R.id.copy_btn);
    }

    public void setContent(String content) {
        contentView.setText(content);
    }

    public View getCloseButton() {
        return closeButton;
    }

    public View getCopyButton() {
        return copyButton;
    }
}
