package lorriren.ui.feature.schema;

import android.app.Activity;
import android.view.View;

import lorriren.presentation.ui.BaseScreen;

/** SchemaActivity's screen: the activity shows nothing of its own while it hands the link on. */
public class SchemaView extends BaseScreen {
    public SchemaView(Activity activity, View rootView) {
    }
}
