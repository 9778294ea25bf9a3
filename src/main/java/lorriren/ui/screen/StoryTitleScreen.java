/*
 * Lets the user enter or choose a story title and reports the choice through okClickEvent, or
 * cancellation through cancelClickEvent. Editing the name field shows or hides the clear button.
 * setTitle and a tap on a suggestion both go through setText, which reaches the same handler.
 * setSuggestList rebuilds the row of suggested names each time it is called. Tapping a suggestion
 * puts it into the field with the whole text selected.
 */
package lorriren.ui.screen;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import lorriren.ui.Screen;

import java.util.List;

import rx.subjects.PublishSubject;

import tc.lorriren.R;

public class StoryTitleScreen extends Screen {

    @Bind(R.id.suggest_part)
    View suggestPartView;

    @Bind(R.id.suggest_name_list)
    LinearLayout suggestListLayout;

    @Bind(R.id.name_edit_clear_btn)
    public ImageView clear;

    @Bind(R.id.name_edit)
    public EditText nameEdit;

    public PublishSubject<String> okClickEvent = PublishSubject.create();
    public PublishSubject<Void> cancelClickEvent = PublishSubject.create();
    private Context context;


    public StoryTitleScreen(View view) {
        // The context is kept for inflating suggestion rows later, after this constructor has
        // returned.
        context = view.getContext();
        ButterKnife.bind(this, view);
    }

    @OnClick(R.id.btn_ok)
    public void onBtnOkClick(View view) {
        // The raw text is sent untrimmed and may be empty. Checking it is left to the subscriber.
        okClickEvent.onNext(nameEdit.getText().toString());
    }

    @OnClick(R.id.btn_cancel)
    public void onBtnCancelClick(View view) {
        cancelClickEvent.onNext(null);
    }

    @OnClick(R.id.name_edit_clear_btn)
    public void onClearClicked() {
        // Setting empty text fires the watcher, which then hides the clear button.
        nameEdit.setText("");
    }

    @OnTextChanged(R.id.name_edit)
    public void onNameTextChanged(CharSequence text) {
        // With one or more characters, for example "a", the button shows. Clearing the field to ""
        // hides it.
        if (text.length() > 0) {
            clear.setVisibility(View.VISIBLE);
        } else {
            clear.setVisibility(View.GONE);
        }
    }

    public void setTitle(String title) {
        nameEdit.setText(title);
        // Puts the cursor at the end of the new text. title must be non-null, or length() throws
        // after setText.
        nameEdit.setSelection(title.length());
    }

    public void setSuggestList(List<String> nameList) {
        // A null or empty list hides the whole suggestion section and leaves the old rows in place
        // underneath.
        if (nameList != null && nameList.size() > 0) {
            suggestPartView.setVisibility(View.VISIBLE);
            // Old rows are removed first, so repeated calls replace the list rather than growing
            // it.
            suggestListLayout.removeAllViews();
            LayoutInflater inflater = LayoutInflater.from(context);
            boolean firstFlag = true;
            for (final String name : nameList) {
                // Dividers go only between names. Three names give five children: name, divider,
                // name, divider, name.
                if (!firstFlag) {
                    View divider = inflater.inflate(R.layout.layout_setting_divider, suggestListLayout, false);
                    suggestListLayout.addView(divider);
                } else {
                    firstFlag = false;
                }
                // Inflating with attachToRoot false keeps the layout params from the item layout,
                // and addView then attaches the row explicitly.
                TextView suggestTitle = (TextView) inflater.inflate(R.layout.item_suggest_name, suggestListLayout, false);
                suggestTitle.setText(name);
                suggestListLayout.addView(suggestTitle);
                suggestTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        nameEdit.setText(name);
                        // Selecting the whole name means the next keystroke replaces it instead of
                        // appending to it.
                        nameEdit.setSelection(0, name.length());
                    }
                });
            }
        } else {
            suggestPartView.setVisibility(View.GONE);
        }
    }

}
