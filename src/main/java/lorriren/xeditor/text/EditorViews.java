package lorriren.xeditor.text;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import androidx.core.util.Pair;
import android.view.View;
import android.widget.EditText;

import lorriren.xeditor.R;
import lorriren.xeditor.widget.ColorBar;

import rx.Observable;

/**
 * The caption editor's views: the text, opened with the launch intent's text and color, which a
 * picked swatch recolors; and the confirm and cancel taps. A confirm tap asks for the keyboard to
 * be hidden.
 */
final class EditorViews {

    final EditText editText;
    final ColorBar colorPicker;
    final Observable<Pair<View, Boolean>> confirmView;
    final Observable<View> cancelView;

    EditorViews(Activity activity) {
        editText = activity.findViewById(R.id.text_editor_input);
        colorPicker = activity.findViewById(R.id.text_editor_colors);
        Intent intent = activity.getIntent();
        String text = intent.getStringExtra("editor_extra_text");
        if (text != null) {
            editText.setText(text);
            editText.setSelection(text.length());
        }
        editText.setTextColor(intent.getIntExtra("editor_extra_des_color", Color.WHITE));
        colorPicker.setOnColorChangeListener((colorValue, colorIndex) -> editText.setTextColor(Color.parseColor(colorValue)));
        confirmView = clicks(activity.findViewById(R.id.text_editor_confirm)).map(view -> Pair.create(view, true));
        cancelView = clicks(activity.findViewById(R.id.text_editor_cancel));
    }

    private static Observable<View> clicks(View view) {
        return Observable.create(subscriber -> view.setOnClickListener(subscriber::onNext));
    }
}
