package solid.ui.flow;

import android.content.Intent;

/**
 * Stage extends this; the arguments match Activity.onActivityResult.
 */
public interface HandlesResult {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);
}
