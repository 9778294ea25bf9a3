package lorriren.ui.feature.auth.view;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import lorriren.R;
import lorriren.ui.widget.DivisionInputView;

/**
 * How a scene shows the keyboard for an input: at once, or a moment later once the scene has
 * settled.
 */
abstract class MediaItem {
    abstract void showKeyboardDelayed(EditText text);

    abstract void showKeyboardNow(EditText text);

    /** A Chinese number ("+86", also when no code is known yet) is typed in groups; any other into the plain field. */
    void switchInputLayout(String countryCode, DivisionInputView divisionInput, View plainInputLayout) {
        boolean divided = countryCode == null || countryCode.isEmpty() || "+86".equals(countryCode);
        divisionInput.setVisibility(divided ? View.VISIBLE : View.GONE);
        plainInputLayout.setVisibility(divided ? View.GONE : View.VISIBLE);
    }

    /** Writes the number into the input that the country code shows. */
    void fillMobile(String countryCode, String mobile, DivisionInputView divisionInput, EditText plainInput) {
        if (countryCode == null || countryCode.isEmpty() || "+86".equals(countryCode)) {
            divisionInput.setText(mobile);
        } else {
            plainInput.setText(mobile);
        }
    }

    /** The confirm button takes clicks once a code is typed. */
    void updateConfirmButton(DivisionInputView codeInput, View confirmButton) {
        confirmButton.setEnabled(!codeInput.getText().isEmpty());
    }

    /** Marks the input's label in the error colour, or back in its own. */
    void setLabelError(Context context, TextView label, boolean error) {
        label.setTextColor(ContextCompat.getColor(context, error ? R.color.auth_label_error : R.color.auth_label));
    }
}
