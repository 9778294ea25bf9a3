package lorriren.ui.base;

/**
 * An activity with a presenter and a screen ({@link BaseActivity}) that tells its screen when it
 * resumes and pauses.
 */
public class BaseMvpActivity<P, S extends BaseScreen> extends BaseActivity<P, S> {

    @Override
    protected void onResume() {
        super.onResume();
        if (screen != null) {
            screen.onResume();
        }
    }

    @Override
    protected void onPause() {
        if (screen != null) {
            screen.onPause();
        }
        super.onPause();
    }
}
