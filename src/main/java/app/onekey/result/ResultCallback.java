package app.onekey.result;

import android.os.Bundle;

/**
 * Receives the answer of a carrier one-click request: a CarrierResult, or the raw bundle that a
 * carrier hands back.
 */
public interface ResultCallback {
    void onResult(CarrierResult result);

    void onBundleResult(Bundle bundle);
}
