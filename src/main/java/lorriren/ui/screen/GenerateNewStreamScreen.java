/*
 * Backs a dialog where the user names a new stream, either by typing or by tapping a suggested
 * name. Construction binds the views and wires the toolbar and the clear button, and
 * setSuggestList fills the suggestion area. The create action emits the typed text through
 * selectEvent and dismisses the dialog, while the close icon dismisses without emitting.
 */
package lorriren.ui.screen;

import android.content.Context;
import androidx.appcompat.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import lorriren.ui.dialog.GenerateNewStreamDialog;

import java.util.List;

import rx.Observable;
import rx.subjects.PublishSubject;

import tc.lorriren.R;

public class GenerateNewStreamScreen {

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.name_edit)
    EditText nameEdit;
    @Bind(R.id.suggest_name_list)
    LinearLayout suggestListLayout;
    @Bind(R.id.suggest_part)
    View suggestPartView;
    @Bind(R.id.name_edit_clear_btn)
    View nameClearBtn;

    /**
     * Subscribers must attach before create is tapped, since a PublishSubject does not replay
     * earlier names.
     */
    PublishSubject<String> selectEvent = PublishSubject.create();

    final GenerateNewStreamDialog dialog;
    private final Context context;

    public GenerateNewStreamScreen(GenerateNewStreamDialog dialog, View root) {
        // The dialog is kept so the toolbar handlers can dismiss it.
        context = root.getContext();
        this.dialog = dialog;
        ButterKnife.bind(this, root);
        init();
    }

    public Observable<String> selectEvent() {
        return selectEvent;
    }

    public void setSuggestList(List<String> suggestStreamNameList) {

        // A null or empty list hides the suggestion area; otherwise earlier entries are removed
        // first, so repeated calls replace the list rather than append to it.
        if (suggestStreamNameList != null && suggestStreamNameList.size() > 0) {
            // 显示推荐名
            suggestPartView.setVisibility(View.VISIBLE);
            suggestListLayout.removeAllViews();

            LayoutInflater inflater = LayoutInflater.from(context);

            boolean isFirst = true;
            for (final String name : suggestStreamNameList) {
                // A divider goes before every entry but the first, so three names yield name,
                // divider, name, divider, name.
                if (!isFirst) {
                    View divider = inflater.inflate(R.layout.layout_setting_divider, suggestListLayout, false);
                    suggestListLayout.addView(divider);
                }
                isFirst = false;
                final TextView textView = (TextView) inflater.inflate(R.layout.item_suggest_name, suggestListLayout, false);
                textView.setText(name);
                suggestListLayout.addView(textView);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        nameEdit.setText(name);
                        // Selecting the whole filled-in name lets the next keystroke replace it.
                        nameEdit.setSelection(0, name.length());
                    }
                });
            }
        } else {
            suggestPartView.setVisibility(View.GONE);
        }
    }

    private void init() {
        toolbar.setTitle(context.getResources().getString(R.string.new_stream));
        toolbar.setNavigationIcon(R.drawable.close_titlebar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        toolbar.inflateMenu(R.menu.set_stream_name);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.action_create) {
                    // The text is sent exactly as typed, including an empty string; other menu ids
                    // are swallowed without action.
                    selectEvent.onNext(nameEdit.getText().toString());
                    dialog.dismiss();
                }
                return true;
            }
        });
        // Suggestions stay hidden until setSuggestList supplies a non-empty list.
        suggestPartView.setVisibility(View.GONE);
        nameClearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nameEdit.setText("");
            }
        });
    }
}
