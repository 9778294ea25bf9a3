/*
 * Title entry screen. It binds the name field, its clear button and the suggestion area. OK emits
 * the field's current text on okClicks, and cancel emits null on cancelClicks. The clear button is
 * shown only while the field has text. showSuggestions fills the list with one clickable row per
 * suggestion, and picking a row writes it into the field and selects it.
 */
package lorriren.ui.feature.movie;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import lorriren.R;
import lorriren.ui.base.BaseScreen;
import lorriren.util.analytics.Analytics;

import java.util.List;

public class MovieTitleScreen extends BaseScreen {

    private Context context;

    @BindView(R.id.name_edit) public EditText nameEdit;
    @BindView(R.id.name_edit_clear_btn) public ImageView clear;
    @BindView(R.id.suggest_part) View suggestPartView;
    @BindView(R.id.suggest_name_list) LinearLayout suggestListLayout;

    public rx.subjects.PublishSubject<String> okClicks = rx.subjects.PublishSubject.create();
    public rx.subjects.PublishSubject<Void> cancelClicks = rx.subjects.PublishSubject.create();

    /**
     * The context is kept for inflating suggestion rows in showSuggestions.
     */
    public MovieTitleScreen(View view) {
        context = view.getContext();
        ButterKnife.bind(this, view);
    }

    @OnClick(R.id.btn_ok) public void onBtnOkClick(View view) {
        okClicks.onNext(nameEdit.getText().toString());
    }

    @OnClick(R.id.btn_cancel) public void onBtnCancelClick(View view) {
        cancelClicks.onNext(null);
    }

    @OnClick(R.id.name_edit_clear_btn) public void onClearClicked() {
        nameEdit.setText("");
    }

    /**
     * This runs on every change, including the setText calls from setName, the clear button and a
     * suggestion pick, so the clear button always matches the field.
     */
    @OnTextChanged(R.id.name_edit) public void onNameTextChanged(CharSequence cs) {
        if (cs.length() > 0) {
            clear.setVisibility(View.VISIBLE);
        } else {
            clear.setVisibility(View.GONE);
        }
    }

    public void setName(String name) {
        nameEdit.setText(name);
        // The cursor goes to position min(12, length). "Summer in Paris 2" (17 characters) puts it
        // at 12, and "Trip" puts it at 4.
        nameEdit.setSelection(Math.min(12, name.length()));
    }

    public void showSuggestions(List<String> suggestions) {
        // A null or empty list hides the whole suggestion section.
        if (suggestions != null && suggestions.size() > 0) {
            suggestPartView.setVisibility(View.VISIBLE);
            // Old rows are removed so that repeated calls replace the list instead of adding to
            // it.
            suggestListLayout.removeAllViews();
            LayoutInflater inflater = LayoutInflater.from(context);
            View divier = null;
            boolean isFirst = true;
            for (final String suggestion : suggestions) {
                // A divider goes before every row but the first, so three suggestions give five
                // children: row, divider, row, divider, row.
                if (!isFirst) {
                    divier = inflater.inflate(R.layout.layout_setting_divider, suggestListLayout, false);
                    suggestListLayout.addView(divier);
                }

                // The row is inflated without being attached to the parent and then added
                // explicitly.
                TextView tv = (TextView) inflater.inflate(R.layout.item_suggest_name, suggestListLayout, false);
                tv.setText(suggestion);
                suggestListLayout.addView(tv);
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onSuggestionClicked(suggestion, v);
                    }
                });
                isFirst = false;
            }
        } else {
            suggestPartView.setVisibility(View.GONE);
        }
    }

    void onSuggestionClicked(String suggestion, View view) {
        Analytics.logSuggestedTitleClick();
        nameEdit.setText(suggestion);
        // Selecting the whole suggestion means the next keystroke replaces it.
        nameEdit.setSelection(0, suggestion.length());
    }
}
