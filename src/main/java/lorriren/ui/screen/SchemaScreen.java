/*
 * Declares a Screen subclass built from an activity and a root view, with a private activity
 * field.
 */
package lorriren.ui.screen;

import android.app.Activity;
import android.view.View;

import lorriren.ui.Screen;

public class SchemaScreen extends Screen {

    private Activity activity;

    public SchemaScreen(Activity activity, View rootView) {

    }
}
