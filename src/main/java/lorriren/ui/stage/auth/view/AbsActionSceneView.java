/*
 * Base frame layout for auth screens that switch between a progress indicator and a content view.
 * A back press cancels the progress display, and a helper hides the soft keyboard. Views are bound
 * in onFinishInflate, so the show methods and onBackPressed need inflation to have finished.
 */
package lorriren.ui.stage.auth.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import butterknife.Bind;
import butterknife.ButterKnife;

import lorriren.util.rx.widget.RxFrameLayout;

import solid.ui.flow.HandlesBack;

import tc.lorriren.R;

public abstract class AbsActionSceneView extends RxFrameLayout implements HandlesBack {
    @Bind(R.id.progress)
    View progress;
    @Bind(R.id.content)
    View contentView;

    public AbsActionSceneView(Context context) {
        super(context);
    }

    public AbsActionSceneView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
    }

    @Override
    public boolean onBackPressed() {
        // Back is consumed only while progress is visible, and content is then shown again;
        // otherwise false is returned, so the press is not handled here.
        boolean handled = false;
        if(progress.getVisibility() == View.VISIBLE) {
            handled = true;
            showContent();
        }
        return handled;
    }

    protected void showContent() {
        // showContent and showProgress are exact opposites, so only one of the two views is
        // visible at a time.
        progress.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);
    }

    protected void showProgress() {
        progress.setVisibility(View.VISIBLE);
        contentView.setVisibility(View.GONE);
    }

    protected void hideSoftKeyboard() {
        InputMethodManager imm =
                (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindowToken(), 0);
    }
}
