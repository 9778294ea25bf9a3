package g.a.f0;

import android.content.Intent;

/**
 * Intent guard for BaseActivity.getIntent: a(intent) tells whether the intent's extras can be read,
 * b(intent) gives a copy without the extras that failed.
 */
public final class h {
    private h() {
    }

    public static boolean a(Intent intent) {
        try {
            android.os.Bundle extras = intent.getExtras();
            if (extras != null) {
                extras.size();
            }
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    public static Intent b(Intent intent) {
        Intent copy = new Intent(intent);
        copy.replaceExtras((android.os.Bundle) null);
        return copy;
    }
}
