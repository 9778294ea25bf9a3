/*
 * Receives the prepared share result, split by whether the bar's checks passed.
 */
package cn.lorriren.presentation.ui.widgets.bottom;

import app.result3.IntentResult;

public interface OnShareTargetCallback {
    void onShareSuccess(IntentResult result);
    void onShareFail(IntentResult result);
}
