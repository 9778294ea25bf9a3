/*
 * Holds the stream-name screen's views, which Butter Knife fills from layout ids: toolbar, name
 * field, suggestion area, suggestion list and clear button.
 */
package lorriren.ui.feature.share;

import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Bind;

import lorriren.R;

public class SetStreamNameScreen {
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.name_edit)
    EditText nameEdit;
    @Bind(R.id.suggest_part)
    View suggestPartView;
    @Bind(R.id.suggest_name_list)
    LinearLayout suggestListLayout;
    @Bind(R.id.name_edit_clear_btn)
    View nameClearBtn;
}
