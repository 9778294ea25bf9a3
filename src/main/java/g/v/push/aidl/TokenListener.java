/*
 * Single-method callback that receives a result Intent along with a Context.
 */
package g.v.push.aidl;

import android.content.Context;
import android.content.Intent;

public interface TokenListener {
    void onResult(Context context, Intent result);
}
