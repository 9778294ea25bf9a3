/*
 * Immutable pair of an activity result code and the Intent returned with it, which may be null.
 */
package app.result3;

import android.content.Intent;

public final class IntentResult {

    public final int resultCode;
    public final Intent data;

    public IntentResult(int requestCode, int resultCode, Intent data) {
        this.resultCode = resultCode;
        this.data = data;
    }
}
