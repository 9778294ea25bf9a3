/*
 * Hook handler that reads one string from the app's private SharedPreferences, taking the file
 * name from str and the key from obj, and returns null when the key is absent.
 */
package device.info2;

import android.content.Context;

public final class ContextSharedPrefsReader extends HookBase.Handler {
    @Override
    public Object handle(int i, long j, String str, Object obj) throws Throwable {
        Context context = RegistryAccess.instance.context;
        String key = (String) obj;
        return context.getSharedPreferences(str, Context.MODE_PRIVATE).getString(key, null);
    }
}
