/*
 * Holds five view fields that a binding fills by view id: a toolbar, a name editor, a suggestion
 * area with its list, and a clear button.
 */
package lorriren.stream;

import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;

public class GenerateNewStreamScreen {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.name_edit)
    EditText nameEdit;
    @BindView(R.id.suggest_part)
    View suggestPartView;
    @BindView(R.id.suggest_name_list)
    LinearLayout suggestListLayout;
    @BindView(R.id.name_edit_clear_btn)
    View nameClearBtn;

}
