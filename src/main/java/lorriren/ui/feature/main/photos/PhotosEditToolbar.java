/*
 * Wraps the selection-mode toolbar: it binds the back button and the count title, and reports back
 * requests through one backClicks subject. A back request comes either from a button tap or, after
 * enableBackKey, from the hardware back key. enableBackKey gives focus to the toolbar root and
 * takes it from the recycler view so that the root receives key events.
 */
package lorriren.ui.feature.main.photos;

import androidx.recyclerview.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import lorriren.R;
import rx.subjects.PublishSubject;

public class PhotosEditToolbar {
    private PublishSubject<Void> backClicks = PublishSubject.create();

    @BindView(R.id.back_btn)
    View back;
    @BindView(R.id.select_count_title)
    TextView title;

    private View rootView;
    private View recyclerView;

    public PhotosEditToolbar(ViewGroup root, RecyclerView recyclerView) {
        this.rootView = root;
        this.recyclerView = recyclerView;

        ButterKnife.bind(this, root);
        back.setOnClickListener(v -> {
            // The subject carries Void, so null is the only value it can emit.
            backClicks.onNext(null);
        });
    }

    public PublishSubject<Void> getBackClicks() {
        return backClicks;
    }

    public void setTitle(String title) {
        this.title.setText(title);
    }

    public void enableBackKey() {
        rootView.setFocusable(true);
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();

        // If the recycler view could take focus, it could keep the key events away from the root's
        // listener.
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.setFocusable(false);
        rootView.setOnKeyListener((v, keyCode, event) -> {
            boolean result = false;
            // Only the back key is consumed; every other key returns false and keeps its normal
            // handling.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                backClicks.onNext(null);
                // The listener removes itself after the first back press, so each use needs a new
                // call to enableBackKey.
                rootView.setOnKeyListener(null);
                rootView.clearFocus();
                recyclerView.setFocusableInTouchMode(true);
                result = true;
            }

            return result;
        });
    }
}
