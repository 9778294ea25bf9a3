package solid.ui.flow;

import android.content.Intent;

/**
 * Stage extends this; the arguments match Activity.onActivityResult. Named apart from the
 * framework's own void View.onActivityResult, which a View stage would otherwise clash with.
 */
public interface HandlesResult {
    boolean handleActivityResult(int requestCode, int resultCode, Intent data);
}
