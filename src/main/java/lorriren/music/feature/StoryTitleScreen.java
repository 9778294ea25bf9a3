/*
 * Binds the story title dialog's views and turns user actions into relay events: OK sends the name
 * field's current text on okRelay and cancel sends null on cancelRelay. The clear button is shown
 * only while the field holds text, set once after binding and then on every text change.
 * showSuggestions fills a list of tappable titles that copy themselves into the field.
 */
package lorriren.music.feature;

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

import lorriren.Analytics2;
import rx.subjects.PublishSubject;
import lorriren.music.R;
import lorriren.presentation.ui.BaseScreen;

import java.util.List;

public class StoryTitleScreen extends BaseScreen {
    @BindView(R.id.name_edit_clear_btn)
    public ImageView clear;
    @BindView(R.id.name_edit)
    public EditText nameEdit;

    /**
     * Subscribers get the raw field text on each OK click, including an empty string; nothing here
     * trims or checks it.
     */
    public PublishSubject<String> okRelay = PublishSubject.create();
    public PublishSubject<Void> cancelRelay = PublishSubject.create();
    @BindView(R.id.suggest_name_list)
    LinearLayout suggestListLayout;
    @BindView(R.id.suggest_part)
    View suggestPartView;
    private Context context;

    public StoryTitleScreen(View view) {
        this.context = view.getContext();
        // Binding must come before updateClearButton, because the view fields stay null until
        // ButterKnife assigns them.
        ButterKnife.bind(this, view);
        updateClearButton();
    }

    @OnClick(R.id.btn_ok)
    public void onBtnOkClick(View v) {
        this.okRelay.onNext(this.nameEdit.getText().toString());
    }

    @OnClick(R.id.btn_cancel)
    public void onBtnCancelClick(View v) {
        this.cancelRelay.onNext(null);
    }

    @OnClick(R.id.name_edit_clear_btn)
    public void onClearClicked() {
        // Setting empty text fires onNameTextChanged, which then hides this button.
        this.nameEdit.setText("");
    }

    @OnTextChanged(R.id.name_edit)
    public void onNameTextChanged(CharSequence text) {
        if (text.length() > 0) {
            this.clear.setVisibility(View.VISIBLE);
        } else {
            this.clear.setVisibility(View.GONE);
        }
    }

    public void updateClearButton() {
        String text = this.nameEdit.getText().toString();
        this.clear.setVisibility(text.length() > 0 ? View.VISIBLE : View.GONE);
    }

    public void showSuggestions(List<String> suggestions) {
        // A null or empty list hides the whole suggestion part and leaves any rows added earlier
        // in the layout.
        if (suggestions == null || suggestions.size() <= 0) {
            this.suggestPartView.setVisibility(View.GONE);
            return;
        }
        this.suggestPartView.setVisibility(View.VISIBLE);
        this.suggestListLayout.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(this.context);
        int index = 0;
        for (final String suggest : suggestions) {
            // The index flag puts a divider before every row but the first, so three titles give
            // title, divider, title, divider, title.
            if (index != 0) {
                View divider = inflater.inflate(R.layout.layout_setting_divider, this.suggestListLayout, false);
                this.suggestListLayout.addView(divider);
            }
            index = 1;
            TextView suggestView = (TextView) inflater.inflate(R.layout.item_suggest_name, this.suggestListLayout, false);
            suggestView.setText(suggest);
            suggestListLayout.addView(suggestView);
            suggestView.setOnClickListener(v -> {
                Analytics2.clickSuggestedTitle();
                nameEdit.setText(suggest);
                // Selects from the start up to 12 characters: a 6-character title is fully
                // selected, a 20-character one only its first 12. The setText call above also
                // fires onNameTextChanged, so the clear button appears.
                nameEdit.setSelection(0, Math.min(12, suggest.length()));
            });
        }
    }
}
