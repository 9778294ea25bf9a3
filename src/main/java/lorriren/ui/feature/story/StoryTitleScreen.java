/*
 * Holds the title entry view: a text field with a clear button, OK and cancel buttons, and a list
 * of suggested names. OK sends the field's current text through nameConfirmed, and cancel signals
 * cancelClicks. Typing toggles the clear button, and tapping a suggestion copies it into the
 * field. The context comes from the root view so that suggestion rows can be inflated later.
 */
package lorriren.ui.feature.story;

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

public class StoryTitleScreen extends BaseScreen {
    public rx.subjects.PublishSubject<String> nameConfirmed = rx.subjects.PublishSubject.create();

    @BindView(R.id.suggest_part)
    View suggestPartView;

    @BindView(R.id.suggest_name_list)
    LinearLayout suggestListLayout;

    @BindView(R.id.name_edit_clear_btn)
    public ImageView clear;

    @BindView(R.id.name_edit)
    public EditText nameEdit;

    private Context context;

    public rx.subjects.PublishSubject<Void> cancelClicks = rx.subjects.PublishSubject.create();

    public StoryTitleScreen(View view) {
        this.context = view.getContext();
        ButterKnife.bind(this, view);
    }

    @OnClick(R.id.btn_ok)
    public void onBtnOkClick(View view) {
        // Sends the raw text unchanged, including an empty string; nothing is trimmed or checked
        // here.
        this.nameConfirmed.onNext(this.nameEdit.getText().toString());
    }

    @OnClick(R.id.btn_cancel)
    public void onBtnCancelClick(View view) {
        this.cancelClicks.onNext(null);
    }

    @OnClick(R.id.name_edit_clear_btn)
    public void onClearClicked() {
        // Setting empty text fires onNameTextChanged, which then hides the clear button.
        this.nameEdit.setText("");
    }

    @OnTextChanged(R.id.name_edit)
    public void onNameTextChanged(CharSequence s) {
        // The clear button is visible only while the field holds at least one character.
        if (s.length() > 0) {
            this.clear.setVisibility(View.VISIBLE);
        } else {
            this.clear.setVisibility(View.GONE);
        }
    }

    public void setName(String name) {
        this.nameEdit.setText(name);
        // The cursor goes to the end of the name but no further than 12: a 20-character name puts
        // it after the 12th character, a 5-character one after the 5th.
        this.nameEdit.setSelection(Math.min(12, name.length()));
    }

    public void showSuggestions(List<String> names) {
        // Null or empty input hides the panel and returns early, leaving any earlier rows in place
        // but hidden.
        if (names == null || names.size() <= 0) {
            this.suggestPartView.setVisibility(View.GONE);
            return;
        }

        this.suggestPartView.setVisibility(View.VISIBLE);
        // Earlier rows are removed, so repeated calls replace the list instead of appending to it.
        this.suggestListLayout.removeAllViews();

        LayoutInflater inflater = LayoutInflater.from(this.context);

        // Dividers go only between rows: three names give name, divider, name, divider, name.
        boolean first = true;
        for (String name : names) {
            if (!first) {
                View divider = inflater.inflate(R.layout.layout_setting_divider, this.suggestListLayout, false);
                this.suggestListLayout.addView(divider);
            }

            TextView textView = (TextView) inflater.inflate(R.layout.item_suggest_name, this.suggestListLayout, false);
            textView.setText(name);
            this.suggestListLayout.addView(textView);
            textView.setOnClickListener(view -> onSuggestionClicked(name, view));

            first = false;
        }
    }

    void onSuggestionClicked(String name, View view) {
        Analytics.trackSuggestionClick();
        this.nameEdit.setText(name);
        // The whole name is selected, so the next keystroke replaces it.
        this.nameEdit.setSelection(0, name.length());
    }
}
