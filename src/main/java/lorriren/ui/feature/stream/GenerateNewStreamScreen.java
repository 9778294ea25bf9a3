/*
 * Holds the views of the screen for naming a new stream: the name field with its clear button, the
 * toolbar and the suggested-name area. GenerateNewStreamScreen_ViewBinding assigns them from a
 * root view.
 */
package lorriren.ui.feature.stream;

import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;

import lorriren.R;

public class GenerateNewStreamScreen {

    @BindView(R.id.name_edit)
    EditText nameEdit;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.suggest_part)
    View suggestPartView;

    @BindView(R.id.suggest_name_list)
    LinearLayout suggestListLayout;

    @BindView(R.id.name_edit_clear_btn)
    View nameClearBtn;
}
