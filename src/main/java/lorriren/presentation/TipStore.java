package lorriren.presentation;

import android.content.Context;
import android.content.SharedPreferences;

import lorriren.App;

/**
 * The one-time tips by number (3: the badge on the photo-edit entry of the mine tab): a tip shows
 * until it is set as no longer shown, and stays so.
 */
public final class TipStore {

    public boolean isTipShown(int tip) {
        return preferences().getBoolean("tip_" + tip, true);
    }

    public void setTipShown(boolean shown, int tip) {
        preferences().edit().putBoolean("tip_" + tip, shown).apply();
    }

    private static SharedPreferences preferences() {
        return App.getContext().getSharedPreferences("tips", Context.MODE_PRIVATE);
    }
}
