package solid.app;

import androidx.appcompat.app.AppCompatActivity;

/**
 * An AppCompat activity whose subclass says whether a view factory of its own should stand in
 * front of AppCompat's. None is installed unless the subclass answers true; AppCompat's own
 * factory then inflates the views.
 */
public abstract class CustomizeViewFactoryAppCompatActivity extends AppCompatActivity {

    protected boolean shouldInstallViewFactory() {
        return false;
    }
}
