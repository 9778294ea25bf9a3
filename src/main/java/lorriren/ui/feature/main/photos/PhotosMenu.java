/*
 * Wraps a menu container whose views are bound by ButterKnife in the constructor. Taps on the day
 * row and on the container itself are republished through RxJava subjects that callers read via
 * the getters. hide slides the container up by its own height and clears its key listener, and
 * selectMode marks the matching entry as checked. Nothing in this class emits on dismissClicks;
 * callers only get the subject.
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

public class PhotosMenu {

    @BindView(R.id.view_by_day) TextView viewByDay;
    @BindView(R.id.day_check_button) ImageView dayCheck;
    @BindView(R.id.day_area) View dayArea;

    private ViewGroup container;
    private boolean shown;

    private PublishSubject<Integer> dayClicks = PublishSubject.create();
    private PublishSubject<Void> outsideClicks = PublishSubject.create();
    private PublishSubject<Void> dismissClicks = PublishSubject.create();

    public PhotosMenu(ViewGroup container) {
        this.container = container;
        // Binding has to come before the listener setup below, since dayArea stays null until
        // ButterKnife assigns it.
        ButterKnife.bind(this, container);

        dayArea.setOnClickListener(view -> onDayClick(view));
        // A tap on the container that a child view does not consume, such as a tap on its empty
        // area, is reported as an outside click.
        container.setOnClickListener(view -> onOutsideClick(view));
    }

    final void onDayClick(View view) {
        // The day row always emits 1, the same value that selectMode accepts for the day entry.
        dayClicks.onNext(1);
    }

    final void onOutsideClick(View view) {
        outsideClicks.onNext(null);
    }

    public void hide() {
        // Moving by minus its own height over 150 ms slides the container just above its original
        // top, for example -400 for a 400 px tall menu.
        container.animate().translationY(-container.getHeight()).setDuration(150L).start();
        shown = false;
        container.setOnKeyListener(null);
    }

    public void selectMode(int mode) {
        // Only mode 1 changes anything. Other values leave the views as they are, and nothing here
        // clears an earlier selection.
        switch (mode) {
            case 1:
                dayCheck.setVisibility(View.VISIBLE);
                viewByDay.setSelected(true);
                break;
            default:
                break;
        }
    }

    public PublishSubject<Integer> getDayClicks() {
        return dayClicks;
    }

    public PublishSubject<Void> getOutsideClicks() {
        return outsideClicks;
    }

    public PublishSubject<Void> getDismissClicks() {
        return dismissClicks;
    }
}
