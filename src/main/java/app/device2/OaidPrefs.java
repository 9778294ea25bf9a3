/*
 * Holds the app-private SharedPreferences file "device_register_oaid_refine", opened once in the
 * constructor and exposed as a final field.
 */
package app.device2;

import android.content.Context;
import android.content.SharedPreferences;

public final class OaidPrefs {
    public final SharedPreferences prefs;

    public OaidPrefs(Context context) {
        this.prefs = context.getSharedPreferences("device_register_oaid_refine", Context.MODE_PRIVATE);
    }
}
