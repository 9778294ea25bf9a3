/*
 * Wraps the main library toolbar: it binds the search field, the select button and a status icon.
 * Search and select taps are sent out through subjects; the search subject emits the tapped view
 * itself. showSelectButton and hideSelectButton switch the select button between VISIBLE and GONE.
 */
package lorriren.ui.feature.main.photos;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import lorriren.R;
import rx.subjects.PublishSubject;

public class PhotosToolbar {
    private ViewGroup rootView;
    /**
     * Emits the search TextView on each tap, so subscribers get the clicked view along with the
     * event.
     */
    private PublishSubject<View> searchClicks = PublishSubject.create();
    private PublishSubject<Void> extraClicks = PublishSubject.create();
    private PublishSubject<Void> selectClicks = PublishSubject.create();

    @BindView(R.id.search)
    TextView search;
    @BindView(R.id.select_btn)
    TextView selectBtn;
    @BindView(R.id.iv_status)
    ImageView ivStatus;

    public PhotosToolbar(ViewGroup root) {
        this.rootView = root;
        ButterKnife.bind(this, rootView);
        search.setOnClickListener(v -> searchClicks.onNext(search));
        selectBtn.setOnClickListener(v -> selectClicks.onNext(null));
    }

    public void onShown() {
    }

    public void onHidden() {
    }

    public void setSubtitle(String subtitle) {
    }

    public void setSearchText(String text) {
        search.setText(text);
    }

    public void showSelectButton() {
        selectBtn.setVisibility(View.VISIBLE);
    }

    public void hideSelectButton() {
        // GONE also removes the button from layout, so neighbouring views can take its space.
        selectBtn.setVisibility(View.GONE);
    }

    public PublishSubject<View> getSearchClicks() {
        return searchClicks;
    }

    public PublishSubject<Void> getExtraClicks() {
        return extraClicks;
    }

    public PublishSubject<Void> getSelectClicks() {
        return selectClicks;
    }
}
