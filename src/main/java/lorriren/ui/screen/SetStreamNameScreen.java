/*
 * Runs a name-entry form inside a ShareToStreamDialog. The toolbar's close icon dismisses the
 * dialog, and its create item emits the typed text on selectEvent before dismissing.
 * setSuggestList fills a list of tappable names, each of which copies into the edit box with its
 * text selected, and hides the section when there is nothing to show. Fields are bound from the
 * root view in the constructor before init attaches listeners, so init can rely on every view
 * being present.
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

import lorriren.ui.dialog.ShareToStreamDialog;

import java.util.List;

import rx.Observable;
import rx.subjects.PublishSubject;

import tc.lorriren.R;

public class SetStreamNameScreen {

    @Bind(R.id.suggest_name_list)
    LinearLayout suggestListLayout;
    /**
     * Emits the edit box text when create is tapped. A subscriber must attach before that tap,
     * because a PublishSubject does not replay.
     */
    PublishSubject<String> selectEvent = PublishSubject.create();
    @Bind(R.id.suggest_part)
    View suggestPartView;
    @Bind(R.id.name_edit_clear_btn)
    View nameClearBtn;

    @Bind(R.id.toolbar)
    Toolbar toolbar;

    private final Context context;
    final ShareToStreamDialog dialog;
    @Bind(R.id.name_edit)
    EditText nameEdit;

    public SetStreamNameScreen(ShareToStreamDialog dialog, View rootView) {
        this.context = rootView.getContext();
        this.dialog = dialog;
        ButterKnife.bind(this, rootView);
        this.init();
    }

    /**
     * Returns the subject itself with no thread switch, so subscribers run on the thread that
     * handles the menu click.
     */
    public Observable<String> selectEvent() {
        return selectEvent;
    }

    public void setSuggestList(List<String> suggestNameList) {
        // A null or empty list hides the section, but leaves any rows from an earlier call inside
        // the layout.
        if (suggestNameList != null && suggestNameList.size() > 0) {
            suggestPartView.setVisibility(View.VISIBLE);
            // Old rows are removed first, so repeated calls replace the list rather than stacking
            // onto it.
            suggestListLayout.removeAllViews();
            LayoutInflater inflater = LayoutInflater.from(context);
            boolean first = true;
            for (final String s: suggestNameList) {
                // A divider goes only between rows, never before the first or after the last.
                // Three names give name, divider, name, divider, name.
                if (!first) {
                    View divider = inflater.inflate(R.layout.layout_setting_divider, suggestListLayout, false);
                    suggestListLayout.addView(divider);
                }
                // Inflating with attachToRoot false still applies the list's layout params, and
                // the row is then added by hand.
                TextView view = (TextView) inflater.inflate(R.layout.item_suggest_name, suggestListLayout, false);
                view.setText(s);
                suggestListLayout.addView(view);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        nameEdit.setText(s);
                        // Selecting the whole name lets the next keystroke replace it.
                        nameEdit.setSelection(0, s.length());
                    }
                });
                first = false;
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
        // Only the create item does anything. Every other menu id is still reported as handled by
        // returning true.
        toolbar.inflateMenu(R.menu.set_stream_name);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.action_create) {
                    selectEvent.onNext(nameEdit.getText().toString());
                    dialog.dismiss();
                }
                return true;
            }
        });

        // Stays hidden until setSuggestList receives a non-empty list.
        suggestPartView.setVisibility(View.GONE);


        nameClearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nameEdit.setText("");
            }
        });
    }
}
